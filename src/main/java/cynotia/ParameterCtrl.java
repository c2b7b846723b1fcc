package cynotia;

import java.util.ArrayList;
import java.util.List;

import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.EventAssignment;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.Unit;

/** A helper class that controls the interaction between parameter and the other
 * SBML entities
 */
public class ParameterCtrl {

    /**
     * This function set each parameter object for the given model.
     *
     * @param model
     * @param ele
     * @return parameter boolean value.
     */
    public boolean setParameters(Model model, Parameter ele) {
        // The new parameter is created inside the model before any attribute is copied, so it is
        // added even when ele has no id. Only attributes set on ele are copied; the rest keep
        // their defaults. Always returns true.
        Parameter tempEle = model.createParameter();
        System.out.print("listTwo Param id \t" + ele.getId());
        if (ele.isSetId()) {
            tempEle.setId(ele.getId());
        }
        if (ele.isSetName()) {
            tempEle.setName(ele.getName());
        }

        if (ele.isSetAnnotation()) {
            tempEle.setAnnotation(ele.getAnnotation());
        }
        if (ele.isSetValue()) {
            tempEle.setValue(ele.getValue());
        }
        if (ele.isSetUnits()) {
            tempEle.setUnits(ele.getUnits());
        }
        if (ele.isSetConstant()) {
            tempEle.setConstant(ele.getConstant());
        }
        if (ele.isSetNotes()) {
            tempEle.setNotes(ele.getNotes());
        }
        if (ele.isSetMetaId()) {
            tempEle.setMetaId(ele.getMetaId());
        }

        System.out.print("listTwo Param l \t" + tempEle.getLevel() + " listTwo Param  v \t" + tempEle.getVersion());
        return true;
    }

    /**
     * This function add the @param parameterList object for the given model.
     *
     * @param model
     * @param parameterList
     * @return true if addParameterList is done successfully
     */
  public boolean addParameterList(Model model, ListOf<Parameter> parameterList){
      model.setListOfParameters(parameterList);
        return true;
    }
    /**
     * This function add the @param parameter object for the given model.
     *
     * @param model
     * @param parameter
     * @return true if addParameter is done successfully
     */
    public boolean addParameter(Model model, Parameter parameter) {
        // An existing id returns true without validating or replacing the parameter, so adding it
        // again counts as success.
        if (model.containsParameter(parameter.getId())) {
            return true;
        }

        if (!isValid(model, parameter)) {
            return false;
        }
        model.getListOfParameters().append(parameter);
        return true;

    }

    /**
     * This function check the validates the parameter. It checks if the
     * parameter id and constant are set and the units are valid.
   
     * @param model
     * @param parameter
     * @return parameter id, constant and units are valid
     */
    public boolean isValid(Model model, Parameter parameter) {
        // The id and the constant flag must be set. Units are optional, and unset units pass the
        // check.
        return parameter.isSetId() && parameter.isSetConstant() && isValidUnit(model, parameter);
    }

    /**
     * This function checks the validity of the units.
     *
     * @param model
     * @param parameter
     * @return unit is valid
     */
    private boolean isValidUnit(Model model, Parameter parameter) {
        return !parameter.isSetUnits() || Unit.isValidUnit(model, parameter.getUnits());
    }

    public boolean updateParameter(Model model, Parameter oldParameter, Parameter newParameter) {
        // Only the units are checked here. The id and constant flag are not required, unlike in
        // addParameter.
        if (!isValidUnit(model, newParameter)) {
            return false;
        }
        if (oldParameter.equals(newParameter)) {
            return true;
        }
        // isAcceptableChange always returns true, but it rewrites dependents first. The model is
        // therefore changed before the list entry is replaced.
        if (!isAcceptableChange(model, oldParameter, newParameter)) {
            return false;
        }
        int index = model.getListOfParameters().indexOf(oldParameter);
        model.getListOfParameters().remove(oldParameter);
        if (model.isSetListOfParameters()) {
            model.getListOfParameters().add(index, newParameter);
        } else {
            model.addParameter(newParameter);
        }
        return true;
    }

    private boolean isAcceptableChange(Model model, Parameter oldParameter, Parameter newParameter) {
        if (!oldParameter.getId().equals(newParameter.getId())) {
            // On a rename, species conversion factors, the initial assignment and, when both
            // versions are non-constant, the assignment rule are moved to the new id.
            for (Species sp : dependentSpecies(model, oldParameter.getId())) {
                sp.setConversionFactor(newParameter.getId());
            }
            //change id in initial assignment
            if (model.getInitialAssignment(oldParameter.getId()) != null) {
                model.getInitialAssignment(oldParameter.getId()).setVariable(newParameter.getId());
            }

            //change id in assingment rule
            if (!oldParameter.getConstant() && !newParameter.getConstant() && dependentAssignmentRule(model, oldParameter) != null) {
                dependentAssignmentRule(model, oldParameter).setVariable(newParameter.getId());
            }
        }

        // A parameter that turns constant loses the assignment rule found for the old parameter.
        if (!oldParameter.getConstant() && newParameter.getConstant()) {
            model.getListOfRules().remove(dependentAssignmentRule(model, oldParameter));
        }
        return true;
    }

    /**
     * Collects species whose conversion factor equals paramId exactly. Species without a
     * conversion factor are skipped.
     */
    private List<Species> dependentSpecies(Model model, String paramId) {
        List<Species> spList = new ArrayList<>();
        for (Species sp : model.getListOfSpecies()) {
            if (sp.isSetConversionFactor()) {
                if (sp.getConversionFactor().equals(paramId)) {
                    spList.add(sp);
                }
            }
        }
        return spList;
    }

    private AssignmentRule dependentAssignmentRule(Model model, Parameter parameter) {
        for (Rule rule : model.getListOfRules()) {
            // Only assignment rules of parameters are cast and compared. The variable is compared
            // exactly, and the first match or null is returned.
            if (rule.isAssignment() && rule.isParameter()) {
                if (((AssignmentRule) rule).getVariable().equals(parameter.getId())) {
                    return (AssignmentRule) rule;
                }
            }
        }
        return null;
    }

    //currently, we do not avoid deleting assignment rule
    public boolean removeParameter(Model model, Parameter parameter) {
        // Dependents go first. Species that use the parameter as their conversion factor are
        // removed entirely through SpeciesCtrl.
        removeDependents(model, parameter);
        return model.getListOfParameters().remove(parameter);
    }

    public boolean removeParameter(Model model, String id) {
        // The parameter is looked up by id; an unknown id returns false. Otherwise the inner
        // result is dropped, so this returns true.
        if (!model.containsParameter(id)) {
            return false;
        }
        removeParameter(model, model.getParameter(id));
        return true;
    }

    public boolean removeParameterList(Model model) {
        return model.isSetListOfParameters() ? model.unsetListOfParameters() : true;
    }

    public boolean removeParameters(Model model, ListOf<Parameter> parameterList) {
        for (Parameter parameter : parameterList) {
            removeParameter(model, parameter);
        }
        return true;
    }

    /**
     * Removes every matching event assignment across all events, walking a copy of each list it
     * changes, and tells whether any was found.
     */
    private boolean removeEventAssignment(Model model, String parameterID) {
        boolean removed = false;
        for (Event event : model.getListOfEvents()) {
            for (EventAssignment eventAssign : new ArrayList<EventAssignment>(event.getListOfEventAssignments())) {
                if (eventAssign.getVariable().equals(parameterID)) {
                    event.getListOfEventAssignments().remove(eventAssign);
                    removed = true;
                }
            }
        }
        return removed;
    }

    private boolean removeDependents(Model model, Parameter parameter) {
        SpeciesCtrl spCtrl = new SpeciesCtrl();
        for (Species sp : dependentSpecies(model, parameter.getId())) {
            spCtrl.removeSpecies(model, sp);
        }

        // For a non-constant parameter, its event assignments and its assignment rule are removed.
        if (!parameter.getConstant()) {
            removeEventAssignment(model, parameter.getId());
            model.getListOfRules().remove(dependentAssignmentRule(model, parameter));
        }
        //remove initial assignment
        model.getListOfInitialAssignments().remove(model.getInitialAssignment(parameter.getId()));

        return true;
    }

}
