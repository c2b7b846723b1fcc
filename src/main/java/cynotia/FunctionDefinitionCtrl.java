/*
 * Copies, adds, validates, replaces and removes the function definitions of an SBML model.
 * setFunctionDefinition builds a copy inside the model, while the add methods append the caller's
 * own objects and check only for a duplicate id. isValid, which ModelCtrl uses when it checks a
 * whole model, requires an id and math. updateFunctionDefinition puts the replacement at the list
 * position of the definition it replaces.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.FunctionDefinition;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;

/**
 * FunctionDefinitionCtrl controls the function definitions of the SBML model.
 */
public class FunctionDefinitionCtrl {

    // copy model 2
    public boolean setFunctionDefinition(Model model, FunctionDefinition ele) {
        // Id, name, math, annotation, notes and metaId are carried over into a definition newly
        // created in model; the math is copied, not shared. Always returns true.
        FunctionDefinition tmpele = model.createFunctionDefinition();

        // Progress is printed without a line break, so messages from successive copies run
        // together.
        System.out.print("listTwo FunctionDefinition id \t" + ele.getId());

        if (ele.isSetId() == true) {
            tmpele.setId(ele.getId());
        }
        if (ele.isSetName() == true) {
            tmpele.setName(ele.getName());
        }
        if (ele.isSetMath() == true) {
            tmpele.setMath(ele.getMath().clone());
        }

        if (ele.isSetAnnotation() == true) {
            tmpele.setAnnotation(ele.getAnnotation());
        }

        if (ele.isSetNotes() == true) {
            tmpele.setNotes(ele.getNotes());
        }
        if (ele.isSetMetaId() == true) {
            tmpele.setMetaId(ele.getMetaId());
        }

        System.out.print("listTwo FunctionDefinition l \t" + tmpele.getLevel() + " listTwo FunctionDefinition  v \t" + tmpele.getVersion());
        return true;
    }

    public boolean addFunctionDefinitionList(Model model, ListOf<FunctionDefinition> functionDefinitionList) {
        for (FunctionDefinition fd : functionDefinitionList) {
            // addFunctionDefinition returns true in every case, so this early exit is never taken
            // and the whole list is always walked.
            if (!addFunctionDefinition(model, fd)) {
                return false;
            }
        }
        return true;
    }

    public boolean addFunctionDefinition(Model model, FunctionDefinition functionDefinition) {
        // only added if no function definition with this id exists yet
        if (!model.containsFunctionDefinition(functionDefinition.getId())) {
            model.getListOfFunctionDefinitions().append(functionDefinition);
        }
        // True whether the definition was appended or skipped as a duplicate id.
        return true;
    }

    public boolean isValid(Model model, FunctionDefinition functionDefinition) {
        // Both an id and math are needed; for example, a definition with id f but no math fails.
        return functionDefinition.isSetId() && isValidMath(model, functionDefinition);
    }

    private boolean isValidMath(Model model, FunctionDefinition functionDefinition) {
        // Only the presence of math is checked, not what it contains.
        return functionDefinition.isSetMath();
    }

    public boolean updateFunctionDefinition(Model model, FunctionDefinition oldFunctionDefinition, FunctionDefinition newFunctionDefinition) {
        // An equal definition is accepted as it is; otherwise the new one replaces the old without
        // a call to isValid.
        if (oldFunctionDefinition.equals(newFunctionDefinition)) {
            return true;
        }

        // The index is read before removal so that the replacement lands at the same position.
        int index = model.getListOfFunctionDefinitions().indexOf(oldFunctionDefinition);
        model.getListOfFunctionDefinitions().remove(oldFunctionDefinition);

        // When the list is not set after removal, the model's addFunctionDefinition is used
        // instead of an indexed insert.
        if (model.isSetListOfFunctionDefinitions()) {
            model.getListOfFunctionDefinitions().add(index, newFunctionDefinition);
        } else {
            model.addFunctionDefinition(newFunctionDefinition);
        }

        return true;
    }

    public boolean removeFunctionDefinition(Model model, FunctionDefinition functionDefinition) {
        return model.getListOfFunctionDefinitions().remove(functionDefinition);
    }

    public boolean removeFunctionDefinition(Model model, String id) {
        // True is returned whatever the removal by id found.
        model.getListOfFunctionDefinitions().remove(id);
        return true;
    }

    /**
     * eventId is not used; each definition is removed in turn, and a miss is ignored.
     */
    public boolean removeFunctionDefinitions(Model model, String eventId, List<FunctionDefinition> functionDefinitionList) {
        for (FunctionDefinition fd : functionDefinitionList) {
            removeFunctionDefinition(model, fd);
        }

        return true;
    }

    public boolean removeFunctionDefinitionList(Model model) {
        // An absent list counts as already cleared.
        if (model.isSetListOfFunctionDefinitions()) {
            return model.unsetListOfFunctionDefinitions();
        }

        return true;
    }

}
