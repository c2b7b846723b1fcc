/*
 * Holds one reaction's id, description and lists of reactant and product names, and joins the two
 * lists on demand for callers that want every species. The setters keep the very list they are
 * given, so a caller that later changes that list changes this reaction.
 */
package modeller;

import java.util.ArrayList;

/**
 * A KEGG reaction: its id, its description and the names of its reactants and products.
 */
public class Reaction {

    String id;
    String description;
    ArrayList<String> reactants = new ArrayList<String>();
    ArrayList<String> products = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getReactants() {
        return reactants;
    }

    public void setReactants(ArrayList<String> reactants) {
        this.reactants = reactants;
    }

    public ArrayList<String> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<String> products) {
        this.products = products;
    }

    // Reactants, then products.
    public ArrayList<String> getSpecies() {
        // A new list seeded from reactants, so adding the products never alters the reactants
        // field; a name in both lists appears twice.
        ArrayList<String> species = new ArrayList<String>(reactants);
        species.addAll(products);
        return species;
    }

    public int getNumberOfSpecies() {
        // Builds the joined list again on each call and counts duplicates: reactants [A, B] and
        // products [B] give 3.
        return getSpecies().size();
    }
}
