/*
 * Checks EventCtrl and the controllers for an event's parts (EventAssignmentCtrl, TriggerCtrl,
 * DelayCtrl and PriorityCtrl) on the event e1 of Models.ordinary. On Level 3 the trigger's
 * initialValue and persistent flags and the event's useValuesFromTriggerTime flag have to be set,
 * and the helper sets them only there so the same tests run on both levels. The tests read a true
 * result as the change having been made.
 */
package cynotia;

import static cynotia.Models.math;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.sbml.jsbml.Delay;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.EventAssignment;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Priority;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Trigger;

/** Events with their assignments, triggers, delays and priorities, on Level 2 and Level 3. */
public class EventsTest {

    private final EventCtrl events = new EventCtrl();

    /**
     * On Level 3 all three flags are set, to false; on Level 2 only the trigger math is set.
     */
    private static Event event(int level, String id, String trigger) {
        Event event = new Event(id, level, level == 3 ? 1 : 4);
        event.createTrigger().setMath(math(trigger));
        if (level == 3) {
            event.getTrigger().setInitialValue(false);
            event.getTrigger().setPersistent(false);
            event.setUseValuesFromTriggerTime(false);
        }
        return event;
    }

    private static EventAssignment assignment(String variable, String formula) {
        EventAssignment ea = new EventAssignment(2, 4);
        ea.setVariable(variable);
        ea.setMath(math(formula));
        return ea;
    }

    @Test
    public void eventIsCopiedAddedReplacedAndRemovedOnBothLevels() {
        // Runs once on Level 2 version 4 and once on Level 3 version 1.
        for (int level = 2; level <= 3; level++) {
            Model model = Models.ordinary(level, level == 3 ? 1 : 4);
            Model copy = new SBMLDocument(level, level == 3 ? 1 : 4).createModel("copy");
            // The copy needs species A so that e1's assignment to A still names something and the
            // copied event validates.
            copy.createSpecies("A");
            events.setEvents(copy, model.getEvent("e1"));
            assertTrue(events.isValid(copy, copy.getEvent("e1")));
            assertEquals("A", copy.getEvent("e1").getEventAssignment(0).getVariable());

            assertTrue(events.addEvent(model, event(level, "e2", "B > 2")));
            // e3 has no trigger, so it is refused.
            assertFalse(events.addEvent(model, new Event("e3", level, level == 3 ? 1 : 4)));
            Event later = event(level, "e2", "B > 3");
            assertTrue(events.updateEvent(model, model.getEvent("e2"), later));
            // The update puts the very object passed in place of e2, at index 1 after e1.
            assertSame(later, model.getEvent(1));
            assertTrue(events.removeEvent(model, later));
            assertEquals(1, model.getEventCount());
        }
    }

    @Test
    public void level3EventsNeedTheirFlags() {
        Model model = Models.ordinary(3, 1);
        Event noFlag = event(3, "e2", "B > 2");
        noFlag.unsetUseValuesFromTriggerTime();
        assertFalse(events.isValid(model, noFlag));
        // Sets initialValue and useValuesFromTriggerTime but never persistent, and that alone gets
        // it refused.
        Event noPersistent = new Event("e2", 3, 1);
        noPersistent.setUseValuesFromTriggerTime(true);
        noPersistent.createTrigger().setMath(math("B > 2"));
        noPersistent.getTrigger().setInitialValue(true);
        assertFalse(events.isValid(model, noPersistent));
        // The same kind of event, with no flags, passes on Level 2.
        assertTrue(events.isValid(Models.ordinary(2, 4), event(2, "e2", "B > 2")));
    }

    @Test
    public void eventAssignmentsNeedANonConstantVariable() {
        Model model = Models.ordinary(2, 4);
        EventAssignmentCtrl ctrl = new EventAssignmentCtrl();
        assertTrue(ctrl.addEventAssignment(model, "e1", assignment("B", "0")));
        // A second assignment to B in e1 is refused as a duplicate, and one to the constant k1 is
        // refused too.
        assertFalse(ctrl.addEventAssignment(model, "e1", assignment("B", "0")));
        assertFalse(ctrl.addEventAssignment(model, "e1", assignment("k1", "0")));
        EventAssignment toC = assignment("C", "0");
        // Index 1 is the assignment to B added above; retargeting it to C keeps two assignments
        // until five is removed.
        assertTrue(ctrl.updateEventAssignment(model, "e1", model.getEvent("e1").getEventAssignment(1), toC));
        EventAssignment five = assignment("C", "5");
        assertTrue(ctrl.updateEventAssignment(model, "e1", toC, five));
        assertTrue(ctrl.removeEventAssignment(model, "e1", five));
        assertEquals(1, model.getEvent("e1").getEventAssignmentCount());
    }

    @Test
    public void triggerDelayAndPriorityAreReplacedAndRemoved() {
        Model model = Models.ordinary(3, 1);
        TriggerCtrl triggers = new TriggerCtrl();
        Trigger bare = new Trigger(3, 1);
        bare.setMath(math("A > 1"));
        // A Level 3 trigger with neither initialValue nor persistent set is refused.
        assertFalse(triggers.updateTrigger(model, "e1", bare));
        Trigger trigger = bare.clone();
        trigger.setInitialValue(false);
        trigger.setPersistent(false);
        assertTrue(triggers.updateTrigger(model, "e1", trigger));
        assertSame(trigger, model.getEvent("e1").getTrigger());
        // The trigger of e1 can't be removed, while the delay and priority below can.
        assertFalse(triggers.removeTrigger(model, "e1"));

        DelayCtrl delays = new DelayCtrl();
        // A delay with no math is refused.
        assertFalse(delays.updateDelay(model, "e1", new Delay(3, 1)));
        Delay delay = new Delay(math("2"), 3, 1);
        assertTrue(delays.addDelay(model, "e1", delay));
        assertSame(delay, model.getEvent("e1").getDelay());
        assertTrue(delays.removeDelay(model, "e1"));

        PriorityCtrl priorities = new PriorityCtrl();
        Priority priority = new Priority(math("1"), 3, 1);
        assertTrue(priorities.addPriority(model, "e1", priority));
        // A priority with no math can't replace the existing one, which stays as it was.
        assertFalse(priorities.updatePriority(model, "e1", new Priority(3, 1)));
        assertSame(priority, model.getEvent("e1").getPriority());
        // The trigger, delay and priority copied into a fresh model's e1 must still give an event
        // that validates.
        Model copy = Models.ordinary(3, 1);
        priorities.setPriority(copy, "e1", priority);
        delays.setDelay(copy, "e1", delay);
        triggers.setTrigger(copy, "e1", trigger);
        assertTrue(events.isValid(copy, copy.getEvent("e1")));
        assertTrue(priorities.removePriority(model, "e1"));
        assertFalse(model.getEvent("e1").isSetPriority());
    }
}
