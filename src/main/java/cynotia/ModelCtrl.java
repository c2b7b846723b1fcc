/*
 * Adds, validates, replaces and removes the model of an SBML document. isValid checks each unit
 * attribute of the model that is set. It then walks each list that is set — compartments,
 * constraints, events, function definitions, initial assignments, parameters, reactions, rules,
 * species and unit definitions — through the matching controller held in a field, and returns
 * false at the first element that fails. addModel refuses a document that already holds a model.
 * updateModel replaces the model only after the new one passes isValid and isAcceptableChange.
 */
package cynotia;

import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.Constraint;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.FunctionDefinition;
import org.sbml.jsbml.InitialAssignment;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.Unit;
import org.sbml.jsbml.UnitDefinition;

/**
 * ModelCtrl controls the model of the SBML document.
 */
public class ModelCtrl {

    /**
     * One controller per kind of element; isValid calls each one on the elements of its kind.
     */
    FunctionDefinitionCtrl functionDefinitionCtrl = new FunctionDefinitionCtrl();
    UnitDefinitionCtrl unitDefinitionCtrl = new UnitDefinitionCtrl();
    CompartmentCtrl compartmentCtrl = new CompartmentCtrl();
    SpeciesCtrl speciesCtrl = new SpeciesCtrl();
    ParameterCtrl parameterCtrl = new ParameterCtrl();
    InitialAssignmentCtrl initialAssignmentCtrl = new InitialAssignmentCtrl();
    RuleCtrl ruleCtrl = new RuleCtrl();
    ConstraintCtrl constraintCtrl = new ConstraintCtrl();
    ReactionCtrl reactionCtrl = new ReactionCtrl();
    EventCtrl eventCtrl = new EventCtrl();

    public boolean addModel(SBMLDocument sBMLDocument, Model model) {
        // Validation runs first; a document that already has a model is refused, so an existing
        // model can be replaced only through updateModel.
        if (!isValid(model) || sBMLDocument.isSetModel()) {
            return false;
        }

        sBMLDocument.setModel(model);
        return true;
    }

    private boolean isValid(Model model) {
        // Each unit attribute is checked only when set, with Unit.isValidUnit against this same
        // model.
        if (model.isSetSubstanceUnits() && !Unit.isValidUnit(model, model.getSubstanceUnits())) {
            return false; // not acceptable
        }

        if (model.isSetTimeUnits() && !Unit.isValidUnit(model, model.getTimeUnits())) {
            return false; // not acceptable
        }

        if (model.isSetVolumeUnits() && !Unit.isValidUnit(model, model.getVolumeUnits())) {
            return false; // not acceptable
        }

        if (model.isSetAreaUnits() && !Unit.isValidUnit(model, model.getAreaUnits())) {
            return false; // not acceptable
        }

        if (model.isSetLengthUnits() && !Unit.isValidUnit(model, model.getLengthUnits())) {
            return false; // not acceptable
        }

        if (model.isSetExtentUnits() && !Unit.isValidUnit(model, model.getExtentUnits())) {
            return false; // not acceptable
        }

        // Lists that are not set are skipped, so a model with no elements of a kind passes for
        // that kind.
        if (model.isSetListOfCompartments()) {
            for (Compartment comp : model.getListOfCompartments()) {
                if (!compartmentCtrl.isValid(model, comp)) {
                    return false; // not acceptable
                }
            }
        }

        if (model.isSetListOfConstraints()) {
            for (Constraint cons : model.getListOfConstraints()) {
                if (!constraintCtrl.isValid(model, cons)) {
                    return false; // not acceptable
                }
            }
        }

        // EventCtrl.isValid also refuses an event without useValuesFromTriggerTime in a Level 3
        // model, which makes the whole model fail.
        if (model.isSetListOfEvents()) {
            for (Event event : model.getListOfEvents()) {
                if (!eventCtrl.isValid(model, event)) {
                    return false; // not acceptable
                }
            }
        }

        if (model.isSetListOfFunctionDefinitions()) {
            for (FunctionDefinition fd : model.getListOfFunctionDefinitions()) {
                if (!functionDefinitionCtrl.isValid(model, fd)) {
                    return false; // not acceptable
                }
            }
        }

        // An initial assignment whose variable is missing or constant makes the whole model
        // invalid.
        if (model.isSetListOfInitialAssignments()) {
            for (InitialAssignment inAs : model.getListOfInitialAssignments()) {
                if (!initialAssignmentCtrl.isValid(model, inAs)) {
                    return false; // not acceptable
                }
            }
        }

        if (model.isSetListOfParameters()) {
            for (Parameter param : model.getListOfParameters()) {
                if (!parameterCtrl.isValid(model, param)) {
                    return false; // not acceptable
                }
            }
        }

        if (model.isSetListOfReactions()) {
            for (Reaction react : model.getListOfReactions()) {
                if (!reactionCtrl.isValid(model, react)) {
                    return false; // not acceptable
                }
            }
        }

        if (model.isSetListOfRules()) {
            for (Rule rule : model.getListOfRules()) {
                if (!ruleCtrl.isValid(model, rule)) {
                    return false; // not acceptable
                }
            }
        }

        if (model.isSetListOfSpecies()) {
            for (Species species : model.getListOfSpecies()) {
                if (!speciesCtrl.isValid(model, species)) {
                    return false; // not acceptable
                }
            }
        }

        if (model.isSetListOfUnitDefinitions()) {
            for (UnitDefinition ud : model.getListOfUnitDefinitions()) {
                if (!unitDefinitionCtrl.isValid(model, ud)) {
                    return false; // not acceptable
                }
            }
        }

        // Reached only when every set unit attribute and every element of every set list has
        // passed.
        return true;
    }

    /**
     * A model equal to the current one returns true without validation; a document without a
     * model takes a valid one.
     */
    public boolean updateModel(SBMLDocument sBMLDocument, Model newModel) {
        if (newModel.equals(sBMLDocument.getModel())) {
            return true;
        }

        if (!isValid(newModel)) {
            return false;
        }

        // isAcceptableChange accepts every model, so isValid alone decides.
        if (!isAcceptableChange(sBMLDocument, newModel)) {
            return false;
        }

        // The old model is unset before the new one is set.
        sBMLDocument.unsetModel();
        sBMLDocument.setModel(newModel);

        return true;
    }

    private boolean isAcceptableChange(SBMLDocument sBMLDocument, Model newModel) {
        return true;
    }

    public boolean removeModel(SBMLDocument sBMLDocument) {
        // Returns the result of unsetModel on the document.
        return sBMLDocument.unsetModel();
    }

}
