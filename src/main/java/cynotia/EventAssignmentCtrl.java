package cynotia;

import java.util.List;

import org.sbml.jsbml.Event;
import org.sbml.jsbml.EventAssignment;
import org.sbml.jsbml.JSBML;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Variable;

/*
 * EventAssignment
 * Attributes: 
 * 1) variable as Symbol string,
 * 2) math containing arbitrary expression
1. uniqueness per event: 
	an equal EventAssignment is not added twice to an Event. 
2. consistency/validation: 
	variable valid:
         A variable should reference a non-constant element of the Model. 
	math valid. 
3. constrain the change:
	a changed variable must stay valid; with the same variable, the math must be set.
 */
public class EventAssignmentCtrl {
	
	/**
	 * Builds an assignment with math parsed again from ele's MathML and the same variable, and
	 * adds it to the event once. Notes and metaId go onto the new assignment.
	 */
	public boolean setEventsEventAssignment(Model model,String id,EventAssignment ele){
		Event tempEle=model.getEvent(id);
		EventAssignment teassign = new EventAssignment(tempEle.getLevel(), tempEle.getVersion());
		teassign.setMath(JSBML.readMathMLFromString(ele.getMathMLString()));
		teassign.setVariable(ele.getVariable());
		tempEle.addEventAssignment(teassign);
	      if(ele.isSetNotes()){
	    	    teassign.setNotes(ele.getNotes());
	        }
	      if(ele.isSetMetaId()){
	    	  teassign.setMetaId(ele.getMetaId());
	        }
		System.out.print("listTwo Event l \t"+tempEle.getLevel()+" listTwo Event  v \t"+tempEle.getVersion());
		return true;
	}

	/**
	 * Stops at the first assignment refused; earlier ones stay on the event.
	 */
	public boolean addEventAssignmentList(Model model,String eventId, ListOf<EventAssignment> eventAssignmentList ){
		for(EventAssignment eventAs:eventAssignmentList){
			if(!addEventAssignment(model, eventId, eventAs)){
				return false;
			}
		}
		return true;
	}
	/**
	 * Validity is checked before uniqueness. Unlike rules, a duplicate here returns false.
	 */
	public boolean addEventAssignment(Model model,String eventId, EventAssignment eventAssignment ){
		if(!isValid(model, eventAssignment))
			return false;
		if(!isNew(model,eventId, eventAssignment))
			return false;
		// The event with eventId must already exist.
		model.getEvent(eventId).getListOfEventAssignments().append(eventAssignment);
		return true;
	}
	private boolean isNew(Model model,String eventId, EventAssignment eventAssignment){
		for(EventAssignment eas:model.getEvent(eventId).getListOfEventAssignments()){
			if(eas.equals(eventAssignment))
				return false;
		}
		return true;
	}
	public boolean isValid(Model model, EventAssignment eventAssignment){
		return eventAssignment.isSetVariable()&&isValidVariable(model, eventAssignment)&&isValidMath(model,eventAssignment);
	}
	/**
	 * An unset variable, an unknown id or a constant element all fail.
	 */
	private boolean isValidVariable(Model model, EventAssignment eventAssignment){
		if(!eventAssignment.isSetVariable()){
			return false;
		}
		Variable var=model.findVariable(eventAssignment.getVariable());
		return (var!=null&&!var.isConstant());
	}
	private boolean isValidMath(Model model, EventAssignment eventAssignment){
		return eventAssignment.isSetMath();
	}
	
	/**
	 * Validity is checked before equality, so an invalid assignment is refused even when it equals
	 * the old one.
	 */
	public boolean updateEventAssignment(Model model, String eventId,EventAssignment oldEventAssignment, EventAssignment newEventAssignment){
		if(!isValid(model, newEventAssignment)){
			return false;
		}
		if(oldEventAssignment.equals(newEventAssignment)){
			return true;
		}
		if(!isAcceptableChange(model, oldEventAssignment, newEventAssignment)){
			return false;
		}
		// The new assignment takes the old one's slot; if removal left the list unset, it is added
		// instead.
		int index=model.getEvent(eventId).getListOfEventAssignments().indexOf(oldEventAssignment);
		model.getEvent(eventId).getListOfEventAssignments().remove(oldEventAssignment);
		if(model.getEvent(eventId).isSetListOfEventAssignments()){
		model.getEvent(eventId).getListOfEventAssignments().add(index, newEventAssignment);
		}
		else{
			model.getEvent(eventId).addEventAssignment(newEventAssignment);
		}
		return true;
	}
	/**
	 * A changed variable must be valid; a change to the math alone needs math that is set.
	 */
	protected boolean isAcceptableChange(Model model, EventAssignment oldEventAssignment, EventAssignment newEventAssignment){
        if(!oldEventAssignment.getVariable().equals(newEventAssignment.getVariable())){
        	return isValidVariable(model,newEventAssignment);
        }
		return isValidMath(model,newEventAssignment);
	}
	
	public boolean removeEventAssignment(Model model,String eventId, EventAssignment eventAssignment ){
		// The outcome of the removal is not checked, so this always reports true.
		model.getEvent(eventId).getListOfEventAssignments().remove(eventAssignment);
		return true;
	}
	
	public boolean removeEventAssignment(Model model,String eventId, String id ){
		model.getEvent(eventId).getListOfEventAssignments().remove(id);
		return true;
	}
	public boolean removeEventAssignments(Model model, String eventId, List<EventAssignment> eventAssignmentList){
		for(EventAssignment eas:eventAssignmentList){
			removeEventAssignment(model, eventId, eas);
		}
		return true;
	}
	public boolean removeEventAssignmentList(Model model, String eventId){
		// Returns true when the event has no assignment list.
		return model.getEvent(eventId).isSetListOfEventAssignments()? model.getEvent(eventId).unsetListOfEventAssignments():true;
	}

}
