package cynotia;

import org.sbml.jsbml.Event;
import org.sbml.jsbml.JSBML;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Priority;

/* A helper class that controls the interaction between priority and the other SBML entities
 * The Priority is similar to the Trigger element. In simulation semantics, when multiple events fire
 * at the same point in time, the Priority and Delay elements govern the moment-of-firing order, 
 * i.e. which event executes first.
 */
public class PriorityCtrl {

    /**
     * This function set each priority object for the given model with it valid
     * ID.
     *
     * @param model
     * @param id
     * @param ele
     * @return true if setPriority is done successfully
     */
    public boolean setPriority(Model model, String id, Priority ele) {
        // Builds a fresh priority on the event, with its math parsed again from ele's MathML
        // string. Notes and metaId are copied onto the new priority. Always returns true.
        Event tempEle = model.getEvent(id);
        Priority priority = tempEle.createPriority();
        priority.setMath(JSBML.readMathMLFromString(ele.getMathMLString()));
        tempEle.setPriority(priority);
        if (ele.isSetNotes()) {
            priority.setNotes(ele.getNotes());
        }
        if (ele.isSetMetaId()) {
            priority.setMetaId(ele.getMetaId());
        }
        System.out.print("listTwo Event l \t" + tempEle.getLevel() + " listTwo Event  v \t" + tempEle.getVersion());
        return true;
    }

    /**
     * This function add a valid priority object for the given model with the
     * given event ID.
     *
     * @param model
     * @param eventId
     * @param priority
     * @return true if AddPriority is done successfully
     */
    public boolean addPriority(Model model, String eventId, Priority priority) {
        // A priority without math is rejected by updatePriority, and so reported.
        return updatePriority(model, eventId, priority);
    }

    /**
     * This function check the validates the priority. It checks if the priority
     * has a MathML expression.
     *
     * @param model
     * @param eventId
     * @param priority
     * @return true if the priority has a MathML expression
     */
    protected boolean isValid(Model model, String eventId, Priority priority) {
        return isValidMath(model, eventId, priority);
    }

    private boolean isValidMath(Model model, String eventId, Priority priority) {
        // Only checks that math is set. The model and event id play no part.
        return priority.isSetMath();
    }
/**
     * This function updates a priority object by checking the validity of
     * the new priority and replacing the old priority of the event with it.
     *
     * @param model
     * @param eventId
     * @param newPriority
     * @return true if the priority is updated succesfully
     */
    public boolean updatePriority(Model model, String eventId, Priority newPriority) {
        if (!isValid(model, eventId, newPriority)) {
            return false;
        }
        // An equal priority leaves the event untouched.
        if (newPriority.equals(model.getEvent(eventId).getPriority())) {
            return true;
        }
        // The old priority is unset before the new one is set.
        model.getEvent(eventId).unsetPriority();
        model.getEvent(eventId).setPriority(newPriority);
        return true;
    }
  /**
     * This function removes the priority object for the given model with the
     * given eventId.
     *
     * @param model
     * @param eventId
     * @return true if the priority is removed from the model
     */
    public boolean removePriority(Model model, String eventId) {
        // Always returns true, even when the event has no priority.
        model.getEvent(eventId).unsetPriority();
        return true;
    }

}
