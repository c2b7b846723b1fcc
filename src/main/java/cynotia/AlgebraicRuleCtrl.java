/*
 * Adds, replaces and removes algebraic rules in a model's rule list, which they share with other
 * rule kinds. Adding skips a rule equal to one already there. Updating swaps a rule in place only
 * when the old and new rules both report themselves algebraic.
 */
package cynotia;

import java.util.ArrayList;

import org.sbml.jsbml.AlgebraicRule;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Rule;

/*
 * AlgebraicRule: 
Attributes: math containing arbitrary expression
1. uniqueness: an equal rule is not added twice
2. consistency/validation: 
    math valid
3. constrain the change:
    algebraicRule stay algebraic
 */
public class AlgebraicRuleCtrl {
	/**
	 * Stops at the first rejected rule and keeps the ones added before it; addAlgebraicRule never
	 * returns false, so every rule in the list gets appended.
	 */
	public boolean addAlgebraicRuleList(Model model, ListOf<AlgebraicRule> algebraicRuleList){
		for(AlgebraicRule ar:algebraicRuleList){
			if(!addAlgebraicRule(model, ar)){
				return false;
			}
		}
		return true;
	}
	public boolean addAlgebraicRule(Model model, AlgebraicRule algebraicRule){
		// The new rule is compared with rules of every kind; a match counts as success and nothing
		// is added.
		for(Rule r:model.getListOfRules()){
			if(r.equals(algebraicRule)){
				return true;
			}
		}
		model.getListOfRules().append(algebraicRule);
		return true;
	}
	protected boolean isValid(Model model, AlgebraicRule algebraicRule){
		return isValidMath(model,algebraicRule);
	}
	private boolean isValidMath(Model model, AlgebraicRule algebraicRule){
		return algebraicRule.isSetMath();
	}
	
	public boolean updateAlgebraicRule(Model model, AlgebraicRule oldAlgebraicRule, AlgebraicRule newAlgebraicRule){
		if(oldAlgebraicRule.equals(newAlgebraicRule)){
			return true;
		}
		if(!isAcceptableChange(model, oldAlgebraicRule, newAlgebraicRule)){
			return false;
		}
		// The position is read before removal so the new rule takes the old one's slot; an old
		// rule at index 2 leaves rules 0 and 1 in front of its replacement.
		int index=model.getListOfRules().indexOf(oldAlgebraicRule);
		model.getListOfRules().remove(oldAlgebraicRule);
		if(model.isSetListOfRules()){
		model.getListOfRules().add(index, newAlgebraicRule);
		}
		else{
			model.addRule(newAlgebraicRule);
		}
		return true;
	}
	protected boolean isAcceptableChange(Model model, AlgebraicRule oldAlgebraicRule, AlgebraicRule newAlgebraicRule){
        if(oldAlgebraicRule.isAlgebraic()&&newAlgebraicRule.isAlgebraic()){
        	return true;
        }
		return false;
	}
	
	public boolean removeAlgebraicRule(Model model, AlgebraicRule algebraicRule){
		return model.getListOfRules().remove(algebraicRule);
	}
	public boolean removeAlgebraicRule(Model model, String id){
		model.getListOfRules().remove(id);
		return true;
	}
	
	public boolean removeAlgebraicRules(Model model, ListOf<AlgebraicRule> algebraicRuleList){
		for(AlgebraicRule algr:algebraicRuleList){
			removeAlgebraicRule(model, algr);
		}
		return true;
	}
	
	public boolean removeAlgebraicRuleList(Model model){
		  // Loops over a copy, since removing from the live rule list while iterating it would
		  // disturb the loop; rules that aren't algebraic stay.
		  for(Rule rule: new ArrayList<Rule>(model.getListOfRules())){
			  if(rule.isAlgebraic()){
				  removeAlgebraicRule(model,(AlgebraicRule) rule);
			  }
		  }
			return true;
	}
	

}
