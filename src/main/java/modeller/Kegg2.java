/*
 * Queries the KEGG REST service through WebData and parses its tab-separated text replies into
 * Compound and Reaction objects. The single-keyword compound search is a link query here, so
 * getCompoundList and the organism and id methods built on it expect a pathway or other entry id
 * rather than free text, while getCompoundIDList(String) runs a text search. Pathway records get
 * only an id and a names list, and getReactionList(ArrayList) builds reaction records as Compound
 * objects from the link and find replies for each pathway. The class has no fields, so every call
 * stands alone.
 */
package modeller;

import java.util.ArrayList;
import java.util.Scanner;

public class Kegg2 {

    public Kegg2() {
    }

    /**
     * Searches pathways by keyword; a line such as "path:map00010\t..." gives the eight characters
     * after ':' as id, here "map00010", and the ';'-separated text from offset 13 as trimmed
     * names. No display name is set on these records.
     */
    public ArrayList<Compound> getPathwayList(String keyword) {
        ArrayList<Compound> pathwayList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        String KEGGPathways = webdata.getString("http://rest.kegg.jp//find/pathway/" + keyword).trim();
        System.out.println("pathwaykeyword: "+KEGGPathways);
        if (!KEGGPathways.equals("")) {
            Scanner scanLine = new Scanner(KEGGPathways);
            // The emptiness check above ensures one line exists, so reading before testing is
            // valid and the loop ends after the last line.
            while (true) {
                Compound path = new Compound();
                String line = scanLine.nextLine();
                System.out.println("pathwayline: "+line);
                String KEGGId = line.substring(line.indexOf(":") + 1, line.indexOf(":") + 9);
                path.setId(KEGGId);
                path.setNames(split(line.substring(13), ";"));
                pathwayList.add(path);

                if (!scanLine.hasNextLine()) {
                    break;
                }
            }
        }


        return pathwayList;
    }

    // True when KEGG finds any entry for the compound in the given organism.
    public boolean isRelatesOrg(String org, String comp) {
        WebData webdata = new WebData();
        if (!"".equals(webdata.getString("http://rest.kegg.jp/find/" + org + "/" + comp).trim())) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the link/cpd reply for the keyword. Each line holds the pathway entry, then the
     * compound entry, whose six characters after "cpd:" are the id; the names come from one find
     * request per compound, read from offset 10 as in getCompoundList1.
     */
    public ArrayList<Compound> getCompoundList(String keyword) {
        ArrayList<Compound> compoundList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        // The keyword goes to the link endpoint, so the result holds the compounds linked to that
        // entry, not a text match.
        String KEGGCompounds = webdata.getString("http://rest.kegg.jp//link/cpd/" + keyword).trim();
        if (!KEGGCompounds.equals("")) {
            Scanner scanLine = new Scanner(KEGGCompounds);
            while (scanLine.hasNextLine()) {
                Compound comp = new Compound();
                String line = scanLine.nextLine();
                System.out.println("compoundline: " + line);
                String KEGGId = line.substring(line.indexOf("cpd:") + 4, line.indexOf("cpd:") + 10);
                comp.setId(KEGGId.trim());
                String KEGGCompoundnames = webdata.getString("http://rest.kegg.jp//find/compound/" + KEGGId).trim();
                
                // The display name runs from offset 10 of the find reply to the first ';', or to
                // the end when there is one name.
                if(KEGGCompoundnames.contains(";"))
                    comp.setName(KEGGCompoundnames.substring(10, KEGGCompoundnames.indexOf(";")));
                else
                    comp.setName(KEGGCompoundnames.substring(10));
                
                comp.setNames(split(KEGGCompoundnames.substring(10), ";"));
                compoundList.add(comp);


            }
        }
        return compoundList;
    }

    /**
     * For each pathway, fetches its linked compounds, then one find request per compound; only id
     * and names are set, not the display name. A compound shared by pathways appears once per
     * pathway.
     */
    public ArrayList<Compound> getCompoundList1(ArrayList<Compound> pathwaylist) {
        ArrayList<Compound> compoundList = new ArrayList<Compound>();
        WebData webdata = new WebData();

        for (Compound path : pathwaylist) {

            System.out.println("pathwayid: " + path.getId());

            String KEGGCompounds = webdata.getString("http://rest.kegg.jp//link/cpd/" + path.getId()).trim();

            if (!KEGGCompounds.equals("")) {
                Scanner scanLine = new Scanner(KEGGCompounds);
                while (scanLine.hasNextLine()) {
                    Compound comp = new Compound();
                    String line = scanLine.nextLine();

                    System.out.println("pathwaycompound: " + line);

                    // A link line such as "path:map00010\tcpd:C00022" gives the six characters
                    // after "cpd:", here "C00022".
                    String KEGGId = line.substring(line.indexOf("cpd:") + 4, line.indexOf("cpd:") + 10);
                    System.out.println("compundid: " + KEGGId);

                    String KEGGCompoundnames = webdata.getString("http://rest.kegg.jp//find/compound/" + KEGGId).trim();
                    System.out.println("compounddetails: " + KEGGCompoundnames);
                    comp.setId(KEGGId.trim());


                    comp.setNames(split(KEGGCompoundnames.substring(10), ";"));
                    compoundList.add(comp);


                }
            }
        }

        return compoundList;
    }

    /**
     * Builds reaction records, as Compound objects with id and names only, for every reaction each
     * pathway links to: one link request per pathway, then one find request per reaction id.
     */
    public ArrayList<Compound> getReactionList(ArrayList<Compound> pathwaylist) {
        ArrayList<Compound> reactionList = new ArrayList<Compound>();
        WebData webdata = new WebData();

        for (Compound path : pathwaylist) {

            System.out.println("compoundid1: " + path.getId());

            String KEGGReactions = webdata.getString("http://rest.kegg.jp//link/rn/" + path.getId()).trim();

            if (!KEGGReactions.equals("")) {
                Scanner scanLine = new Scanner(KEGGReactions);
                while (scanLine.hasNextLine()) {
                    Compound react = new Compound();
                    String line = scanLine.nextLine();

                    System.out.println("compoundreaction: " + line);

                    // A link line such as "path:map00010\trn:R00200" gives the six characters
                    // after "rn:", here "R00200".
                    String KEGGId = line.substring(line.indexOf("rn:") + 3, line.indexOf("rn:") + 9);
                    System.out.println("reactionid: " + KEGGId);

                    String KEGGReactionnames = webdata.getString("http://rest.kegg.jp//find/rn/" + KEGGId).trim();
                    System.out.println("reaction details: " + KEGGReactionnames);
                    react.setId(KEGGId.trim());

                    // Names start at offset 10 of the find reply, just past the 9-character "rn:"
                    // entry and its tab.
                    react.setNames(split(KEGGReactionnames.substring(10), ";"));
                    reactionList.add(react);


                }
            }


        }

        return reactionList;
    }

    /**
     * Keeps the linked compounds whose first name isRelatesOrg ties to the organism; the break
     * after one pass means later names are never tested and a compound with no names is dropped.
     */
    public ArrayList<Compound> getCompoundList(String keyword, String org) {
        ArrayList<Compound> compoundlist = new ArrayList<Compound>();
        for (Compound comp : getCompoundList(keyword)) {
            for (String name : comp.getNames()) {
                if (isRelatesOrg(org, name)) {
                    compoundlist.add(comp);
                }
                break;
            }
        }
        return compoundlist;
    }

    /**
     * Returns the ids of compounds whose first name passes the organism test, one request per
     * compound.
     */
    public ArrayList<String> getCompoundIDList(ArrayList<Compound> compoundlist, String org) {
        ArrayList<String> compoundidlist = new ArrayList<String>();
        for (Compound comp : compoundlist) {
            for (String name : comp.getNames()) {
                if (isRelatesOrg(org, name)) {
                    compoundidlist.add(comp.getId());
                }
                break;
            }
        }
        return compoundidlist;
    }

    /**
     * Collects the ids in list order, duplicates kept.
     */
    public ArrayList<String> getCompoundIDList(ArrayList<Compound> compoundlist) {
        ArrayList<String> temp = new ArrayList<String>();
        for (Compound comp : compoundlist) {
            temp.add(comp.getId());
        }
        return temp;
    }

    /**
     * Returns the compounds whose id appears in compoundidlist, in compoundlist order, removing
     * each matched id from the caller's list; with ids [C1] and two compounds both C1, only the
     * first is returned.
     */
    public ArrayList<Compound> extractCompoundList(ArrayList<Compound> compoundlist, ArrayList<String> compoundidlist) {
        ArrayList<Compound> temp = new ArrayList<Compound>();

        for (Compound comp : compoundlist) {
            for (String id : compoundidlist) {
                if (comp.getId().equals(id)) {
                    temp.add(comp);
                    // The break right after the removal is required, since advancing a for-each
                    // iterator over a list just changed would throw
                    // ConcurrentModificationException.
                    compoundidlist.remove(id);
                    break;
                }
            }
        }

        return temp;
    }

    /**
     * getCompoundList(keyword) is the link query here, so the keyword names an entry whose linked
     * compounds are filtered by organism.
     */
    public ArrayList<String> getCompoundIDList(String keyword, String org) {
        return getCompoundIDList(getCompoundList(keyword), org);
    }

    /**
     * Runs a text search on the compound database and keeps only the six characters after the
     * first ':' of each line, so "cpd:C00001\t..." gives "C00001"; no names are read.
     */
    public ArrayList<String> getCompoundIDList(String keyword) {
        ArrayList<String> compoundList = new ArrayList<String>();
        WebData webdata = new WebData();
        String KEGGCompounds = webdata.getString("http://rest.kegg.jp//find/compound/" + keyword).trim();
        if (!KEGGCompounds.equals("")) {
            Scanner scanLine = new Scanner(KEGGCompounds);
            while (scanLine.hasNextLine()) {
                String line = scanLine.nextLine();
                String KEGGId = line.substring(line.indexOf(":") + 1, line.indexOf(":") + 7);
                compoundList.add(KEGGId.trim());


            }
        }

        return compoundList;

    }

    /**
     * Parses lines shaped like "rn:R00001\tdescription; other names; A + B <=> C": the text
     * between offset 10 and the first ';' is the description, and the equation follows the last
     * ';'.
     */
    public ArrayList<Reaction> getReactionList(String keyword) {
        ArrayList<Reaction> reactionList = new ArrayList<Reaction>();
        WebData webdata = new WebData();
        String KEGGReactions = webdata.getString("http://rest.kegg.jp//find/reaction/" + keyword).trim();
        if (!KEGGReactions.equals("")) {
            Scanner scanLine = new Scanner(KEGGReactions);
            while (scanLine.hasNextLine()) {
                Reaction react = new Reaction();
                String line = scanLine.nextLine();
                Scanner scan = new Scanner(line);
                String KEGGId = "";
                // The first whitespace-separated token is the entry, such as "rn:R00001", cut to
                // "R00001".
                if (scan.hasNext()) {
                    KEGGId = scan.next();
                    KEGGId = KEGGId.substring(KEGGId.indexOf(":") + 1, KEGGId.indexOf(":") + 7);

                    react.setId(KEGGId);
                }

                int startTerms = line.indexOf(";");
                if (startTerms > 0) {
                    react.setDescription(line.substring(10, startTerms).trim());
                    startTerms = line.lastIndexOf(";");
                } else {
                    // With no ';', the equation starts at offset 10, just past the tab.
                    startTerms = 9;
                }

                String terms = line.substring(startTerms + 1);
                String[] rp = new String[2];
                // The arrow split puts the left side in rp[0] and the right in rp[1]; " A + B ->
                // C" gives reactants "A" and "B" and product "C".
                if (line.contains("<=>")) {
                    rp = terms.split("<=>");
                } else if (line.contains("->")) {
                    rp = terms.split("->");
                }
                // A line with neither arrow keeps the reaction with no reactants or products.
                if (rp[0] != null) {
                    react.setReactants(getTermList(rp[0], " + "));
                    react.setProducts(getTermList(rp[1], " + "));
                }

                reactionList.add(react);

            }
        }
        return reactionList;
    }

    /**
     * String.split treats delim as a regular expression; each piece is printed, then trimmed, so
     * "a; b" gives ["a", "b"].
     */
    private ArrayList<String> split(String terms, String delim) {
        ArrayList<String> list = new ArrayList<String>();
        String[] r = terms.split(delim);
        for (String term : r) {
            System.out.println("term : " + term);
            list.add(term.trim());
        }
        return list;
    }

    /**
     * Cuts terms at each delim, dropping consumed text so start stays 0. Skipping two characters
     * past a match leaves the delimiter's trailing space for trim to remove: "A + B" gives "A",
     * then " B" becomes "B".
     */
    private ArrayList<String> getTermList(String terms, String delim) {
        ArrayList<String> list = new ArrayList<String>();
        int start = 0;
        int last = terms.indexOf(delim);
        while (last != -1) {
            list.add(terms.substring(start, last).trim());
            terms = terms.substring(last + 2);
            last = terms.indexOf(delim);
        }
        list.add(terms.trim());
        return list;
    }

    /**
     * Returns the reactions with a species equal to the keyword, ignoring case; a reaction is
     * added once per matching species, so it can repeat.
     */
    public ArrayList<Reaction> findReactions(ArrayList<Reaction> reactionList, String keyword) {
        System.out.println("keyword :" + keyword);
        ArrayList<Reaction> findList = new ArrayList<Reaction>();
        for (Reaction react : reactionList) {
            for (String term : react.getSpecies()) {

                if (term.equalsIgnoreCase(keyword)) {
                    System.out.println("term***: " + term);
                    findList.add(react);
                }
            }
        }
        return findList;
    }

    /**
     * Gathers the reactions matching any of the compound's names; the contains check, using
     * Reaction's equals, lists each once in order of first match.
     */
    public ArrayList<Reaction> findReactions(ArrayList<Reaction> reactionList, ArrayList<Compound> compoundList, String compoundID) {
        ArrayList<Reaction> findList = new ArrayList<Reaction>();
        // A compound id that is not in the list has no names, and so no reactions.
        ArrayList<String> names = findNames(compoundList, compoundID);
        if (names == null) {
            return findList;
        }
        for (String name : names) {
            for (Reaction react : findReactions(reactionList, name)) {
                System.out.println("term: " + react.id);
                if (!findList.contains(react)) {
                    findList.add(react);
                }
            }
        }
        return findList;
    }

    /**
     * Returns the names list of the first compound whose id equals compoundID, or null when none
     * matches.
     */
    public ArrayList<String> findNames(ArrayList<Compound> compoundList, String compoundID) {
        for (Compound comp : compoundList) {
            if (comp.getId().equals(compoundID)) {
                return comp.getNames();
            }
        }
        return null;
    }
}
