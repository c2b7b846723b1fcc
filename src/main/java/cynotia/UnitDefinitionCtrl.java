/*
 * Copies, adds, validates, replaces and removes unit definitions in an SBML model.
 * setUnitDefinition builds a fresh definition field by field, mapping unit kinds that the model's
 * level and version lack. addUnitDefinition appends the given object only when its id is new and
 * isValid passes. Updating and removing keep compartments, species, parameters and kinetic-law
 * local parameters consistent: a rename repoints every element whose units instance equals the old
 * definition, and removal unsets those units before the definition leaves the list.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.Unit;
import org.sbml.jsbml.UnitDefinition;

public class UnitDefinitionCtrl {

    UnitCtrl unitCtrl = new UnitCtrl();

    /**
     * Always returns true, and writes the source id and the new definition's level and version to
     * standard output. Only attributes that are set on ele are copied.
     */
    public boolean setUnitDefinition(Model M, UnitDefinition ele) {
        UnitDefinition tempEle = M.createUnitDefinition();
        System.out.print("listTwo UD id \t" + ele.getId());
        if (ele.isSetId()) {
            tempEle.setId(ele.getId());
        }

        if (ele.isSetName()) {
            tempEle.setName(ele.getName());
        }
        if (ele.isSetAnnotation()) {
            tempEle.setAnnotation(ele.getAnnotation());
        }
        for (Unit uele : ele.getListOfUnits()) {
            Unit tempuele = null;
            // map unit kinds not defined in the target level/version to their equivalents; a kind
            // without one is copied as it is
            if (uele.getKind().isDefinedIn(M.getLevel(), M.getVersion())) {
                tempuele = M.createUnit(uele.getKind());
            } else if (uele.getKind().equals(Unit.Kind.CELSIUS)) {
                tempuele = M.createUnit(Unit.Kind.KELVIN);
            } else if (uele.getKind().equals(Unit.Kind.LITER)) {
                tempuele = M.createUnit(Unit.Kind.LITRE);
            } else if (uele.getKind().equals(Unit.Kind.METER)) {
                tempuele = M.createUnit(Unit.Kind.METRE);
            } else {
                tempuele = M.createUnit(uele.getKind());
            }

            // Only the kind is mapped above; exponent, scale and multiplier are copied below as
            // they are.
            if (uele.isSetExponent()) {
                tempuele.setExponent(uele.getExponent());
            }
            if (uele.isSetScale()) {
                tempuele.setScale(uele.getScale());
            }
            if (uele.isSetMultiplier()) {
                tempuele.setMultiplier(uele.getMultiplier());
            }

            tempEle.addUnit(tempuele);

        }
        if (ele.isSetNotes()) {
            tempEle.setNotes(ele.getNotes());
        }
        if (ele.isSetMetaId()) {
            tempEle.setMetaId(ele.getMetaId());
        }

        System.out.print("listTwo UD l \t" + tempEle.getLevel() + " listTwo UD  v \t" + tempEle.getVersion());
        return true;
    }

    /**
     * Returns false at the first definition that addUnitDefinition rejects; since
     * addUnitDefinition returns true in every case, each definition in the list is passed to it.
     */
    public boolean addUnitDefinitionList(Model model, ListOf<UnitDefinition> unitDefinitionList) {
        for (UnitDefinition ud : unitDefinitionList) {
            if (!addUnitDefinition(model, ud)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A definition whose id is already in the model, or that fails isValid, is skipped with no
     * signal, because the result is true either way.
     */
    public boolean addUnitDefinition(Model model, UnitDefinition unitDefinition) {
        if (!model.containsUnitDefinition(unitDefinition.getId()) && isValid(model, unitDefinition)) {
            model.getListOfUnitDefinitions().append(unitDefinition);
        }
        return true;
    }

    /**
     * An id is required. An unset unit list passes, and the kind name of each listed unit must be
     * accepted by Unit.isValidUnit for the model.
     */
    public boolean isValid(Model model, UnitDefinition unitDefinition) {
        if (!unitDefinition.isSetId()) {
            return false;
        }
        if (unitDefinition.isSetListOfUnits()) {
            for (Unit unit : unitDefinition.getListOfUnits()) {
                if ( !Unit.isValidUnit(model, unit.getKind().toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps the definition at the old one's position in the list. Worked example with the old
     * definition at index 2: on a rename the new one is inserted at 2, which pushes the old one to
     * 3, and removing the old one leaves the new one at 2. Without a rename, the old one is
     * removed first and the new one is inserted at 2. Returns false only when an unrenamed new
     * definition fails isValid, and in that case the model is left unchanged.
     */
    public boolean updateUnitDefinition(Model model, UnitDefinition oldUnitDefinition, UnitDefinition newUnitDefinition) {
        if (oldUnitDefinition.equals(newUnitDefinition)) {
            return true;
        }

        int index = model.getListOfUnitDefinitions().indexOf(oldUnitDefinition);
        // A renamed definition joins the model first, so that its users can be pointed at it.
        boolean renamed = !oldUnitDefinition.getId().equals(newUnitDefinition.getId());
        if (renamed) {
            model.getListOfUnitDefinitions().add(index, newUnitDefinition);
        }

        if (!isAcceptableChange(model, oldUnitDefinition, newUnitDefinition)) {
            return false;
        }

        model.getListOfUnitDefinitions().remove(oldUnitDefinition);

        if (renamed) {
            return true;
        } else if (model.isSetListOfUnitDefinitions()) {
            model.getListOfUnitDefinitions().add(index, newUnitDefinition);
        } else {
            model.addUnitDefinition(newUnitDefinition);
        }
        return true;

    }

    /**
     * For a rename, returns true after repointing units, without checking the new definition. When
     * the ids match, no element is changed and the result is isValid on the new definition.
     * updateUnitDefinition calls this after it has already inserted a renamed definition.
     */
    private boolean isAcceptableChange(Model model, UnitDefinition oldUnitDefinition, UnitDefinition newUnitDefinition) {
        if (!oldUnitDefinition.getId().equals(newUnitDefinition.getId())) {
            // elements may have no units set, so compare from the known definition
            for (Compartment comp : model.getListOfCompartments()) {
                if (oldUnitDefinition.equals(comp.getUnitsInstance())) {
                    comp.setUnits(newUnitDefinition);
                }
            }
            for (Species sp : model.getListOfSpecies()) {
                if (oldUnitDefinition.equals(sp.getUnitsInstance())) {
                    sp.setUnits(newUnitDefinition);
                }
            }

            for (Parameter param : model.getListOfParameters()) {
                if (oldUnitDefinition.equals(param.getUnitsInstance())) {
                    param.setUnits(newUnitDefinition);
                }
            }

            for (Reaction react : model.getListOfReactions()) {
                // A reaction without a kinetic law has no local parameters.
                if (react.isSetKineticLaw()) {
                    for (LocalParameter lp : react.getKineticLaw().getListOfLocalParameters()) {
                        if (oldUnitDefinition.equals(lp.getUnitsInstance())) {
                            lp.setUnits(newUnitDefinition);
                        }
                    }
                }
            }
            return true;
        } else {
            return isValid(model, newUnitDefinition);
        }
    }

    /**
     * Returns false when no definition has this id; otherwise hands the found object to the
     * overload below.
     */
    public boolean removeUnitDefinition(Model model, String id) {
        if (!model.containsUnitDefinition(id)) {
            return false;
        }
        return removeUnitDefinition(model, model.getUnitDefinition(id));
    }

    /**
     * Dependents are cleared first, so no compartment, species, parameter or local parameter keeps
     * pointing at a definition that has left the model. The result is that of the list removal.
     */
    public boolean removeUnitDefinition(Model model, UnitDefinition unitDefinition) {
        removeDependents(model, unitDefinition);
        return model.getListOfUnitDefinitions().remove(unitDefinition);
    }

    /**
     * The result of each single removal is ignored, and the result is always true.
     */
    public boolean removeUnitDefinitions(Model model, List<UnitDefinition> udList) {
        for (UnitDefinition ud : udList) {
            removeUnitDefinition(model, ud);
        }
        return true;
    }

    /**
     * Drops the whole list without touching the elements that use its definitions; returns true
     * when the list was already unset.
     */
    public boolean removeUnitDefinitionList(Model model) {
        return model.isSetListOfUnitDefinitions() ? model.unsetListOfUnitDefinitions() : true;
    }

    /**
     * Always returns true. Elements are matched by equals against their units instance, the same
     * test that isAcceptableChange uses for renames.
     */
    private boolean removeDependents(Model model, UnitDefinition unitDefinition) {
        for (Compartment comp : model.getListOfCompartments()) {
            if (unitDefinition.equals(comp.getUnitsInstance())) {
                comp.unsetUnits();
            }
        }
        for (Species sp : model.getListOfSpecies()) {
            if (unitDefinition.equals(sp.getUnitsInstance())) {
                sp.unsetUnits();
            }
        }

        for (Parameter param : model.getListOfParameters()) {
            if (unitDefinition.equals(param.getUnitsInstance())) {
                param.unsetUnits();
            }
        }

        for (Reaction react : model.getListOfReactions()) {
            if (react.isSetKineticLaw()) {
                for (LocalParameter lp : react.getKineticLaw().getListOfLocalParameters()) {
                    if (unitDefinition.equals(lp.getUnitsInstance())) {
                        lp.unsetUnits();
                    }
                }
            }
        }
        return true;
    }

}
