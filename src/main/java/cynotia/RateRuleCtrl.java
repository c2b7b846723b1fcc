package cynotia;

import java.util.ArrayList;

import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.RateRule;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.Variable;

/* A helper class that controls the interaction between rateRule and the other SBML entities
 * RateRule  rate rules specify a value for the rate of change of a symbol or
 * quantity and have the form variable = math, whereby the left-hand side of the equation is interpreted 
 * as the time derivative of the quantity referenced by the symbol in variable.
 */
public class RateRuleCtrl {

    /**
     * Stops at the first rejected rule. Rules added before it stay in the model.
     */
    public boolean addRateRuleList(Model model, ListOf<RateRule> rateRuleList) {
        for (RateRule rr : rateRuleList) {
            if (!addRateRule(model, rr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This function allows to add a rate rule to the model
     *
     * @param model
     * @param rateRule
     * @return true if addRateRule is done successfully
     */
    public boolean addRateRule(Model model, RateRule rateRule) {
        // An equal rule already present returns true without any validation.
        for (Rule r : model.getListOfRules()) {
            if (r.equals(rateRule)) {
                return true;
            }
        }
        // Only the variable is checked here. Math is not required, unlike in isValid.
        if (!isValidVariable(model, rateRule)) {
            return false;
        }
        model.getListOfRules().append(rateRule);
        return true;
    }

    /**
     * This function validates the rate rule. It checks if the variable is set
     * and valid and if the math is set
     *
     * @param model
     * @param rateRule
     * @return valid variable and math set for the rate rule
     */
    public boolean isValid(Model model, RateRule rateRule) {
        return rateRule.isSetVariable() && isValidVariable(model, rateRule) && isValidMath(model, rateRule);
    }

    protected boolean isValidVariable(Model model, RateRule rateRule) {
        // The variable must exist in the model and must not be constant, since the rule sets its
        // rate of change.
        Variable var = model.findVariable(rateRule.getVariable());
        return var != null && !var.isConstant();
    }

    protected boolean isValidMath(Model model, RateRule rateRule) {
        return rateRule.isSetMath();
    }

    /**
     * This function allows to update the rate rule.
     *
     * @param model
     * @param oldRateRule
     * @param newRateRule
     * @return true if rate rule is updated
     */
    public boolean updateRateRule(Model model, RateRule oldRateRule, RateRule newRateRule) {
        // An unchanged rule counts as success without any check.
        if(oldRateRule.equals(newRateRule)) {
            return true;
        }
        if(!isAcceptableChange(model, oldRateRule, newRateRule)){
            return false;
        }        
        int index = model.getListOfRules().indexOf(oldRateRule);
        model.getListOfRules().remove(oldRateRule);
        if(model.isSetListOfRules()){
            model.getListOfRules().add(index, newRateRule);
        }else {
            model.addRule(newRateRule);
        }           
        return true;
    }
     /**
     * This function check the validity of the rate rule.
     *
     * @param model
     * @param oldRateRule
     * @param newRateRule
     * @return true rate rule is valid
     */   
    protected boolean isAcceptableChange(Model model, RateRule oldRateRule, RateRule newRateRule){ 
        //id in the rate rule is its variable
        if(!oldRateRule.getVariable().equals(newRateRule.getVariable())){
            // A changed variable must be valid, and the new math must be set.
            return isValidVariable(model, newRateRule) && isValidMath(model, newRateRule);
        }
        // Keeping the same variable with new math is accepted when that math is set.
        return isValidMath(model, newRateRule);
    }

    public boolean removeRateRule(Model model, RateRule rateRule) {
        return model.getListOfRules().remove(rateRule);
    }

    public boolean removeRateRule(Model model, String id) {
        // Removes by id string. The result is dropped, so this always returns true.
        model.getListOfRules().remove(id);
        return true;
    }

    public boolean removeRateRuleRules(Model model, ListOf<RateRule> rateRuleList) {
        for (RateRule rr : rateRuleList) {
            removeRateRule(model, rr);
        }
        return true;
    }

    public boolean removeRateRuleList(Model model) {
        for (Rule rule : new ArrayList<Rule>(model.getListOfRules())) {
            // Only rules for which isRate holds are removed. All other rules stay in the list.
            if (rule.isRate()) {
                removeRateRule(model, (RateRule) rule);
            }
        }
        return true;
    }
}
