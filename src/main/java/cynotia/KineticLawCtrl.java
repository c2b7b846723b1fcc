/*
 * Attaches, validates, replaces and removes the kinetic law of a reaction looked up by id in the
 * model. Validation pairs a math check that accepts every law with a check of each local parameter
 * through the LocalParameterCtrl held in a field.
 */
package cynotia;

import org.sbml.jsbml.KineticLaw;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;

/**
 * KineticLawCtrl controls the reaction kineticlaw of the SBML model.
 */
public class KineticLawCtrl {

    LocalParameterCtrl localParameterCtrl = new LocalParameterCtrl();

    public boolean addKineticLaw(Model model, String id, KineticLaw KLaw) {

        // A reaction holds one law, so adding over an existing one fails instead of replacing it;
        // replacing is left to updateKineticLaw.
        if (model.getReaction(id).isSetKineticLaw()) {
            return false; // Cannot add a Kineticlaw to a Reaction that already has a Kineticlaw
        }

        if (!isValid(model, KLaw)) {
            return false;
        }

        model.getReaction(id).setKineticLaw(KLaw);
        return true;
    }

    protected boolean isValid(Model model, KineticLaw KLaw) {
        return isValidMath(model, KLaw) && isValidLocalParameters(model, KLaw);
    }

    private boolean isValidLocalParameters(Model model, KineticLaw KLaw) {

        // A law without local parameters passes.
        if (!KLaw.isSetListOfLocalParameters()) {
            return true;
        }

        for (LocalParameter lp : KLaw.getListOfLocalParameters()) {
            if (!localParameterCtrl.isValid(model, lp)) {
                return false;
            }
        }

        return true;
    }

    private boolean isValidMath(Model model, KineticLaw KLaw) {
        return true; // TODO MalMath?
    }

    public boolean updateKineticLaw(Model model, String id, KineticLaw newKLaw) {
        if (!isValid(model, newKLaw)) {
            return false;
        }

        // Validation runs before this equality check, so an invalid law fails even when it equals
        // the current one.
        if (model.getReaction(id).getKineticLaw().equals(newKLaw)) {
            return true;
        }

        // The old law is unset before the new one is attached.
        model.getReaction(id).unsetKineticLaw();
        model.getReaction(id).setKineticLaw(newKLaw);

        return true;
    }

    public boolean removeKineticLaw(Model model, String id) {
        if (model.getReaction(id).isSetKineticLaw()) {
            model.getReaction(id).unsetKineticLaw();
        }

        return true;
    }

}
