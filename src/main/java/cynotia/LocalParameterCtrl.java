/*
 * Adds, validates, replaces and removes the local parameters inside the kinetic law of a reaction
 * found by id. A parameter is valid when it has an id and any units it names are valid in the
 * model. Adding also refuses a parameter equal to one already in the law, and updating keeps the
 * id fixed and the list position unchanged. Every path reaches the law through
 * model.getReaction(reactionId).getKineticLaw(), so that reaction and its kinetic law must already
 * exist.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Unit;

/**
 * LocalParameterCtrl controls the reaction local parameters of the SBML model.
 */
public class LocalParameterCtrl {

    public boolean addLocalParameterList(Model model, String reactionId, ListOf<LocalParameter> localParameterList) {
        for (LocalParameter lparam : localParameterList) {
            // Stops at the first refused parameter; those before it stay added, and the rest are
            // not tried.
            if (!addLocalParameter(model, reactionId, lparam)) {
                return false;
            }
        }
        return true;
    }

    public boolean addLocalParameter(Model model, String reactionId, LocalParameter localParameter) {
        if (!isValid(model, localParameter)) {
            return false;
        }

        // isNew refuses a parameter equal to one already in this law.
        if (!isValidUnit(model, localParameter) || !isNew(model, reactionId, localParameter)) {
            return false;
        }

        model.getReaction(reactionId).getKineticLaw().addLocalParameter(localParameter);
        return true;
    }

    public boolean isValid(Model model, LocalParameter localParameter) {
        return localParameter.isSetId()
                && isValidUnit(model, localParameter);
    }

    private boolean isValidUnit(Model model, LocalParameter localParameter) {
        // Unset units pass; set units must be accepted by Unit.isValidUnit for this model.
        if (localParameter.isSetUnits() && !Unit.isValidUnit(model, localParameter.getUnits())) {
            return false;
        }
        return true;
    }

    private boolean isNew(Model model, String reactionId, LocalParameter localParameter) {
        for (LocalParameter lp : model.getReaction(reactionId).getKineticLaw().getListOfLocalParameters()) {
            // Comparison uses equals, so a different parameter that shares an id is not caught
            // here.
            if (lp.equals(localParameter)) {
                return false;
            }
        }
        return true;

    }

    public boolean updateLocalParameter(Model model, String reactionId, LocalParameter oldLocalParameter, LocalParameter newLocalParameter) {
        if (!isValid(model, newLocalParameter)) {
            return false;
        }

        // Validation comes first, so an invalid parameter fails even when it equals the old one.
        if (oldLocalParameter.equals(newLocalParameter)) {
            return true;
        }

        if (!isAcceptableChange(model, oldLocalParameter, newLocalParameter)) {
            return false;
        }

        // The position is read before removal so that the new parameter goes back at the same
        // index.
        int index = model.getReaction(reactionId).getKineticLaw().getListOfLocalParameters().indexOf(oldLocalParameter);
        if (index == -1) {
            return false; // the old parameter is not in this kinetic law
        }
        model.getReaction(reactionId).getKineticLaw().getListOfLocalParameters().remove(oldLocalParameter);

        // When the list is no longer set after removal, addLocalParameter on the law is used
        // instead of an indexed insert.
        if (model.getReaction(reactionId).getKineticLaw().isSetListOfLocalParameters()) {
            model.getReaction(reactionId).getKineticLaw().getListOfLocalParameters().add(index, newLocalParameter);
        } else {
            model.getReaction(reactionId).getKineticLaw().addLocalParameter(newLocalParameter);
        }

        return true;
    }

    private boolean isAcceptableChange(Model model, LocalParameter oldLocalParameter, LocalParameter newLocalParameter) {
        // The id may not change; a rename such as k1 to k2 is refused, so an update alters only
        // other attributes.
        if (!oldLocalParameter.getId().equals(newLocalParameter.getId())) {
            return false;
        }

        // Units are checked again only when they differ from the old ones.
        if (!oldLocalParameter.getUnits().equals(newLocalParameter.getUnits()) && !isValidUnit(model, newLocalParameter)) {
            return false;
        }

        return true;
    }

    public boolean removeLocalParameter(Model model, String reactionId, String id) {
        // Returns the law's own result for removal by id.
        return model.getReaction(reactionId).getKineticLaw().removeLocalParameter(id);
    }

    public boolean removeLocalParameter(Model model, String reactionId, LocalParameter localParameter) {
        return model.getReaction(reactionId).getKineticLaw().removeLocalParameter(localParameter);
    }

    /**
     * Each parameter is removed in turn, and a miss is ignored.
     */
    public boolean removeLocalParameters(Model model, String reactionId, List<LocalParameter> localParameterList) {
        for (LocalParameter lp : localParameterList) {
            removeLocalParameter(model, reactionId, lp);
        }
        return true;
    }

    public boolean removeLocalParameterList(Model model, String reactionId) {
        // A law with no list of local parameters counts as already cleared.
        if (model.getReaction(reactionId).getKineticLaw().isSetListOfLocalParameters()) {
            return model.getReaction(reactionId).getKineticLaw().unsetListOfLocalParameters();
        }

        return true;
    }

}
