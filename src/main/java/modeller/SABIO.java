/*
 * Fetches kinetic laws from the SABIO-RK REST service as SBML, keeps the parsed document in
 * sbmldocument, then queries and prunes it. Species are tied to KEGG compounds through a
 * six-character ID read from each species annotation, and reactions are chosen by the species they
 * involve. createModel removes the unselected species and reactions from that same document,
 * through SpeciesCtrl and ReactionCtrl. The lookups that take no document read the stored one, so
 * getKinetcLaw or setSbmldocument must come first.
 */
package modeller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.stream.XMLStreamException;

import org.sbml.jsbml.ModifierSpeciesReference;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.SpeciesReference;

import cynotia.ReactionCtrl;
import cynotia.SpeciesCtrl;

/**
 * @desc Searches for Kinetic Law in Stored in SABIO Reaction Db
 */
public class SABIO {

    /**
     * Holds the most recently fetched document; getKinetcLaw replaces it, and createModel changes
     * it in place.
     */
    SBMLDocument sbmldocument = new SBMLDocument();
    /**
     * Set by getExactCompundList to the species IDs of the last reaction selection.
     */
    ArrayList<String> exactcompoundList;
    ArrayList<String> compoundList = new ArrayList<String>();
    ArrayList<String> reactionList = new ArrayList<String>();
    public SABIO() {
        exactcompoundList = new ArrayList<String>();
    }

    public SBMLDocument getSbmldocument() {
        return sbmldocument;
    }

    public void setSbmldocument(SBMLDocument sbmldocument) {
        this.sbmldocument = sbmldocument;
    }

    // Check if SABIO is Working
    public boolean isWorks(){
        // Any reply other than "UP", ignoring case and surrounding whitespace, counts as down.
        return new WebData().getString(" http://sabiork.h-its.org/sabioRestWebServices/status").
                trim().equalsIgnoreCase("UP");
    }


    /**
     * Keyword and organism are URL-encoded and quoted inside Pathway:("...") AND Organism:("...").
     * The parsed reply replaces sbmldocument and is also returned.
     */
    public SBMLDocument getKinetcLaw(String keyword,String organism) throws UnsupportedEncodingException {
        System.out.println("works: "+isWorks());
        System.out.println(("http://sabiork.h-its.org/sabioRestWebServices/searchKineticLaws/sbml?q="
                + "Pathway:(\""+URLEncoder.encode(keyword,"UTF-8")+"\") AND Organism:(\"" + 
                URLEncoder.encode(organism,"UTF-8") + "\")").trim());
        String kinetclaw = (new WebData().getString("http://sabiork.h-its.org/sabioRestWebServices/searchKineticLaws/sbml?q="
                +"Pathway:(\"" +URLEncoder.encode(keyword,"UTF-8")+
                "\") AND Organism:(\"" + URLEncoder.encode(organism,"UTF-8") + "\")").trim());
        System.out.println("@@ "+ kinetclaw);
        return sbmldocument = new FileCtrl().readXML(new String(kinetclaw.getBytes("UTF-8"), "UTF-8"));
    }

    /**
     * For each compound, keeps every species whose annotation KEGG ID equals the compound ID,
     * ignoring case. A match overwrites the compound's name in place with the species name, or
     * with the species ID when no name is set. A compound that matches two species is added twice
     * and ends with the name of the last match.
     */
    public ArrayList<Compound> getCompundList(ArrayList<Compound> compoundList){
        ArrayList<Compound> clist = new ArrayList<Compound>();
        for(Compound comp: compoundList){
            for (Species sp : sbmldocument.getModel().getListOfSpecies()) {
                 System.out.println("Species From Model " +sp.getId()+sp.getName());
                 if(getKegg(sp).equalsIgnoreCase(comp.getId().trim())){
                     if(sp.isSetName())
                     comp.setName(sp.getName());
                     else
                     comp.setName(sp.getId());
                     clist.add(comp);
                     System.out.println("comp " +comp.getName());
                     
                 }
            }
        }
        return clist;
    }
    
        public ArrayList<String> getCompundList() {
        ArrayList<String> compoundList = new ArrayList<String>();
        for (Species sp : sbmldocument.getModel().getListOfSpecies()) {
            compoundList.add(sp.getId().trim());
        }
        return compoundList;
    }
        
    /**
     * Adds a species once for each keggid it matches, so a keggid listed twice adds the species
     * twice.
     */
    public ArrayList<String> getReleventCompundList(ArrayList<String> keggids) {
        ArrayList<String> compoundList = new ArrayList<String>();
        System.out.println("***   "+ keggids.size());
        for (Species sp : sbmldocument.getModel().getListOfSpecies()) {
            for(String keggid:keggids){
                if(getKegg(sp).equalsIgnoreCase(keggid))
                compoundList.add(sp.getId().trim());
        }
        }
        return compoundList;
    }

    /**
     * Finds the first "kegg" in the annotation and takes the six characters starting 14 past it; a
     * match at index 40 gives characters 54 to 59. A match at index 0, no annotation or a read
     * failure gives "".
     */
    public String getKegg(Species species){
        String keggid="";
        if(species.isSetAnnotation()){
            String annot = "";
            try {
                annot = species.getAnnotationString();
            } catch (XMLStreamException e) {
                e.printStackTrace();
            }
            int start = annot.indexOf("kegg");
            if(start>0){
                start=start+14;
                keggid= annot.substring(start, start+6);
                System.out.println("annot: "+ keggid);
            }
        }
        return keggid;
    }

    public ArrayList<String> getReactionList() {
        ArrayList<String> reactionList = new ArrayList<String>();
        for (org.sbml.jsbml.Reaction react : sbmldocument.getModel().getListOfReactions()) {
            reactionList.add(react.getId().trim());      
        }
        return reactionList;
    }

    /**
     * Same as the form without arguments, but reads the given document instead of the stored one.
     */
    public ArrayList<String> getReactionList(SBMLDocument sbmldocument) {
        ArrayList<String> reactionList = new ArrayList<String>();
        for (org.sbml.jsbml.Reaction react : sbmldocument.getModel().getListOfReactions()) {
            reactionList.add(react.getId().trim());
        }
        return reactionList;
    }



    /**
     * For each species ID, adds a reaction once for each of its lists (modifiers, reactants,
     * products) that names the species; break ends only that one list. A species that is both
     * reactant and product therefore adds the reaction twice.
     */
    public ArrayList<String> getReactionList(SBMLDocument sbmldocument,ArrayList<String> compoundList) {
        ArrayList<String> relatedList = new ArrayList<String>();
        for(String comp:compoundList){
        for (org.sbml.jsbml.Reaction react : sbmldocument.getModel().getListOfReactions()) { // Search modifier, reactant and product lists for relevant species
            for (ModifierSpeciesReference ele: react.getListOfModifiers()) {
                if(ele.getSpecies().equals(comp)){
                    relatedList.add(react.getId().trim());
                    System.out.println("comp "+comp+" react "+react.getId());
                    break;
                }
            }
            for (SpeciesReference ele: react.getListOfReactants()) {
                if(ele.getSpecies().equals(comp)){
                    relatedList.add(react.getId().trim());
                    System.out.println("comp "+comp+" react "+react.getId());
                    break;
                }
            }
            for (SpeciesReference ele: react.getListOfProducts()) {
                if(ele.getSpecies().equals(comp)){
                    relatedList.add(react.getId().trim());
                    System.out.println("comp "+comp+" react "+react.getId());
                    break;
                }
            }
        }
    }
        return relatedList;
        
        
    }
    
    

   /**
    * Keeps a reaction when any modifier, reactant or product is a species whose name is among the
    * compound's names. Each reaction ID is added once, in the order it is first found.
    */
   public ArrayList<String> getReactionList(ArrayList<Compound> compoundList) {
        ArrayList<String> relatedList = new ArrayList<String>();
        String term;
        for(Compound comp:compoundList){
        for (org.sbml.jsbml.Reaction react : sbmldocument.getModel().getListOfReactions()) { // Search modifier, reactant and product lists for relevant species
            for (ModifierSpeciesReference ele: react.getListOfModifiers()) {
                if(comp.names.contains(sbmldocument.getModel().getSpecies(ele.getSpecies()).getName())){
                    term = react.getId().trim();
                    if(!relatedList.contains(term)){
                    relatedList.add(term);
                    System.out.println("found in list of modifiers");
                    System.out.println("comp "+comp+" react "+react.getId());
                    }
                    break;
                }
            }
            for (SpeciesReference ele: react.getListOfReactants()) {
                if(comp.names.contains(sbmldocument.getModel().getSpecies(ele.getSpecies()).getName())){
                    term = react.getId().trim();
                    if(!relatedList.contains(term)){
                    relatedList.add(term);
                    System.out.println("found in list of reactants");
                    System.out.println("comp "+comp+" react "+react.getId());
                    }
                    break;
                }
            }
            for (SpeciesReference ele: react.getListOfProducts()) {
                if(comp.names.contains(sbmldocument.getModel().getSpecies(ele.getSpecies()).getName())){
                    term = react.getId().trim();
                    if(!relatedList.contains(term)){
                    relatedList.add(term);
                    System.out.println("found in list of products");
                    System.out.println("comp "+comp+" react "+react.getId());
                    }
                    break;
                }
            }
        }
    }
        return relatedList;
        
        
    }

    /**
     * Collects each species ID used by the selected reactions once, in first-seen order:
     * modifiers, then reactants, then products. Selection entries are trimmed before matching, and
     * unknown IDs add nothing.
     */
    public ArrayList<String> getExactCompundList(ArrayList<String> selectedreactionList){
        ArrayList<String> exactcompoundList = new ArrayList<String>();
        for(String reaction:selectedreactionList){
            for (org.sbml.jsbml.Reaction react : sbmldocument.getModel().getListOfReactions()) {
                if(react.getId().equals(reaction.trim())){
                 for (ModifierSpeciesReference ele: react.getListOfModifiers()) {
                    Species sp = sbmldocument.getModel().getSpecies(ele.getSpecies());
                    String term = sp.getId().trim();
                    if(!exactcompoundList.contains(term)){
                    exactcompoundList.add(term);
                    }
                }
                for (SpeciesReference ele: react.getListOfReactants()) {
                    Species sp = sbmldocument.getModel().getSpecies(ele.getSpecies());
                    String term = sp.getId().trim();
                    if(!exactcompoundList.contains(term)){
                    exactcompoundList.add(term);
                    }
                }
                for (SpeciesReference ele: react.getListOfProducts()) {
                    Species sp = sbmldocument.getModel().getSpecies(ele.getSpecies());
                    String term = sp.getId().trim();
                    if(!exactcompoundList.contains(term)){
                    exactcompoundList.add(term);
                    }
                }
            }
        }
        }
        this.exactcompoundList= exactcompoundList;
        return exactcompoundList;
    }


    /**
     * Removes the listed species that no selected reaction uses, then every unselected reaction.
     * The species set is worked out while all reactions are still present.
     */
    public SBMLDocument createModel(ArrayList<String> selectedcompoundList,ArrayList<String> selectedreactionList) {
         System.out.println("wer "+exactcompoundList.size());
        for(String comp:subtractArray(selectedcompoundList, getExactCompundList(selectedreactionList))){
            new SpeciesCtrl().removeSpecies(sbmldocument.getModel(),comp);
        }
        for(String react:subtractArray(getReactionList(), selectedreactionList)){
             String re = react.trim();
             System.out.println("re :"+re);
            new ReactionCtrl().removeReaction(sbmldocument.getModel(),re);
        }
        return sbmldocument;
}

   /**
    * Any species in the model that no selected reaction uses is removed. With R1 (A -> B), R2 (B
    * -> C) and the selection [R1], species C and reaction R2 go.
    */
   public SBMLDocument createModel(ArrayList<String> selectedreactionList) {
       System.out.println("wer "+compoundList.size());
        for(String comp:subtractArray(getCompundList(), getExactCompundList(selectedreactionList))){
            new SpeciesCtrl().removeSpecies(sbmldocument.getModel(),comp);
        }
        for(String react:subtractArray(getReactionList(), selectedreactionList)){
             String re = react.trim();
             System.out.println("re :"+re);
            new ReactionCtrl().removeReaction(sbmldocument.getModel(),re);
        }
        return sbmldocument;
}

    /**
     * Returns a copy of arrayOne with one occurrence removed for each element of arrayTwo, since
     * remove(Object) drops only the first match. Neither input changes. For example, [a, b, a]
     * minus [a] gives [b, a].
     */
    public ArrayList<String> subtractArray(ArrayList<String> arrayOne,ArrayList<String> arrayTwo){
        System.out.println("size "+arrayOne.size()+" size "+ arrayTwo.size());
           ArrayList<String> array = new ArrayList<String>();
           array.addAll(arrayOne);
           for(String a:arrayTwo){
               if(array.contains(a))
               array.remove(a);
    }
           return array;
    }


  

}
