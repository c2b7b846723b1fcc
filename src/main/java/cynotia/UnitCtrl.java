/*
 * Edits the units inside one unit definition of an SBML model, chosen by id. A unit is added only
 * when Unit.isValidUnit accepts its kind for the model and no equal unit is already in the
 * definition. Removal and clearing return their own flags.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Unit;

public class UnitCtrl {

    /**
     * Stops at the first unit that addUnit rejects and returns false; units appended before that
     * one stay in the definition.
     */
    public boolean addUnitList(Model M, String ud_id, ListOf<Unit> lou) {
        for (Unit u : lou) {
            if (!addUnit(M, ud_id, u)) {
                return false;
            }
        }
        return true;
    }

    public boolean addUnit(Model M, String ud_id, Unit u) {
        if (isValid(M, u) && isNew(M, ud_id, u)) {
            M.getUnitDefinition(ud_id).getListOfUnits().append(u);
            return true;
        }
        return false;
    }

    /**
     * Compares with equals, so a unit matching one already listed counts as a duplicate and is
     * rejected.
     */
    private boolean isNew(Model M, String ud_id, Unit u) {
        for (Unit unit : M.getUnitDefinition(ud_id).getListOfUnits()) {
            if (unit.equals(u)) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid(Model M, Unit unit) {
        return Unit.isValidUnit(M, unit.getKind().getName());
    }

    public boolean removeUnit(Model M, String ud_id, Unit u) {
        M.getUnitDefinition(ud_id).getListOfUnits().remove(u);
        return true;
    }

    public boolean removeUnit(Model M, String ud_id, String u_id) {
        M.getUnitDefinition(ud_id).getListOfUnits().remove(u_id);
        return true;
    }

    public boolean removeUnits(Model M, String ud_id, List<Unit> u) {
        for (Unit us : u) {
            removeUnit(M, ud_id, us);
        }
        return true;
    }

    public boolean removeUnitList(Model M, String ud_id) {
        return M.getUnitDefinition(ud_id).isSetListOfUnits() ? M.getUnitDefinition(ud_id).unsetListOfUnits() : true;
    }

}
