/*
 * Adds, replaces, removes and looks up the reactant species references of a reaction in a JSBML
 * Model, finding the reaction again by its id on each call. Validity and change checks go to a
 * SpeciesReferenceCtrl instance, which also removes a reactant's dependents before that reactant
 * leaves the list. Each method reports its outcome as a boolean, but several return true whatever
 * the underlying list operation did.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SpeciesReference;

/* A helper class that controls the interaction between reactant and the other SBML entities
 * The reactant is a speciesReference to species.
 */
public class ReactantCtrl {

    /**
     * Set only when addReactant rejects a reactant that is already present; later calls never
     * clear it.
     */
    String error;
    SpeciesReferenceCtrl speciesReferenceCtrl = new SpeciesReferenceCtrl();

    public boolean addReactantList(Model model, String reactionId, ListOf<SpeciesReference> reactantList) {
        // Replaces the reaction's whole reactant list without any validity or duplicate check.
        model.getReaction(reactionId).setListOfReactants(reactantList);
        return true;
    }

    /**
     * This function add a speciesReference to the model for the given reaction
     * id. AddReactant is done successfully only if the reactant is valid and it
     * is new.
     *
     * @param model
     * @param reactionId
     * @param reactant
     * @return boolean add reactant object if and only if it is a new and valid reactant.
     */
    public boolean addReactant(Model model, String reactionId, SpeciesReference reactant) {
        if (!speciesReferenceCtrl.isValid(model, reactant)) {
            return false;
        }
        // Duplicates are found with equals, so a separate object equal to an existing reactant is
        // still rejected.
        if (!isNew(model, reactionId, reactant)) {
            error = "Already available or not valid species";
            return false;
        }

        model.getReaction(reactionId).addReactant(reactant);
        return true;

    }

    private boolean isNew(Model model, String id, SpeciesReference reactant) {
        for (SpeciesReference p : model.getReaction(id).getListOfReactants()) {
            if (p.equals(reactant)) {
                return false;
            }
        }
        return true;
    }

    public boolean updateReactant(Model model, String reactionId, SpeciesReference oldReactant, SpeciesReference newReactant) {

        System.out.println("updateReactant 1: ");

        if (!speciesReferenceCtrl.isValid(model, newReactant)) {

            return false;
        }
        System.out.println("updateReactant 12: ");

        // Equal references count as no change and succeed without touching the list.
        if (oldReactant.equals(newReactant)) {
            return true;
        }
        System.out.println("updateReactant 123: ");

        if (!speciesReferenceCtrl.isAcceptableChange(model, oldReactant, newReactant)) {
            return false;
        }
        System.out.println("updateReactant 1234: ");


        // The old position is saved before removal so the new reactant takes the same slot; for
        // example, replacing the second of three reactants puts the new one back at index 1.
        int index = model.getReaction(reactionId).getListOfReactants().indexOf(oldReactant);
        model.getReaction(reactionId).getListOfReactants().remove(oldReactant);
        // If the removal left the reaction without a set reactant list, addReactant is used
        // instead of inserting at the saved index.
        if (model.getReaction(reactionId).isSetListOfReactants()) {
            model.getReaction(reactionId).getListOfReactants().add(index, newReactant);
        } else {
            model.getReaction(reactionId).addReactant(newReactant);
        }
        System.out.println("updateReactant 12345: ");
        return true;

    }

    public boolean removeReactant(Model model, String reactionId, SpeciesReference reactant) {
        // Dependents are removed first, while the reactant is still in the reaction.
        speciesReferenceCtrl.removeDependents(model, reactant);
        return model.getReaction(reactionId).getListOfReactants().remove(reactant);
    }

    public boolean removeReactant(Model model, String reactionId, String id) {
        // The reactant is looked up by id within the reaction, and the inner result is dropped, so
        // this returns true even when nothing was removed.
        removeReactant(model, reactionId, model.getReaction(reactionId).getReactant(id));
        return true;
    }

    public boolean removeReactants(Model model, String reactionId, List<SpeciesReference> reactantList) {
        for (SpeciesReference reactant : reactantList) {
            removeReactant(model, reactionId, reactant);
        }
        return true;
    }

    public boolean removeReactantList(Model model, String reactionId) {
        // A reaction with no reactant list set counts as success.
        return model.getReaction(reactionId).isSetListOfReactants() ? model.getReaction(reactionId).unsetListOfReactants() : true;
    }
    
  /**
   * Returns the first reactant whose species equals the given string, or null if none matches.
   */
  public SpeciesReference getReactant(Reaction reaction , String species) {
        for (SpeciesReference react : reaction.getListOfReactants()) {
            if (react.getSpecies().equals(species)) {
                return react;
            }
        }
        return null;

    }
  
}
