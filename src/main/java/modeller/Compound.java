package modeller;

import java.util.ArrayList;

/**
 * A KEGG entry (a compound, or a pathway or reaction read the same way): its id, a default name
 * and all its names.
 */
public class Compound {

    String id;
    String name;
    ArrayList<String> names = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public int getNumberOfNames() {
        return names.size();
    }
}
