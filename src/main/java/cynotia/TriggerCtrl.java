package cynotia;

import org.sbml.jsbml.Event;
import org.sbml.jsbml.JSBML;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Trigger;

/**
 * Copies and replaces event triggers, checking required attributes against the model's SBML level.
 */
public class TriggerCtrl {

    /**
     * Always returns true. Math is copied by serialising to MathML and parsing it again, so the
     * event gets its own parsed tree rather than the node held by ele. Notes and metaId are copied
     * onto the new trigger.
     */
    public boolean setTrigger(Model M, String id, Trigger ele) {

        Event tempEle = M.getEvent(id);
        Trigger trigger = tempEle.createTrigger();
        trigger.setMath(JSBML.readMathMLFromString(ele.getMathMLString()));

        if (ele.isSetInitialValue()) {
            trigger.setInitialValue(ele.getInitialValue());
        }
        if (ele.isSetPersistent()) {
            trigger.setPersistent(ele.getPersistent());
        }
        tempEle.setTrigger(trigger);

        if (ele.isSetNotes()) {
            trigger.setNotes(ele.getNotes());
        }
        if (ele.isSetMetaId()) {
            trigger.setMetaId(ele.getMetaId());
        }

        System.out.print("listTwo Event l \t" + tempEle.getLevel() + " listTwo Event  v \t" + tempEle.getVersion());
        return true;
    }

    /**
     * Ignores the result of updateTrigger, so this returns true even when the trigger was
     * rejected.
     */
    public boolean addTrigger(Model model, String eventId, Trigger trigger) {

        updateTrigger(model, eventId, trigger);

        return true;
    }

    /**
     * Level 3 also needs initialValue and persistent to be set; lower levels only need math.
     */
    public boolean isValid(Model model, String eventId, Trigger eventTrigger) {
        if (model.getLevel() >= 3) {
            return eventTrigger.isSetInitialValue() && eventTrigger.isSetPersistent() && isValidMath(model, eventId, eventTrigger);
        } else {
            return isValidMath(model, eventId, eventTrigger);
        }
    }

    /**
     * Only checks that math is set; model and eventId are not consulted.
     */
    private boolean isValidMath(Model model, String eventId, Trigger eventTrigger) {
        return eventTrigger.isSetMath();
    }

    /**
     * Returns false and leaves the event untouched when the trigger is invalid.
     */
    public boolean updateTrigger(Model model, String eventId, Trigger newTrigger) {
        if (!isValid(model, eventId, newTrigger)) {
            return false;
        }

        // the event may not have a trigger yet
        if (newTrigger.equals(model.getEvent(eventId).getTrigger())) {
            return true;
        }
        model.getEvent(eventId).unsetTrigger();
        model.getEvent(eventId).setTrigger(newTrigger);

        return true;
    }

    public boolean removeTrigger(Model model, String eventId) {
        return false;
    }
}
