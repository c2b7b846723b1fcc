/*
 * A command-line driver: args[0] is the output directory and args[1] the pathway keyword. It
 * fetches SABIO-RK kinetic laws for that keyword in Homo sapiens. Only when a document comes back,
 * it writes the KEGG pathway and compound lists, the reaction IDs of the whole SABIO document and
 * of those tied to the compounds, and a model cut down to the selected reactions. The SABIO object
 * keeps the fetched document, so getKinetcLaw must run before every other sabio call.
 */
package modeller;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.sbml.jsbml.SBMLDocument;

public class Modeller {


    public static void main(String[] args) throws UnsupportedEncodingException {
        KEGG kegg = new KEGG();
        String key = args[1];
        String filenameklaw = args[0]+"/klaw_SABIO.xml";
        SABIO sabio = new SABIO();
        SBMLDocument doc = sabio.getKinetcLaw(args[1],"Homo sapiens");
       if(doc !=null){
           new FileCtrl().write(doc, filenameklaw);
       String filenamepath = args[0]+"/kegg_pathway.xml";
       ArrayList<Compound> keggpathwayList = kegg.getPathwayList(key);
       writeCompounds(keggpathwayList, filenamepath);

       String filenamecomp = args[0]+"/kegg_comp.xml";
       ArrayList<Compound> keggcompoundList = kegg.getCompoundList1(keggpathwayList,"hsa");
       writeCompounds(keggcompoundList, filenamecomp);
       
       
       String filenamereact = args[0]+"/klaw_SABIO_reaction.xml";
       ArrayList<String> reactionListIn = sabio.getReactionList();
       write(reactionListIn, filenamereact);
      
       String filenameselect = args[0]+"/select_SABIO_react.xml";
       // Matches the compounds to the document's species through their KEGG annotations, then
       // keeps the reactions that involve those species by name.
       ArrayList<String> reactionList = sabio.getReactionList(sabio.getCompundList(keggcompoundList));
       write(reactionList, filenameselect);
    
       
       // The second remove works on the shortened list, so these two calls drop the original first
       // and third entries. With fewer than three entries, remove throws
       // IndexOutOfBoundsException.
       reactionList.remove(0);
       reactionList.remove(1);
       
       
       
       
       String filenamemodel = args[0]+"/mybiomodel.xml";
       new FileCtrl().write(sabio.createModel(reactionList), filenamemodel);
       }
       else
        System.out.println("Kinetic Law for specific Keyword and Sepcies not found");
    }

        /**
         * Writes one line per compound: the ID, then each name, each followed by a tab. An
         * IOException is only printed.
         */
        public static void writeCompounds(ArrayList<Compound> list, String fname) {

        try {
            FileWriter writer = new FileWriter(fname);
            for (Compound met : list) {
                writer.write(met.getId() + "\t");
                if (met.getNumberOfNames() > 0) {
                    for (String syn : met.getNames()) {
                        writer.write(syn + "\t");
                    }
                }
                writer.write("\n");
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

        public static void writeReactions(ArrayList<Reaction> list, String fname) {

        try {
            FileWriter writer = new FileWriter(fname);
            for (Reaction react : list) {
                writer.write(react.getId() + "\t");
                if (react.getNumberOfSpecies() > 0) {
                    for (String species : react.getSpecies()) {
                        writer.write(species + "\t");
                    }
                }
                writer.write("\n");
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void write(ArrayList<String> list, String fname) {

        try {
            FileWriter writer = new FileWriter(fname);
            for (String met : list) {
                writer.write(met + "\n");
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
