/*
 * Copies, validates, adds, replaces and removes the events of an SBML model held in JSBML.
 * setEvents builds a new event inside the model and rebuilds its delay, priority, trigger and
 * assignment math by writing each source expression to MathML and parsing it back. addEventList
 * and addEvent append the caller's events only after isValid passes. isValid hands the trigger,
 * delay, priority and each assignment to the helper controllers held in fields. updateEvent swaps
 * an event in at its old list position, and the remove methods detach one event, a given list of
 * events or the whole list.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.Delay;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.EventAssignment;
import org.sbml.jsbml.JSBML;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Priority;
import org.sbml.jsbml.Trigger;

/**
 * EventCtrl controls the events of the SBML model.
 */
public class EventCtrl {

    /**
     * Each helper checks one part of an event against the model; isValid calls them in turn and
     * stops at the first that refuses.
     */
    DelayCtrl delayCtrl = new DelayCtrl();
    PriorityCtrl priorityCtrl = new PriorityCtrl();
    TriggerCtrl triggerCtrl = new TriggerCtrl();
    EventAssignmentCtrl eventAssignmentCtrl = new EventAssignmentCtrl();

    // copy model 2
    public boolean setEvents(Model model, Event ele) {
        // createEvent places the new event in the model before any field is filled in; the method
        // returns true in every case.
        Event tmpele = model.createEvent();

        // Progress goes to standard output with print, not println, so consecutive messages run
        // together on one line.
        System.out.print("listTwo Event id \t" + ele.getId());

        if (ele.isSetId() == true) {
            tmpele.setId(ele.getId());
        }
        if (ele.isSetName() == true) {
            tmpele.setName(ele.getName());
        }
        if (ele.isSetAnnotation() == true) {
            tmpele.setAnnotation(ele.getAnnotation());
        }
        if (ele.isSetUseValuesFromTriggerTime() == true) {
            tmpele.setUseValuesFromTriggerTime(ele.getUseValuesFromTriggerTime());
        }


        if (ele.isSetDelay() == true) {
            // The math goes out as a MathML string and is parsed back, so the copy is given a
            // newly parsed expression tree.
            Delay d = tmpele.createDelay();
            d.setMath(JSBML.readMathMLFromString(ele.getDelay().getMathMLString()));
            tmpele.setDelay(d);
        }
        if (ele.isSetPriority() == true) {
            Priority p = tmpele.createPriority();
            p.setMath(JSBML.readMathMLFromString(ele.getPriority().getMathMLString()));
            tmpele.setPriority(p);
        }
        if (ele.isSetTrigger() == true) {
            Trigger t = tmpele.createTrigger();
            t.setMath(JSBML.readMathMLFromString(ele.getTrigger().getMathMLString()));
            // initialValue and persistent are carried over only when the source trigger has them
            // set, and are otherwise left unset on the new trigger.
            if (ele.getTrigger().isSetInitialValue() == true) {
                t.setInitialValue(ele.getTrigger().getInitialValue());
            }
            if (ele.getTrigger().isSetPersistent() == true) {
                t.setPersistent(ele.getTrigger().getPersistent());
            }
            tmpele.setTrigger(t);
        }
        // Each assignment is rebuilt the same way and added once; the variable id is copied as it
        // stands.
        for (EventAssignment eassign : ele.getListOfEventAssignments()) {
            EventAssignment teassign = new EventAssignment(tmpele.getLevel(), tmpele.getVersion());
            teassign.setMath(JSBML.readMathMLFromString(eassign.getMathMLString()));
            teassign.setVariable(eassign.getVariable());
            tmpele.addEventAssignment(teassign);
        }
        if (ele.isSetNotes() == true) {
            tmpele.setNotes(ele.getNotes());
        }
        if (ele.isSetMetaId() == true) {
            tmpele.setMetaId(ele.getMetaId());
        }

        System.out.print("listTwo Event l \t" + tmpele.getLevel() + " listTwo Event  v \t" + tmpele.getVersion());
        return true;
    }

    public boolean addEventList(Model model, ListOf<Event> eventList) {
        for (Event event : eventList) {
            // Stops at the first event that is refused, so the events before it stay appended and
            // the rest are not tried.
            if (!addEvent(model, event)) {
                return false;
            }
        }
        return true;
    }

    public boolean addEvent(Model model, Event event) {
        // Matching is by id only, so an event whose id is already present is skipped and counted
        // as success even when its content differs.
        if (model.getEvent(event.getId()) != null) {
            return true; // event already in model
        }

        if (!isValid(model, event)) {
            return false;
        }

        // The event object that was passed in is appended as it is.
        model.getListOfEvents().append(event);
        return true;
    }

    public boolean isValid(Model model, Event event) {
        // check SBML Level and Version
        if (!((model.getLevel() <= 2) && !(model.getLevel() == 2 && model.getVersion() > 4)) && 
            !event.isSetUseValuesFromTriggerTime()) {
            // Reached for a Level 3 model, or Level 2 with a version above 4, when the event lacks
            // useValuesFromTriggerTime; for example, Level 3 Version 1 without it fails, while
            // Level 2 Version 4 passes this check either way.
            return false; // a SBMLError has occured
        }
        // A trigger is required, and a missing one fails before triggerCtrl is called, so that
        // helper is never given an absent trigger.
        if (!event.isSetTrigger() || !triggerCtrl.isValid(model, event.getId(), event.getTrigger())) {
            return false;
        }

        // Delay and priority are optional and are checked only when present.
        if (event.isSetDelay() && !delayCtrl.isValid(model, event.getId(), event.getDelay())) {
            return false;
        }

        if (event.isSetPriority() && !priorityCtrl.isValid(model, event.getId(), event.getPriority())) {
            return false;
        }

        // An event with no assignments passes this loop.
        for (EventAssignment eas : event.getListOfEventAssignments()) {
            if (!eventAssignmentCtrl.isValid(model, eas)) {
                return false;
            }
        }

        return true;
    }

    public boolean updateEvent(Model model, Event oldEvent, Event newEvent) {
        // An event equal to the old one is accepted without validation.
        if (oldEvent.equals(newEvent)) {
            return true;
        }

        if (!isValid(model, newEvent)) {
            return false;
        }

        // The position is read before removal so that the replacement can go back at the same
        // index.
        int index = model.getListOfEvents().indexOf(oldEvent);
        model.getListOfEvents().remove(oldEvent);

        // If the list is no longer set after removal, model.addEvent is used instead of an indexed
        // insert.
        if (model.isSetListOfEvents()) {
            model.getListOfEvents().add(index, newEvent);
        } else {
            model.addEvent(newEvent);
        }

        return true;
    }

    public boolean removeEvent(Model model, Event event) {
        // Returns whether the list found and removed this object.
        return model.getListOfEvents().remove(event);
    }

    public boolean removeEvent(Model model, String id) {
        // The result of the removal by id is ignored, and true is returned either way.
        model.getListOfEvents().remove(id);
        return true;
    }

    /**
     * eventId is not used; each event is removed in turn, and a miss is ignored.
     */
    public boolean removeEvents(Model model, String eventId, List<Event> eventList) {
        for (Event event : eventList) {
            removeEvent(model, event);
        }

        return true;
    }

    public boolean removeEventList(Model model) {
        // A model without a list of events counts as already cleared.
        if (model.isSetListOfEvents()) {
            return model.unsetListOfEvents();
        }

        return true;
    }
}
