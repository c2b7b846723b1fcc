/*
 * Wraps KEGG REST find and link queries, sent through WebData.getString, into lists of Compound
 * and Reaction objects, and adds in-memory filters over those lists. Each lookup reads the reply
 * line by line and cuts IDs and names from fixed character positions, so a line shorter than those
 * positions throws StringIndexOutOfBoundsException. The list builders send one extra find request
 * per linked entry, and the organism filters send one request per compound, so the number of
 * requests grows with list size. The class has no fields, so calls share no state.
 */
package modeller;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * @desc Searches for compounds and reactions in various databases that handle
 * REST queries, e.g., KEGG Database
 */
public class Linkdb {

    /**
     * Sends one find/pathway request and turns each reply line into a Compound used as a pathway
     * record. The ID is the eight characters after the first colon, so "a:ABCDEFGH rest" gives
     * "ABCDEFGH". The names are the text from column 13, split on ";" and trimmed. A blank reply
     * gives an empty list.
     */
    public ArrayList<Compound> getPathwayList(String keyword) {
        ArrayList<Compound> pathwayList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        String KEGGPathways = webdata.getString("http://rest.genome.jp//find/pathway/" + keyword).trim();
        System.out.println("pathwaykeyword: " + KEGGPathways);
        if (!KEGGPathways.equals("")) {
            Scanner scanLine = new Scanner(KEGGPathways);
            // The do-while reads a line before it checks hasNextLine; the non-empty check above
            // guarantees that line exists.
            do {
                Compound path = new Compound();
                String line = scanLine.nextLine();
                System.out.println("pathwayline: " + line);
                String KEGGId = line.substring(line.indexOf(":") + 1, line.indexOf(":") + 9);
                path.setId(KEGGId);
                path.setNames(split(line.substring(13),";"));
                pathwayList.add(path);
            } while (scanLine.hasNextLine());
        }
        return pathwayList;
    }

    /**
     * Returns true for any non-blank reply to the find query for comp in the organism's database;
     * the reply's content is not inspected.
     */
    public boolean isRelatesOrg(String org, String comp) {
        //http://rest.genome.jp/find/hsa/folic
        WebData webdata = new WebData();
        if (!"".equals(webdata.getString("http://rest.genome.jp/find/" + org + "/" + comp).trim())) {
            return true;
        }
        return false;
    }

    /**
     * Builds one Compound per line of the compound link reply for the keyword. Each line holds the
     * pathway entry, then the compound entry, whose six characters after "cpd:" are the ID; the
     * names come from one find query per compound, read from column 10.
     */
    public ArrayList<Compound> getCompoundList(String keyword) {
        ArrayList<Compound> compoundList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        String KEGGCompounds = webdata.getString("http://rest.genome.jp//link/cpd/" + keyword).trim();
        if (!KEGGCompounds.equals("")) {
            Scanner scanLine = new Scanner(KEGGCompounds);
            while (scanLine.hasNextLine()) {
                Compound comp = new Compound();
                String line = scanLine.nextLine();
                System.out.println("rowan: " + line);
                String KEGGId = line.substring(line.indexOf("cpd:") + 4, line.indexOf("cpd:") + 10);
                comp.setId(KEGGId.trim());
                // Sends one find/compound request per link line, so n lines cost n + 1 requests in
                // all.
                String KEGGCompoundnames = webdata.getString("http://rest.genome.jp//find/compound/" + KEGGId).trim();
                if(KEGGCompoundnames.contains(";")) // if plain name exists
                comp.setName(KEGGCompoundnames.substring(10,KEGGCompoundnames.indexOf(";"))); // setting first name as a default name
                else
                comp.setName(KEGGCompoundnames.substring(10));
                // The default name above is only the first part; the name list keeps every
                // ";"-separated part, trimmed.
                comp.setNames(split(KEGGCompoundnames.substring(10),";"));
                compoundList.add(comp);
            }
        }
        return compoundList;
    }

    /**
     * Sends one link/cpd request per pathway and one find/compound request per linked compound.
     * Results are joined in pathway order, so a compound linked from two pathways appears twice.
     * Unlike getCompoundList(String), no default name is set, only the name list.
     */
    public ArrayList<Compound> getCompoundList1(ArrayList<Compound> pathwaylist) {
        ArrayList<Compound> compoundList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        for(Compound path: pathwaylist){
            System.out.println("pathwayid: "+ path.getId());
            String KEGGCompounds = webdata.getString("http://rest.genome.jp//link/cpd/" + path.getId()).trim();
            if (!KEGGCompounds.equals("")) {
            Scanner scanLine = new Scanner(KEGGCompounds);
            while(scanLine.hasNextLine()){
                Compound comp = new Compound();
                String line = scanLine.nextLine();
                System.out.println("pathwaycompound: " + line);
                String KEGGId = line.substring(line.indexOf("cpd:") + 4, line.indexOf("cpd:") + 10);
                System.out.println("compundid: "+ KEGGId );
                String KEGGCompoundnames = webdata.getString("http://rest.genome.jp//find/compound/" + KEGGId).trim();
                System.out.println("compounddetails: " + KEGGCompoundnames);
                comp.setId(KEGGId.trim());
                comp.setNames(split(KEGGCompoundnames.substring(10),";"));
                compoundList.add(comp);
            }
        }
        }
        return compoundList;
    }

    /**
     * Works the same way as getCompoundList1, but over reaction links: six characters after "rn:"
     * form the ID, and a find/rn request gives the names. Only getId() is read from the inputs,
     * and the results are Compound objects that hold reaction IDs.
     */
    public ArrayList<Compound> getReactionList(ArrayList<Compound> pathwaylist) {
        ArrayList<Compound> reactionList = new ArrayList<Compound>();
        WebData webdata = new WebData();
        for(Compound path: pathwaylist){
            System.out.println("compoundid1: "+ path.getId());
            String KEGGReactions = webdata.getString("http://rest.genome.jp//link/rn/" + path.getId()).trim();
            if (!KEGGReactions.equals("")) {
            Scanner scanLine = new Scanner(KEGGReactions);
            while(scanLine.hasNextLine()){
                Compound react = new Compound();
                String line = scanLine.nextLine();
                System.out.println("compoundreaction: " + line);
                String KEGGId = line.substring(line.indexOf("rn:") + 3, line.indexOf("rn:") + 9);
                System.out.println("reactionid: "+ KEGGId );
                String KEGGReactionnames = webdata.getString("http://rest.genome.jp//find/rn/" + KEGGId).trim();
                System.out.println("reaction details: " + KEGGReactionnames);
                react.setId(KEGGId.trim());
                react.setNames(split(KEGGReactionnames.substring(10),";"));
                reactionList.add(react);
            }
        }
        }
        return reactionList;
    }

    /**
     * Sends one organism request per compound. A compound with no names is skipped because the
     * inner loop never runs.
     */
    public ArrayList<String> getCompoundIDList(ArrayList<Compound> compoundlist, String org) {
        ArrayList<String> compoundidlist = new ArrayList<String>();
        for (Compound comp : compoundlist) {
            // only the first name of each compound is checked
            for(String name : comp.getNames()){
            if(isRelatesOrg(org, name)){
                compoundidlist.add(comp.getId());
            }
            break;
        }
        }
        return compoundidlist;
    }

    /**
     * Keeps the same compounds as getCompoundIDList(list, org), in fetch order, but returns the
     * Compound objects instead of their IDs.
     */
    public ArrayList<Compound> getCompoundList(String keyword, String org) {
        ArrayList<Compound> compoundlist = new ArrayList<Compound>();
        for (Compound comp : getCompoundList(keyword)) {
            // only the first name of each compound is checked
            for(String name : comp.getNames()){
            if(isRelatesOrg(org, name)){
                compoundlist.add(comp);
            }
            break;
        }
        }
        return compoundlist;
    }

    public ArrayList<String> getCompoundIDList(ArrayList<Compound> compoundlist) {
        ArrayList<String> temp = new ArrayList<String>();
        for (Compound comp : compoundlist) {
             temp.add(comp.getId());
        }
        return temp;
    }

    /**
     * Keeps, in compoundlist order, each compound whose ID appears in compoundidlist, and removes
     * each matched ID from the caller's list. So each listed ID selects at most one compound: IDs
     * [A] with compounds A, A keep only the first A and leave compoundidlist empty. The break
     * right after remove stops the loop over the list that was just changed.
     */
    public ArrayList<Compound> extractCompoundList(ArrayList<Compound> compoundlist,ArrayList<String> compoundidlist) {
        ArrayList<Compound> temp = new ArrayList<Compound>();
        for (Compound comp : compoundlist) {
         for (String id : compoundidlist) {
             if(comp.getId().equals(id)){
                temp.add(comp);
                compoundidlist.remove(id);
                break;
             }
        }
        }
        return temp;
    }

    public ArrayList<String> getCompoundIDList(String keyword,String org) {
        return getCompoundIDList(getCompoundList(keyword),org);
    }


    /**
     * Returns IDs only, with no names: the six characters after the first colon of each
     * find/compound line, trimmed, so "x:ABCDEF rest" gives "ABCDEF".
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
     * Each result line is split like this: the ID is the 6 characters after the colon in the first
     * token, the description runs from column 10 to the first ";", and the equation follows the
     * last ";". When there is no ";", the equation is taken from column 10.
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

                if (scan.hasNext()) {
                    KEGGId = scan.next();
                    KEGGId = KEGGId.substring(KEGGId.indexOf(":") + 1, KEGGId.indexOf(":") + 7);
                    react.setId(KEGGId);
                }
                // A ";" at index 0 counts as none. The value 9 makes the +1 below start at column
                // 10. With ";" at 20 and 35, the description is columns 10 to 19 and the equation
                // starts at 36.
                int startTerms = line.indexOf(";");

                if (startTerms > 0) {
                    react.setDescription(line.substring(10, startTerms).trim());
                    startTerms = line.lastIndexOf(";");
                } else {
                    startTerms = 9;
                }
                          
                String terms = line.substring(startTerms + 1);
                String[] rp = new String[2];
                // The arrow test looks at the whole line, but only terms is split. "<=>" is tested
                // first, so it wins when both arrows occur.
                if(line.contains("<=>"))
                 rp = terms.split("<=>");
                else if(line.contains("->"))
                    rp = terms.split("->");
                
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
     * delim is a regular expression for String.split. Empty trailing parts are dropped and every
     * part is trimmed, so "a; b;" gives [a, b].
     */
    private ArrayList<String> split(String terms,String delim) {
        ArrayList<String> list = new ArrayList<String>();
        String[] r = terms.split(delim);
        for(String term:r){
            System.out.println("term : "+term);
            list.add(term.trim());
        }
        return list;
    }
    


    /**
     * Cuts on the literal delim, not a regex, and trims each piece. The cursor moves two
     * characters past each match; the leftover space of " + " is removed by trim. For "A + B + C":
     * the match at 1 gives "A" and leaves " B + C", the match at 2 gives "B" and leaves " C", then
     * "C" is added, giving [A, B, C].
     */
    private ArrayList<String> getTermList(String terms, String delim) {
        ArrayList<String> list = new ArrayList<String>();
        int start = 0;
        int last = terms.indexOf(delim);

        while (last != -1) {
            list.add(terms.substring(start, last).trim());
            terms = terms.substring(last + 2);//moving string forward to next delim
            last = terms.indexOf(delim);
        }
        list.add(terms.trim());
        return list;
    }

    /**
     * Compares whole terms, ignoring case, not substrings. A reaction is added once per matching
     * term, so a reaction that lists the keyword twice appears twice.
     */
    public ArrayList<Reaction> findReactions(ArrayList<Reaction> list, String keyword) {
        System.out.println("keyword :"+keyword);
        ArrayList<Reaction> findList = new ArrayList<Reaction>();
        for (Reaction react : list) {
            for (String term : react.getSpecies()) {
                if(term.equalsIgnoreCase(keyword)){
                    System.out.println("term***: " + term);
                findList.add(react);
                }
               
            }
        }
        return findList;
    }
    
    /**
     * A compoundID that belongs to no compound in compoundlist gives no reactions. Reactions found
     * through several names are added once.
     */
    public ArrayList<Reaction> findReactions(ArrayList<Reaction> reactionlist,ArrayList<Compound> compoundlist,String compoundID){
        ArrayList<Reaction> findList = new ArrayList<Reaction>();
        ArrayList<String> names = findNames(compoundlist, compoundID);
        if (names == null) {
            return findList;
        }
        for (String name : names){
        for (Reaction react : findReactions(reactionlist,name)) {
            System.out.println("term: " +react.id);
                if(!findList.contains(react)){
                findList.add(react);
                }
        }
    }
    return findList;
    }

    /**
     * Returns the names of the first compound whose ID is exactly equal, or null when none
     * matches, so callers must check for null.
     */
    public ArrayList<String> findNames(ArrayList<Compound> compoundlist, String compoundID) {
        for (Compound comp : compoundlist) {
            if (comp.getId().equals(compoundID)) {
                return comp.getNames();
            }
        }
        return null;
    }


}
