package cynotia;

import org.sbml.jsbml.Delay;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.JSBML;
import org.sbml.jsbml.Model;

/*
 * Delay
attributes: math containing arbitrary expressions.
1. one delay per event
2. consistency/validation
math valid. 
 */
public class DelayCtrl {
	/**
	 * Gives the event a new delay whose math is parsed again from ele's MathML. Notes and metaId
	 * go onto the new delay.
	 */
	public boolean setDelay(Model model, String id, Delay ele){
		Event tempEle=model.getEvent(id);
		Delay delay = tempEle.createDelay();
		delay.setMath(JSBML.readMathMLFromString(ele.getMathMLString()));
		tempEle.setDelay(delay);
	      if(ele.isSetNotes()){
	    	    delay.setNotes(ele.getNotes());
	        }
	      if(ele.isSetMetaId()){
	    	  delay.setMetaId(ele.getMetaId());
	        }
		System.out.print("listTwo Event l \t"+tempEle.getLevel()+" listTwo Event  v \t"+tempEle.getVersion());
		return true;
	}
	public boolean addDelay(Model model, String eventId, Delay delay){
		// Any existing delay is replaced; a delay that updateDelay rejects is reported.
		return updateDelay(model, eventId, delay);
	}
	protected boolean isValid(Model model,String eventId, Delay delay){
		return isValidMath(model, eventId, delay);
	}
	private boolean isValidMath(Model model,String eventId, Delay delay){
		return delay.isSetMath();
	}
	public boolean updateDelay(Model model,String eventId, Delay newDelay){
		if(!isValid(model,eventId, newDelay)){
			return false;
		}
		Delay currentDelay=model.getEvent(eventId).getDelay();
		// An equal delay leaves the event unchanged.
		if(currentDelay!=null&&currentDelay.equals(newDelay))
			return true;
		// The old delay is unset before the new one is set.
		model.getEvent(eventId).unsetDelay();
		model.getEvent(eventId).setDelay(newDelay);
		return true;
	}
	public boolean removeDelay(Model model,String eventId){
		return model.getEvent(eventId).unsetDelay();
	}

}
