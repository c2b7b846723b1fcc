package cynotia;

import java.util.List;

import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.ModifierSpeciesReference;
import org.sbml.jsbml.Reaction;

/* 
 * A helper class that controls the interaction between modifierSpecies and the other SBML entities
 */
public class ModifierCtrl {
    ModifierSpeciesReferenceCtrl modifierSpeciesReferenceCtrl = new ModifierSpeciesReferenceCtrl();
    /**
     * This function get a modifierSpeciesReference.
     * @param reaction Reaction object.
     * @param species 
     * @return 
     */
    public ModifierSpeciesReference getModifier(Reaction reaction, String species) {
        // Matches on the referenced species id, not on the reference's own id. The first match
        // wins, and null is returned when no modifier refers to the species.
        for (ModifierSpeciesReference modifier : reaction.getListOfModifiers()) {
            if (modifier.getSpecies().equals(species)) {
                return modifier;
            }
        }
        return null;

    }
/** 
Usage
This function is used to add a modifier list to the reaction
*/
    public boolean addModifierList(Model model, String reactionId, ListOf<ModifierSpeciesReference> modifierList) {
        // Replaces the reaction's whole modifier list instead of merging into it. Always returns
        // true.
        model.getReaction(reactionId).setListOfModifiers(modifierList);
        return true;
    }
    /**
     * modifierSpeciesReference can accept a species as modifier.
     *
     * @param model
     * @param reactionId
     * @param modifier
     * @return boolean value
     */
    public boolean addModifier(Model model, String reactionId, ModifierSpeciesReference modifier) {
        // The species check runs before the duplicate check. Either failure leaves the reaction
        // unchanged and returns false.
        if (!isValid(model, modifier)) {
            return false;
        }
        if (!isNew(model, reactionId, modifier)) {
            return false;
        }
        model.getReaction(reactionId).addModifier(modifier);
        return true;

    }

    /**This function is used to validate the modifier by checking its species
     * The function checks whether the model contains a species with the given id.
     * @param model
     * @param modifier
     * @return 
     */
    protected boolean isValid(Model model, ModifierSpeciesReference modifier) {
        return isValidSpecies(model, modifier);
    }

    /** This function is used to validate the modifier by checking its species
     * The function checks whether the model contains a species with the given id.
     * @param model
     * @param modifier
     * @return 
     */
    private boolean isValidSpecies(Model model, ModifierSpeciesReference modifier) {
        return model.containsSpecies(modifier.getSpecies());
    }

    /** This function is used to check whether a modifier exists.
     *
     * @param model
     * @param reactionId
     * @param modifier
     * @return 
     */
    private boolean isNew(Model model, String reactionId, ModifierSpeciesReference modifier) {
        // A duplicate is judged by equals on the references, not by the species lookup that
        // getModifier uses.
        for (ModifierSpeciesReference m : model.getReaction(reactionId).getListOfModifiers()) {
            if (m.equals(modifier)) {
                return false;
            }
        }
        return true;
    }

/** This function allows you update a modifier by replacing an old modifier with a new one.
     *
     * @param model
     * @param reactionId
     * @param oldModifier
     * @param newModifier
     * @return boolean value
     */
    public boolean updateModifier(Model model, String reactionId, ModifierSpeciesReference oldModifier, ModifierSpeciesReference newModifier) {
        if (!isValid(model, newModifier)) {
            return false;
        }
        // An unchanged modifier counts as success only after its species has passed the check
        // above.
        if(oldModifier.equals(newModifier)) {
            return true;
        }
        if(!isAcceptableChange(model, oldModifier, newModifier)){
            return false;
        }
        // The index is read before the removal so that the new modifier takes the old one's place.
        // When the list no longer counts as set after the removal, addModifier is used instead of
        // inserting at that index.
        int index = model.getReaction(reactionId).getListOfModifiers().indexOf(oldModifier);
        model.getReaction(reactionId).getListOfModifiers().remove(oldModifier);
        if (model.getReaction(reactionId).isSetListOfModifiers()) {
            model.getReaction(reactionId).getListOfModifiers().add(index, newModifier);
        } else {
            model.getReaction(reactionId).addModifier(newModifier);
        }
        return true;
    }

    /** This function checks wheter the new modifier keeps the id and has a valid species so that the change can be acceptable.
     *
     * @param model
     * @param oldModifier
     * @param newModifier
     * @return boolean
     */
    private boolean isAcceptableChange(Model model, ModifierSpeciesReference oldModifier, ModifierSpeciesReference newModifier){
         // Both ids must be equal, so an update can never rename a modifier. The species check
         // repeats the one done by isValid.
         if(!oldModifier.getId().equals(newModifier.getId())){
            return false;
        }
        if(!model.containsSpecies(newModifier.getSpecies())){
            return false;
        }
        return true;
    }

    /** This function is used to remove a modifier from the model.
     *
     * @param model
     * @param reactionId
     * @param modifier
     * @return boolean
     */
    public boolean removeModifier(Model model, String reactionId, ModifierSpeciesReference modifier) {
        return model.getReaction(reactionId).getListOfModifiers().remove(modifier);
    }
/** This function is used to remove a modifier from the model.
     *
     * @param model
     * @param reactionId
     * @param id
     * @return boolean
     */
    public boolean removeModifier(Model model, String reactionId, String id) {
        // Removes by id string. The result of remove is dropped, so this returns true even when
        // nothing matched.
        model.getReaction(reactionId).getListOfModifiers().remove(id);
        return true;
    }
/** This function is used to remove a list of modifiers from the model.
     *
     * @param model
     * @param reactionId
     * @param modifierList
     * @return boolean
     */
    public boolean removeModifiers(Model model, String reactionId, List<ModifierSpeciesReference> modifierList) {
        for (ModifierSpeciesReference modifier : modifierList) {
            // Per-item results are ignored, so the call reports true even when none of the
            // modifiers was present.
            removeModifier(model, reactionId, modifier);
        }
        return true;
    }
/** This function removes the whole modifier list of the given reaction.
     *
     * @param model
     * @param reactionId
     * @return boolean
     */
    public boolean removeModifierList(Model model, String reactionId) {
        // An unset list counts as already removed and gives true.
        return model.getReaction(reactionId).isSetListOfModifiers() ? model.getReaction(reactionId).unsetListOfModifiers() : true;
    }
}
