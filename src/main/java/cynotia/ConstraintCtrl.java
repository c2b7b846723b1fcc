/*
 * Creates, appends, replaces and removes constraints in a model's constraint list. setConstraint
 * copies the message, math, annotation, notes and metaId that are set onto a new constraint made
 * by the model. addConstraint appends the caller's object itself, with no duplicate or math check.
 * Updates keep the old constraint's position.
 */
package cynotia;

import org.sbml.jsbml.Constraint;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;

/*
Contraint: 
Attributes: math containing arbitrary expression (optional), 
			message as XMLNode(optional). 
Consistency/validation: 
 math valid. 
 */
public class ConstraintCtrl {
	public boolean setConstraint(Model model, Constraint ele){
		Constraint tempEle=model.createConstraint();
		if(ele.isSetMessage()){
			tempEle.setMessage(ele.getMessage());
		}
		if(ele.isSetMath()){
			tempEle.setMath(ele.getMath());
		}
		if(ele.isSetAnnotation()){
			tempEle.setAnnotation(ele.getAnnotation());
		}
		if(ele.isSetNotes()){
	    	 tempEle.setNotes(ele.getNotes());
	      }
	      if(ele.isSetMetaId()){
	    	  tempEle.setMetaId(ele.getMetaId());
	        }
		System.out.print("listTwo Constraint l \t"+tempEle.getLevel()+" listTwo Constraint  v \t"+tempEle.getVersion());
		return true;
	}
	public boolean addConstraintList(Model model, ListOf<Constraint> constraintList){
		for(Constraint cons:constraintList){
			if(!addConstraint(model, cons)){
				return false;
			}
		}
		return true;
	}
	public boolean addConstraint(Model model, Constraint constraint){
		model.getListOfConstraints().append(constraint);
		return true;
	}
	protected boolean isValid(Model model, Constraint constraint){
		return isValidMath(model,constraint);
	}
	private boolean isValidMath(Model model, Constraint constraint){
		return constraint.isSetMath();
	}
	public boolean updateConstraint(Model model, Constraint oldConstraint, Constraint newConstraint){
		if(oldConstraint.equals(newConstraint)){
			return true;
		}
		// The index is taken before removal so the replacement returns to the same slot;
		// addConstraint is used only when the list is no longer set.
		int index=model.getListOfConstraints().indexOf(oldConstraint);
		model.getListOfConstraints().remove(oldConstraint);
		if(model.isSetListOfConstraints()){
		model.getListOfConstraints().add(index, newConstraint);
		}
		else{
			model.addConstraint(newConstraint);
		}
		return true;
	}
	
	public boolean removeConstraintList(Model model){
		// Drops the whole list at once; a model with no list counts as already cleared.
		return model.isSetListOfConstraints()?model.unsetListOfConstraints():true;
	}
	public boolean removeConstraints(Model model, ListOf<Constraint> constraintList){
		// The results of the single removals are ignored, so this reports true even when a
		// constraint was not in the list.
		for(Constraint cons:constraintList){
			removeConstraint(model, cons);
		}
		
			return true;
		}
	
	
	public boolean removeConstraint(Model model, Constraint constraint){
		return model.getListOfConstraints().remove(constraint);
	}
	public boolean removeConstraint(Model model, String id){
		model.getListOfConstraints().remove(id);
		return true;
	}
	
}
