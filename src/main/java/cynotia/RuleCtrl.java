/*
 * Copies, validates, adds, replaces and removes SBML rules in a JSBML Model, telling assignment,
 * rate and algebraic rules apart through isAssignment, isRate and isAlgebraic. Checks go to
 * AssignmentRuleCtrl, RateRuleCtrl or AlgebraicRuleCtrl according to the rule's kind. The copy and
 * update paths pick their branch from that same kind.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.AlgebraicRule;
import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.RateRule;
import org.sbml.jsbml.Rule;

public class RuleCtrl {

	AlgebraicRuleCtrl algebraicRuleCtrl = new AlgebraicRuleCtrl();

	AssignmentRuleCtrl assignmentRuleCtrl = new AssignmentRuleCtrl();

	RateRuleCtrl rateRuleCtrl = new RateRuleCtrl();

	/**
	 * Creates a rule of the same kind in the model and copies variable, math, notes, metaId and
	 * annotation when set. A rule that is neither assignment nor rate becomes an algebraic rule,
	 * which has no variable. Always returns true.
	 */
	public boolean setRules(Model model, Rule ele) {
		System.out.print("listTwo Rule l \t" + ele.getLevel() + " listTwo Rule  v \t" + ele.getVersion());

		if (ele.isAssignment()) {

			AssignmentRule eleAssign = (AssignmentRule) ele;
			AssignmentRule tempEle = model.createAssignmentRule();
			if (eleAssign.isSetVariable())
				tempEle.setVariable(eleAssign.getVariable());

			if (eleAssign.isSetMath()) {

				tempEle.setMath(eleAssign.getMath());

			}

			if (eleAssign.isSetNotes()) {
				tempEle.setNotes(eleAssign.getNotes());
			}
			if (eleAssign.isSetMetaId()) {
				tempEle.setMetaId(eleAssign.getMetaId());

			}
			if (eleAssign.isSetAnnotation()) {
				tempEle.setAnnotation(eleAssign.getAnnotation());
			}

		} else {

			if (ele.isRate()) {
				RateRule eleRate = (RateRule) ele;
				RateRule tempEle = model.createRateRule();
				if (eleRate.isSetVariable()) {
					tempEle.setVariable(eleRate.getVariable());
				}

				if (eleRate.isSetMath()) {

					tempEle.setMath(eleRate.getMath());

				}

				if (eleRate.isSetNotes()) {
					tempEle.setNotes(eleRate.getNotes());

				}
				if (eleRate.isSetMetaId()) {
					tempEle.setMetaId(eleRate.getMetaId());

				}
				if (eleRate.isSetAnnotation()) {
					tempEle.setAnnotation(eleRate.getAnnotation());
				}
			} else {

				AlgebraicRule tempEle = model.createAlgebraicRule();

				if (ele.isSetMath()) {

					tempEle.setMath(ele.getMath());

				}

				if (ele.isSetNotes()) {
					tempEle.setNotes(ele.getNotes());

				}
				if (ele.isSetMetaId()) {
					tempEle.setMetaId(ele.getMetaId());

				}
				if (ele.isSetAnnotation()) {
					tempEle.setAnnotation(ele.getAnnotation());
				}

				System.out.print("listTwo Rule l \t" + tempEle.getLevel() + " listTwo Rule  v \t" + tempEle.getVersion());
			}
		}
		return true;
	}

	/**
	 * Adds rules in order and stops at the first one addRule rejects; rules added before it stay
	 * in the model.
	 */
	public boolean addRuleList(Model model, ListOf<Rule> ruleList) {
		for (Rule r : ruleList) {
			if (!addRule(model, r)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A rule equal to one already in the model counts as success and is not added a second time.
	 */
	public boolean addRule(Model model, Rule rule) {
		// improve through iterator
		for (Rule r : model.getListOfRules()) {
			if (r.equals(rule)) {
				return true;
			}
		}
		// Assignment and rate rules must have an acceptable variable; any other rule is appended
		// without a variable check.
		if (rule.isAssignment()) {
			if (!assignmentRuleCtrl.isValidVariable(model, (AssignmentRule) rule)) {

				return false;

			}
		} else {
			if (rule.isRate()) {
				if (!rateRuleCtrl.isValidVariable(model, (RateRule) rule)) {
					return false;
				}
			}
		}

		model.getListOfRules().append(rule);
		return true;
	}

	/**
	 * Dispatches to the controller for the rule's kind. A rule of none of the three kinds, or one
	 * its controller rejects, yields false.
	 */
	public boolean isValid(Model model, Rule rule) {

		if (rule.isAssignment()) {
			if (assignmentRuleCtrl.isValid(model, (AssignmentRule) rule)) {
				return true;

			}
		} else {
			if (rule.isRate()) {
				if (rateRuleCtrl.isValid(model, (RateRule) rule)) {
					return true;
				}
			} else {
				if (rule.isAlgebraic()) {
					if (algebraicRuleCtrl.isValid(model, (AlgebraicRule) rule)) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * newRule is not passed through isValid here; it only has to equal oldRule or be an acceptable
	 * change of the same kind.
	 */
	public boolean updateRule(Model model, Rule oldRule, Rule newRule) {

		if (((oldRule.equals(newRule)))) {

			return true;

		} else if (!isAcceptableChange(model, oldRule, newRule)) {

			return false;

		} else {
			// occorre prestare attenzione a quei riferimenti che non sono stati
			// cambiati ma che sono rimasti uguali al precedente
			int index = model.getListOfRules().indexOf(oldRule);
			// index was taken before this removal so newRule can be inserted where oldRule stood;
			// if the list no longer counts as set, the model's addRule is used.
			model.getListOfRules().remove(oldRule);
			if (model.isSetListOfRules()) {
				model.getListOfRules().add(index, newRule);
			} else {
				model.addRule(newRule);
			}
		}
		return true;
	}

	/**
	 * The kind's controller judges the change only when both rules are of the same kind; changing
	 * kind, such as assignment to rate, returns false.
	 */
	private boolean isAcceptableChange(Model model, Rule oldRule, Rule newRule) {

		if (oldRule.isAssignment() && newRule.isAssignment()) {
			return assignmentRuleCtrl.isAcceptableChange(model, (AssignmentRule) oldRule, (AssignmentRule) newRule);
		} else if (oldRule.isRate() && newRule.isRate()) {
			return rateRuleCtrl.isAcceptableChange(model, (RateRule) oldRule, (RateRule) newRule);
		} else if (oldRule.isAlgebraic() && newRule.isAlgebraic()) {
			return algebraicRuleCtrl.isAcceptableChange(model, (AlgebraicRule) oldRule, (AlgebraicRule) newRule);
		}
		return false;
	}

	public boolean removeRule(Model model, Rule rule) {

		return model.getListOfRules().remove(rule);

	}

	/**
	 * Looks the rule up by id and removes it, returning the list's result.
	 */
	public boolean removeRule(Model model, String id) {
		return removeRule(model, model.getRule(id));
	}

	/**
	 * Removes each listed rule, ignores the individual results and always returns true.
	 */
	public boolean removeRules(Model model, List<Rule> ruleList) {
		for (Rule rule : ruleList) {
			removeRule(model, rule);
		}
		return true;

	}

	public boolean removeRuleList(Model model) {
		return model.isSetListOfRules() ? model.unsetListOfRules() : true;

	}

}
