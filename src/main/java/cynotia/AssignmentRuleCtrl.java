package cynotia;

import java.util.ArrayList;

import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.Variable;

/*
 * AssignmentRule: 
Attributes: math containing arbitrary expression, 
			variable as Symbol string.
1. uniqueness: an equal rule is not added twice.
2. consistency/validation:  
1) variable valid: 
	 A variable should reference a non-constant element of the model.
2) math valid: 
	math valid
3. constrain the change:
    a changed variable must stay valid; with the same variable, the math must be set.
 */
public class AssignmentRuleCtrl {
	/**
	 * Stops at the first rule that addAssignmentRule refuses; earlier rules stay in the model.
	 */
	public boolean addAssignmentRuleList(Model model, ListOf<AssignmentRule> assignmentRuleList){
		for(AssignmentRule ar:assignmentRuleList){
			if(!addAssignmentRule(model, ar)){
				return false;
			}
		}
		return true;
	}
	/**
	 * An equal rule already present counts as success. Otherwise the rule's variable must be
	 * valid, but its math is not checked here.
	 */
	public boolean addAssignmentRule(Model model, AssignmentRule assignmentRule){
		for(Rule r:model.getListOfRules()){
			if(r.equals(assignmentRule)){
				return true;
			}
		}
		if(!isValidVariable(model, assignmentRule)){
			return false;
		}
		model.getListOfRules().append(assignmentRule);
		return true;
	}
	public boolean isValid(Model model, AssignmentRule assignmentRule){
		return assignmentRule.isSetVariable()&&isValidVariable(model,assignmentRule)&&isValidMath(model,assignmentRule);
	}
	/**
	 * The variable must resolve through findVariable to a non-constant element; an unknown id
	 * fails.
	 */
	protected boolean isValidVariable(Model model, AssignmentRule assignmentRule){
		Variable var=model.findVariable(assignmentRule.getVariable());
		return (var!=null&&!var.isConstant());
	}
	private boolean isValidMath(Model model, AssignmentRule assignmentRule){
		return assignmentRule.isSetMath();
	}
	
	/**
	 * An equal rule returns true before any check; otherwise the new rule keeps the old one's
	 * position.
	 */
	public boolean updateAssignmentRule(Model model, AssignmentRule oldAssignmentRule, AssignmentRule newAssignmentRule){
		if(oldAssignmentRule.equals(newAssignmentRule)){
			return true;
		}
		if(!isAcceptableChange(model, oldAssignmentRule, newAssignmentRule)){
			return false;
		}
		int index=model.getListOfRules().indexOf(oldAssignmentRule);
		model.getListOfRules().remove(oldAssignmentRule);
		// Removing the only rule can leave the list unset, so addRule is used then.
		if(model.isSetListOfRules()){
		model.getListOfRules().add(index, newAssignmentRule);
		}
		else{
			model.addRule(newAssignmentRule);
		}
		return true;
	}
	/**
	 * A changed variable must be valid; a change to the math alone needs math that is set.
	 */
	protected boolean isAcceptableChange(Model model, AssignmentRule oldAssignmentRule, AssignmentRule newAssignmentRule){
        if(!oldAssignmentRule.getVariable().equals(newAssignmentRule.getVariable())){
        	return isValidVariable(model, newAssignmentRule);
        }
		return isValidMath(model, newAssignmentRule);
	}
	
	public boolean removeAssignmentRule(Model model, AssignmentRule assignmentRule){
		return model.getListOfRules().remove(assignmentRule);
	}
	public boolean removeAssignmentRule(Model model, String id){
		model.getListOfRules().remove(id);
		return true;
	}
	
	public boolean removeAssignmentRuleList(Model model){
		  for(Rule rule: new ArrayList<Rule>(model.getListOfRules())){
			  if(rule.isAssignment()){
				  removeAssignmentRule(model,(AssignmentRule) rule);
			  }
		  }
		return true;
	}
	
	public boolean removeAssignmentRules(Model model, ListOf<AssignmentRule> assignmentRuleList){
		for(AssignmentRule ar:assignmentRuleList){
			removeAssignmentRule(model, ar);
		}
		return true;
	}

}
