/*
 * Copies, adds, validates, replaces and removes the initial assignments of an SBML model.
 * setInitialAssignments creates an assignment in the model and gives it the source's variable,
 * math, notes, metaId and annotation. addInitialAssignmentList swaps in a whole list, while
 * addInitialAssignment appends one entry after an equality scan and a variable check.
 * isValidVariable and isValidMath serve both isValid and the update path, where isAcceptableChange
 * picks one of them depending on whether the variable changed.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.InitialAssignment;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Variable;

public class InitialAssignmentCtrl {

    // copy model 2
    public boolean setInitialAssignments(Model model, InitialAssignment ele) {
        // createInitialAssignment puts the new entry into the model at once; the method returns
        // true in every case.
        InitialAssignment tmpele = model.createInitialAssignment();

        System.out.print("listTwo InAssign id \t" + ele.getVariable());

        if (ele.isSetVariable() == true) {
            tmpele.setVariable(ele.getVariable());
        }
        if (ele.isSetMath() == true) {
            tmpele.setMath(ele.getMath());
        }
        if (ele.isSetNotes() == true) {
            tmpele.setNotes(ele.getNotes());
        }
        if (ele.isSetMetaId() == true) {
            tmpele.setMetaId(ele.getMetaId());
        }
        if (ele.isSetAnnotation() == true) {
            tmpele.setAnnotation(ele.getAnnotation());
        }

        System.out.print("listTwo InAssign l \t" + tmpele.getLevel() + " listTwo InAssign  v \t" + tmpele.getVersion());

        return true;
    }

    public boolean addInitialAssignmentList(Model model, ListOf<InitialAssignment> initialAssignmentList) {
        // TODO ingen sjekk for duplikater eller format for denne listen

        model.setListOfInitialAssignments(initialAssignmentList);

        // The list that was passed in takes the place of any earlier list as a whole, and true is
        // returned whatever it contains.
        return true;
    }

    public boolean addInitialAssignment(Model model, InitialAssignment initialAssignment) {

        // Duplicates are found with equals over the whole list, not by variable, so a second
        // assignment to the same variable with different math gets past this loop.
        for (InitialAssignment ias : model.getListOfInitialAssignments()) {
            if (ias.equals(initialAssignment)) {
                return true; // Already contained in model
            }
        }

        // Only the variable is checked on this path; unlike isValid, math that is unset is not
        // refused here.
        if (!isValidVariable(model, initialAssignment)) {
            return false;
        }

        model.getListOfInitialAssignments().append(initialAssignment);
        return true;
    }

    public boolean isValid(Model model, InitialAssignment initialAssignment) {
        // Requires a symbol, a variable that exists in the model and is not constant, and math;
        // for example, an assignment to a parameter declared constant fails on the variable check.
        return initialAssignment.isSetSymbol() && isValidVariable(model, initialAssignment) && isValidMath(model, initialAssignment);
    }

    public boolean isValidVariable(Model model, InitialAssignment initialAssignment) {
        // findVariable resolves the id among the model's variables; a null result means no such
        // id, which gives false.
        Variable var = model.findVariable(initialAssignment.getVariable());
        return (var != null) && !var.isConstant();
    }

    public boolean isValidMath(Model model, InitialAssignment initialAssignment) {
        return initialAssignment.isSetMath();

    }

    public boolean updateInitialAssignment(Model model, InitialAssignment oldInitialAssignment, InitialAssignment newInitialAssignment) {
        // An equal assignment is accepted without any check.
        if (oldInitialAssignment.equals(newInitialAssignment)) {
            return true;
        }

        // isAcceptableChange is used instead of isValid, so only the part that changed is checked.
        if (!isAcceptableChange(model, oldInitialAssignment, newInitialAssignment)) {
            return false;
        }

        // The index is read before removal so that the replacement goes back at the same position.
        int index = model.getListOfInitialAssignments().indexOf(oldInitialAssignment);
        model.getListOfInitialAssignments().remove(oldInitialAssignment);

        // If the list is not set after removal, the model's addInitialAssignment is used instead
        // of an indexed insert.
        if (model.isSetListOfInitialAssignments()) {
            model.getListOfInitialAssignments().add(index, newInitialAssignment);
        } else {
            model.addInitialAssignment(newInitialAssignment);
        }

        return true;
    }

    public boolean isAcceptableChange(Model model, InitialAssignment oldInitialAssignment, InitialAssignment newInitialAssignment) {
        // a changed variable must be an existing, non-constant variable
        if (!oldInitialAssignment.getVariable().equals(newInitialAssignment.getVariable())) {
            // Returns here without looking at the math, so when the variable changes, the variable
            // check alone decides.
            return isValidVariable(model, newInitialAssignment);
        }

        // Reached when the variable is unchanged, so an edit of the math needs only math that is
        // set.
        return isValidMath(model, newInitialAssignment);
    }

    public boolean removeInitialAssignment(Model model, InitialAssignment initialAssignment) {
        return model.getListOfInitialAssignments().remove(initialAssignment);
    }

    public boolean removeInitialAssignment(Model model, String id) {
        // The id is resolved through model.getInitialAssignment, and the object it returns is
        // handed to the object removal, whose result is returned.
        return removeInitialAssignment(model, model.getInitialAssignment(id));
    }

    /**
     * eventId is not used; each assignment is removed in turn, and a miss is ignored.
     */
    public boolean removeInitialAssignments(Model model, String eventId, List<InitialAssignment> initialAssignmentList) {
        for (InitialAssignment inAs : initialAssignmentList) {
            removeInitialAssignment(model, inAs);
        }

        return true;
    }

    public boolean removeInitialAssignmentList(Model model) {
        // An absent list counts as already cleared.
        if (model.isSetListOfInitialAssignments()) {
            return model.unsetListOfInitialAssignments();
        }
        return true;
    }

}
