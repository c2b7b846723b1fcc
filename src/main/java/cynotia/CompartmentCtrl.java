package cynotia;

import java.util.ArrayList;
import java.util.List;

import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.Unit;
import org.sbml.jsbml.UnitDefinition;

/*
 * Compartment: 
 * Attributes: 
 * 1) id as SId String, 
 * 2) name as String (optional), 
 * 3) spatialDimensions as double (optional), units as String (optional), 
 * 4) size as double(optional), 
 * 5) isConstant as Boolean mandatory.
 * 
 * 1. Uniqueness of the id
 * 2. Consistency/validation: 
 * 1) id set
 * 2) constant set
 * 3) if spatialDimensions is 1/2/3 the units should fit it
 * 3. Constrain the change: 
 * a new id is passed on to dependent species, initial assignment and assignment rule;
 * constant false to true removes the dependent assignment rule.
 * 4. Remove effect: dependent species, assignment rule and initial assignment
 */
public class CompartmentCtrl {
	/**
	 * Copies each attribute that is set on ele into a compartment created in the model; unset
	 * attributes keep their defaults. Always returns true.
	 */
	public boolean setCompartment(Model model, Compartment ele){
		Compartment tempEle=model.createCompartment();
		System.out.print("listTwo Compartment id \t"+ele.getId());
		if(ele.isSetId()){
	    	tempEle.setId(ele.getId());
	    }
		if(ele.isSetName()){
			tempEle.setName(ele.getName());
		}
		if(ele.isSetAnnotation()){
			tempEle.setAnnotation(ele.getAnnotation());
		}
		if(ele.isSetValue()){
			tempEle.setValue(ele.getValue());
		}
		if(ele.isSetConstant()){
			tempEle.setConstant(ele.getConstant());
		}
		if(ele.isSetSize()){
			tempEle.setSize(ele.getSize());
		}
		if(ele.isSetSpatialDimensions()){
			tempEle.setSpatialDimensions(ele.getSpatialDimensions());
		}
		if(ele.isSetUnits()){
			tempEle.setUnits(ele.getUnits());
		}
	      if(ele.isSetNotes()){
	    	    tempEle.setNotes(ele.getNotes());
	        }
	      if(ele.isSetMetaId()){
	    	   tempEle.setMetaId(ele.getMetaId());
	        }
		System.out.print("listTwo Compartment l \t"+tempEle.getLevel()+" listTwo Compartment  v \t"+tempEle.getVersion());
		return true;
	}
	public boolean addCompartmentList(Model model, ListOf<Compartment> compartmentList){
		for(Compartment comp:compartmentList){
			if(!addCompartment(model, comp)){
				return false;
			}
		}
		return true;
	}
	public boolean addCompartment(Model model, Compartment compartment){
		// Added only when valid and no compartment with this id exists; otherwise the model is
		// left unchanged.
		if(isValid(model, compartment)&&!model.containsCompartment(compartment.getId())) {
			model.addCompartment(compartment);
			return true;
		}
		return false;
	}
	public boolean isValid(Model model, Compartment compartment) {
		// Needs an id, a set constant flag and units that fit the spatial dimensions.
		return compartment.isSetId()&&compartment.isSetConstant()&&isValidUnit(model,compartment);
	}
	
	private boolean isValidUnit(Model model, Compartment compartment){
		// A compartment without units passes.
		if(!compartment.isSetUnits()){
			return true;
		}
		Unit unit=null;
		String id=compartment.getUnits();
		if(Unit.isValidUnit(model, id)&&Unit.isUnitKind(id, 1, 1)){
		UnitDefinition ud=model.getUnitDefinition(id);
		for(Unit u:ud.getListOfUnits()){
			if(u.getKind().getName().equals(id)){
			    unit=u;}
			}
		}
		// Without spatial dimensions the units are not checked further.
		if(!compartment.isSetSpatialDimensions()) {
			return true;}
			// Units that name no unit kind are checked through their definition; unknown units fail.
			UnitDefinition def=model.getUnitDefinition(id);
			if(unit==null&&def==null){
				return false;
			}
			// The dimension is cast to int, so 3.0 checks volume and 2.7 checks area; anything
			// outside 1 to 3 fails.
			switch((int) compartment.getSpatialDimensions()) {
			case 1:
	       		 return unit!=null?unit.isVariantOfLength():def.isVariantOfLength();
	       	case 2:
	       		return unit!=null?unit.isVariantOfArea():def.isVariantOfArea();	
	       	case 3:
	        	 return unit!=null?unit.isVariantOfVolume():def.isVariantOfVolume();
	          default:
	              return false;
	    }
	}
	/**
	 * Order matters: equality, then validity, then isAcceptableChange, which already rewrites
	 * dependents on a rename before deciding.
	 */
	public boolean updateCompartment(Model model, Compartment oldCompartment, Compartment newCompartment){
		if(oldCompartment.equals(newCompartment)){
			return true;
		}
		if(!isValid(model, newCompartment)){
			return false;
		}
		if(!isAcceptableChange(model, oldCompartment, newCompartment)){
			return false;
		}
		// The new compartment takes the old one's slot; if removal left the list unset, it is
		// added instead.
		int index=model.getListOfCompartments().indexOf(oldCompartment);
		model.getListOfCompartments().remove(oldCompartment);
		if(!model.isSetListOfCompartments()){
		model.addCompartment(newCompartment);
		}
		else{
			model.getListOfCompartments().add(index, newCompartment);
		}
		return true;
	}
	
	private boolean isAcceptableChange(Model model, Compartment oldCompartment, Compartment newCompartment){
		// Ids are compared exactly, so a change from "C" to "c" is a rename.
		if(!oldCompartment.getId().equals(newCompartment.getId())){
	      for(Species sp:dependentSpecies(model,oldCompartment))
	    	  sp.setCompartment(newCompartment.getId()); 
	      if(model.getInitialAssignment(oldCompartment.getId())!=null) {
	    	  model.getInitialAssignment(oldCompartment.getId()).setVariable(newCompartment.getId());
	      }
	      // The assignment rule is renamed only when both old and new compartments are
	      // non-constant and the compartment has one.
	      if((!oldCompartment.getConstant())&&(!newCompartment.getConstant())&&dependentAssignmentRule(model, oldCompartment)!=null){
	    	  dependentAssignmentRule(model, oldCompartment).setVariable(newCompartment.getId());
	      }
		}
		if((oldCompartment.getSpatialDimensions()==newCompartment.getSpatialDimensions()&&!oldCompartment.getUnits().equalsIgnoreCase(newCompartment.getUnits()))||isValidUnit(model, newCompartment)){
			// Turning a compartment from non-constant to constant drops the rule that assigned it.
			if((!oldCompartment.getConstant())&&(newCompartment.getConstant())&&model.isSetListOfRules()){
		    	  model.getListOfRules().remove(dependentAssignmentRule(model, oldCompartment));
		      }
        return true;
		}
		return false;
	}
	
	public boolean removeCompartmentList(Model model){
		// Unsets the whole list without touching dependents; returns true when no list is set.
		return model.isSetListOfCompartments()?model.unsetListOfCompartments():true;
	}
	
	public boolean removeCompartments(Model model, ListOf<Compartment> compartmentList){
		for(Compartment comp:compartmentList){
			removeCompartment(model, comp);
		}
		return true;
	}
	public boolean removeCompartment(Model model, Compartment compartment){
		// Dependents go first, while the compartment id is still available to match them.
		removeDependents(model, compartment);
		return model.getListOfCompartments().remove(compartment);
	}
	public boolean removeCompartment(Model model, String id){
		if(!model.containsCompartment(id)){
			return false;
		}
		return removeCompartment(model, model.getCompartment(id));
	}
	
	/**
	 * Removes the species in the compartment, its assignment rule when it is non-constant, and its
	 * initial assignment.
	 */
	private boolean removeDependents(Model model, Compartment compartment){
		SpeciesCtrl spCtrl=new SpeciesCtrl();
		for(Species sp:dependentSpecies(model,compartment)){
		spCtrl.removeSpecies(model,sp);
	    }
       if(!compartment.getConstant()&&model.isSetListOfRules()){
    	   AssignmentRuleCtrl asRCtrl=new AssignmentRuleCtrl();
    	   asRCtrl.removeAssignmentRule(model, dependentAssignmentRule(model, compartment));
       }
       if(model.isSetListOfInitialAssignments()){
    	   InitialAssignmentCtrl inAsCtrl=new InitialAssignmentCtrl();
    	   inAsCtrl.removeInitialAssignment(model, compartment.getId());
       }
       return true;
	}
	
	private List<Species> dependentSpecies(Model model, Compartment compartment){
		List<Species> spList=new ArrayList<Species>();
		for(Species sp:model.getListOfSpecies()){
			 // Compartment ids are matched exactly, as SBML ids are case-sensitive.
			 if(sp.getCompartment().equals(compartment.getId())){
				 spList.add(sp);
				 }
		      }
		return spList;
	}
	/**
	 * Returns the first assignment rule whose variable is the compartment id, or null when none
	 * does.
	 */
	private AssignmentRule dependentAssignmentRule(Model model, Compartment compartment){
		for(Rule rule: model.getListOfRules()){
			if(rule.isAssignment()&&((AssignmentRule) rule).getVariable().equals(compartment.getId())){
				return (AssignmentRule) rule;
			}
		}
		return null;
	}
	
}
