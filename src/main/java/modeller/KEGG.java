/*
 * Queries the KEGG REST service through WebData and turns its tab-separated text replies into
 * Compound and Reaction objects. Pathway searches yield Compound records that stand for pathways,
 * and getCompoundList1 asks KEGG which compounds each pathway links to, then fetches each
 * compound's names with a further request. Compound lists can be narrowed to an organism with
 * isRelatesOrg, and the id lists this produces feed extractCompoundList to recover the matching
 * Compound objects. Keyword reaction searches are parsed into reactants and products, and
 * findReactions matches them against a compound's names. The class has no fields, so every call
 * stands alone and the methods may be called in any order.
 */
package modeller;

import java.util.ArrayList;
import java.util.Scanner;

public class KEGG {

    public KEGG() {
    }

    /**
     * Searches KEGG pathways by keyword and returns one Compound per reply line, used as a pathway
     * record. Lines are read as a 13-character entry such as "path:map00010", a tab, then
     * ';'-separated names; the id is the eight characters after the first ':', so that example
     * gives "map00010".
     */
    public ArrayList<Compound> getPathwayList(String keyword) {
        ArrayList<Compound> pathwayList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        String KEGGPathways = webdata.getString("http://rest.kegg.jp//find/pathway/" + keyword).trim();
        System.out.println("pathwaykeyword: "+KEGGPathways);
        // An empty reply after trimming means no match and yields an empty list.
        if (!KEGGPathways.equals("")) {
            Scanner scanLine = new Scanner(KEGGPathways);
            // The loop reads before it tests: the emptiness check above ensures at least one line,
            // so the first nextLine succeeds, and the loop stops after the last line.
            while (true) {
                Compound path = new Compound();
                String line = scanLine.nextLine();
                System.out.println("pathwayline: "+line);
                String KEGGId = line.substring(line.indexOf(":") + 1, line.indexOf(":") + 9);
                path.setId(KEGGId);
                
                // The display name runs from offset 13, the tab just past the entry, to the first
                // ';', or to the end of the line when there is a single name.
                if(line.contains(";"))
                    path.setName(line.substring(13, line.indexOf(";")));
                else
                    path.setName(line.substring(13));
                
                // Every name, the first included, is also kept trimmed in the names list; the
                // organism filters and findNames read this list.
                path.setNames(split(line.substring(13), ";"));
                pathwayList.add(path);

                if (!scanLine.hasNextLine()) {
                    break;
                }
            }
        }


        return pathwayList;
    }

    /**
     * For each pathway, asks KEGG which compounds it links to, then fetches each compound's
     * details by id, so a pathway with n compounds costs n + 1 requests. A compound linked from
     * several pathways appears once per pathway.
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

                    // Link lines pair the pathway with a compound, as in
                    // "path:map00010\tcpd:C00022"; the six characters after "cpd:" give "C00022".
                    String KEGGId = line.substring(line.indexOf("cpd:") + 4, line.indexOf("cpd:") + 10);
                    System.out.println("compundid: " + KEGGId);

                    String KEGGCompoundnames = webdata.getString("http://rest.kegg.jp//find/compound/" + KEGGId).trim();
                    System.out.println("compounddetails: " + KEGGCompoundnames);
                    comp.setId(KEGGId.trim());

                    
                    // Names are read from the whole find reply from offset 10, the tab after the
                    // 10-character "cpd:" entry, up to the first ';' for the display name.
                    if(KEGGCompoundnames.contains(";"))
                        comp.setName(KEGGCompoundnames.substring(10, KEGGCompoundnames.indexOf(";")));
                    else
                        comp.setName(KEGGCompoundnames.substring(10));
                    
                    comp.setNames(split(KEGGCompoundnames.substring(10), ";"));
                    compoundList.add(comp);


                }
            }
        }

        return compoundList;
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
     * Searches compounds by keyword; a line such as "cpd:C00001\tH2O; Water" yields id "C00001"
     * from the six characters after the first ':', display name "H2O" read from offset 10 to the
     * first ';', and every ';'-separated name trimmed.
     */
    public ArrayList<Compound> getCompoundList(String keyword) {
        ArrayList<Compound> compoundList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        String KEGGCompounds = webdata.getString("http://rest.kegg.jp//find/compound/" + keyword).trim();
       
        if (!KEGGCompounds.equals("")) {
            Scanner scanLine = new Scanner(KEGGCompounds);
            while (scanLine.hasNextLine()) {
                Compound comp = new Compound();
                String line = scanLine.nextLine();
                System.out.println("compoundline: " + line);
                String KEGGId = line.substring(line.indexOf(":") + 1, line.indexOf(":") + 7);
                comp.setId(KEGGId.trim());

                
                if(line.contains(";"))
                    comp.setName(line.substring(10, line.indexOf(";")));
                else
                    comp.setName(line.substring(10));
                
                comp.setNames(split(line.substring(10), ";"));
                compoundList.add(comp);

            }
        }
        return compoundList;
    }

    /**
     * Keeps the keyword results that isRelatesOrg ties to the organism. The inner loop breaks
     * after its first pass, so only each compound's first name is tested, at one request per
     * compound, and a compound with no names is dropped.
     */
    public ArrayList<Compound> getCompoundList(String keyword, String org) {
        ArrayList<Compound> compoundlist = new ArrayList<Compound>();
        for (Compound comp : getCompoundList(keyword)) {
            for (String name : comp.getNames()) {
                System.out.println("Compund Name = " + name);
                if (isRelatesOrg(org, name)) {
                    compoundlist.add(comp);
                }
                break;
            }
        }
        return compoundlist;
    }

    /**
     * Applies the same first-name organism test to the compounds linked from the given pathways.
     */
    public ArrayList<Compound> getCompoundList1(ArrayList<Compound> pathwaylist, String org) {
        ArrayList<Compound> compoundlist = new ArrayList<Compound>();
        for (Compound comp : getCompoundList1(pathwaylist)) {
            for (String name : comp.getNames()) {
                System.out.println("Compund Name = " + name);
                if (isRelatesOrg(org, name)) {
                    compoundlist.add(comp);
                }
                break;
            }
        }
        return compoundlist;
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
     * Returns ids rather than compounds; again only each compound's first name is sent to
     * isRelatesOrg.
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
     * Returns the compounds whose id appears in compoundidlist, in compoundlist order. Each
     * matched id is removed from the caller's list, so an id is matched once: with ids [C1] and
     * two compounds both C1, only the first is kept and the list ends empty.
     */
    public ArrayList<Compound> extractCompoundList(ArrayList<Compound> compoundlist, ArrayList<String> compoundidlist) {
        ArrayList<Compound> temp = new ArrayList<Compound>();

        for (Compound comp : compoundlist) {
            for (String id : compoundidlist) {
                if (comp.getId().equals(id)) {
                    temp.add(comp);
                    // Breaking right after the removal is required, since advancing a for-each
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
     * Runs the keyword compound search, then the first-name organism filter on it.
     */
    public ArrayList<String> getCompoundIDList(String keyword, String org) {
        return getCompoundIDList(getCompoundList(keyword), org);
    }

    /**
     * Runs the same keyword search but keeps only the six-character ids, reading no names.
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
     * Parses reaction search lines shaped like "rn:R00001\tdescription; other names; A + B <=> C".
     * The text between offset 10 and the first ';' is the description, and everything after the
     * last ';' is the equation.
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
                // the six characters after ':'.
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
                    // With no ';' in the line, the equation is read from offset 10 on, just past
                    // the tab.
                    startTerms = 9;
                }

                String terms = line.substring(startTerms + 1);
                String[] rp = new String[2];
                // Splitting on the arrow puts the left side in rp[0] and the right in rp[1]; " A +
                // B <=> C" gives reactants "A" and "B" and product "C".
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
     * String.split treats delim as a regular expression; each piece is trimmed, so "a; b" gives
     * ["a", "b"].
     */
    private ArrayList<String> split(String terms, String delim) {
        ArrayList<String> list = new ArrayList<String>();
        String[] r = terms.split(delim);
        for (String term : r) {
            list.add(term.trim());
        }
        return list;
    }

    /**
     * Cuts terms at each delim; start stays 0 because the consumed text is dropped from terms.
     * Skipping two characters past a match leaves the delimiter's trailing space, which trim
     * removes: "A + B" gives "A", then " B" becomes "B".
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
     * Returns the reactions with a species equal to the keyword, ignoring case. A reaction is
     * added once for each matching species, so it can appear more than once.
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
     * Gathers the reactions matching any of the compound's names; the contains check, which relies
     * on Reaction's equals, lists each reaction once, in order of first match.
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
     * matches, so callers must test for null.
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
