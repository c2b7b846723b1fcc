/*
 * Checks FunctionDefinitionCtrl, InitialAssignmentCtrl, RuleCtrl with the three kinds of rule
 * controller, and ConstraintCtrl on Models.ordinary. Each test checks validity, adds elements,
 * copies them into an empty model, replaces them and removes them. Repeated adds report true but
 * leave one element. An element with no math is refused, as is an initial assignment or rule aimed
 * at the constant k1. A replacement stores the very object passed at the old index.
 */
package cynotia;

import static cynotia.Models.math;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.sbml.jsbml.AlgebraicRule;
import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.Constraint;
import org.sbml.jsbml.FunctionDefinition;
import org.sbml.jsbml.InitialAssignment;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.RateRule;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.SBMLDocument;

/** Function definitions, initial assignments, rules and constraints. */
public class MathElementsTest {

    /**
     * These helpers all build on Level 2 version 4, the same as the ordinary models they are added
     * to.
     */
    private static InitialAssignment initialAssignment(String variable, String formula) {
        InitialAssignment ia = new InitialAssignment(2, 4);
        ia.setVariable(variable);
        ia.setMath(math(formula));
        return ia;
    }

    private static AssignmentRule assignmentRule(String variable, String formula) {
        AssignmentRule rule = new AssignmentRule(math(formula), 2, 4);
        rule.setVariable(variable);
        return rule;
    }

    private static RateRule rateRule(String variable, String formula) {
        RateRule rule = new RateRule(math(formula), 2, 4);
        rule.setVariable(variable);
        return rule;
    }

    @Test
    public void functionDefinitionIsCopiedAddedReplacedAndRemoved() {
        Model model = Models.ordinary(2, 4);
        FunctionDefinitionCtrl ctrl = new FunctionDefinitionCtrl();
        FunctionDefinition twice = new FunctionDefinition("twice", math("lambda(x, 2*x)"), 2, 4);
        assertTrue(ctrl.isValid(model, twice));
        // A definition with no lambda math is refused.
        assertFalse(ctrl.isValid(model, new FunctionDefinition("empty", 2, 4)));
        assertTrue(ctrl.addFunctionDefinition(model, twice));
        // A second definition with the same id still reports true, but the model keeps one
        // definition.
        assertTrue(ctrl.addFunctionDefinition(model, new FunctionDefinition("twice", math("lambda(x, x)"), 2, 4)));
        assertEquals(1, model.getFunctionDefinitionCount());

        Model copy = new SBMLDocument(2, 4).createModel("copy");
        ctrl.setFunctionDefinition(copy, twice);
        assertEquals("twice", copy.getFunctionDefinition(0).getId());
        // The copy in a fresh model must validate with no other elements around it.
        assertTrue(ctrl.isValid(copy, copy.getFunctionDefinition(0)));

        FunctionDefinition thrice = new FunctionDefinition("thrice", math("lambda(x, 3*x)"), 2, 4);
        assertTrue(ctrl.updateFunctionDefinition(model, twice, thrice));
        assertSame(thrice, model.getFunctionDefinition(0));
        assertTrue(ctrl.removeFunctionDefinition(model, thrice));
        assertEquals(0, model.getFunctionDefinitionCount());
    }

    @Test
    public void initialAssignmentNeedsANonConstantTargetAndANewVariable() {
        Model model = Models.ordinary(2, 4);
        InitialAssignmentCtrl ctrl = new InitialAssignmentCtrl();
        assertTrue(ctrl.addInitialAssignment(model, initialAssignment("B", "2")));
        // The second assignment to B also reports true; the count of 2 (C from the ordinary model
        // plus B) shows it was not added again.
        assertTrue(ctrl.addInitialAssignment(model, initialAssignment("B", "2")));
        // k1 is constant and nothing names no element, so both are refused.
        assertFalse(ctrl.addInitialAssignment(model, initialAssignment("k1", "2")));
        assertFalse(ctrl.addInitialAssignment(model, initialAssignment("nothing", "2")));
        assertEquals(2, model.getInitialAssignmentCount());
        assertTrue(ctrl.isValid(model, model.getInitialAssignment(0)));

        Model copy = new SBMLDocument(2, 4).createModel("copy");
        // Index 0 is still the ordinary model's assignment of C, which is what the copy receives.
        ctrl.setInitialAssignments(copy, model.getInitialAssignment(0));
        assertEquals("C", copy.getInitialAssignment(0).getVariable());

        InitialAssignment toA = initialAssignment("A", "A+B");
        // Moving the assignment from C to A keeps index 0, with toA itself stored there.
        assertTrue(ctrl.updateInitialAssignment(model, model.getInitialAssignment("C"), toA));
        assertSame(toA, model.getInitialAssignment(0));
        InitialAssignment three = initialAssignment("A", "3");
        assertTrue(ctrl.updateInitialAssignment(model, toA, three));
        assertSame(three, model.getInitialAssignment(0));
        // An assignment with neither variable nor math cannot replace three.
        assertFalse(ctrl.updateInitialAssignment(model, three, new InitialAssignment(2, 4)));
        // Removal is by variable id; the assignment to B remains.
        assertTrue(ctrl.removeInitialAssignment(model, "A"));
        assertEquals(1, model.getInitialAssignmentCount());
    }

    @Test
    public void rulesOfEachKindAreCheckedCopiedReplacedAndRemoved() {
        Model model = Models.ordinary(2, 4);
        RuleCtrl ctrl = new RuleCtrl();
        // k1 is constant, so neither an assignment rule nor a rate rule may target it.
        assertFalse(ctrl.addRule(model, assignmentRule("k1", "1")));
        assertFalse(ctrl.addRule(model, rateRule("k1", "1")));
        assertTrue(ctrl.addRule(model, assignmentRule("nucleus", "0.1")));
        assertTrue(ctrl.addRule(model, new AlgebraicRule(math("A+B-C"), 2, 4)));
        // Repeats the nucleus rule; the count of 4 (k2, k3, nucleus and the algebraic rule) shows
        // the repeat was not added.
        assertTrue(ctrl.addRule(model, assignmentRule("nucleus", "0.1")));
        assertEquals(4, model.getRuleCount());
        for (Rule rule : model.getListOfRules()) {
            assertTrue(ctrl.isValid(model, rule));
        }
        // An algebraic rule without math fails the check.
        assertFalse(ctrl.isValid(model, new AlgebraicRule(2, 4)));

        Model copy = new SBMLDocument(2, 4).createModel("copy");
        for (Rule rule : model.getListOfRules()) {
            // Copying rule by rule keeps their order, so index 1 holds the rate rule of k3 and
            // index 3 the algebraic rule.
            ctrl.setRules(copy, rule);
        }
        assertTrue(copy.getRule(1).isRate() && copy.getRule(3).isAlgebraic());
        assertEquals("k3", ((RateRule) copy.getRule(1)).getVariable());

        // New math, or a change of variable to a valid one, is taken, and never a change of kind.
        Rule k2 = model.getRule(0);
        // An assignment rule can't be replaced by a rate rule, even one for a valid variable.
        assertFalse(ctrl.updateRule(model, k2, rateRule("A", "1")));
        AssignmentRule thrice = assignmentRule("k2", "3*k1");
        assertTrue(ctrl.updateRule(model, k2, thrice));
        AssignmentRule toA = assignmentRule("A", "2*k1");
        assertTrue(ctrl.updateRule(model, thrice, toA));
        assertSame(toA, model.getRule(0));
        RateRule noMath = new RateRule(2, 4);
        noMath.setVariable("k3");
        // A rate rule without math is refused, even with the same variable.
        assertFalse(new RateRuleCtrl().updateRateRule(model, (RateRule) model.getRule(1), noMath));
        assertTrue(new RateRuleCtrl().updateRateRule(model, (RateRule) model.getRule(1), rateRule("k3", "0")));
        assertTrue(new AlgebraicRuleCtrl().updateAlgebraicRule(model, (AlgebraicRule) model.getRule(3),
                new AlgebraicRule(math("A-B"), 2, 4)));

        // Clears both assignment rules, now for A and nucleus, leaving the rate rule of k3 and the
        // algebraic rule; adding a rate rule for C makes three.
        assertTrue(new AssignmentRuleCtrl().removeAssignmentRuleList(model));
        assertTrue(ctrl.addRule(model, rateRule("C", "1")));
        assertEquals(3, model.getRuleCount());
        // Both rate rules go, leaving only the algebraic rule.
        assertTrue(new RateRuleCtrl().removeRateRuleList(model));
        assertEquals(1, model.getRuleCount());
        assertTrue(new AlgebraicRuleCtrl().removeAlgebraicRuleList(model));
        assertEquals(0, model.getRuleCount());
    }

    @Test
    public void constraintIsCopiedAddedReplacedAndRemoved() {
        Model model = Models.ordinary(2, 4);
        ConstraintCtrl ctrl = new ConstraintCtrl();
        Constraint positive = new Constraint(math("A > 0"), 2, 4);
        assertTrue(ctrl.isValid(model, positive));
        assertFalse(ctrl.isValid(model, new Constraint(2, 4)));
        assertTrue(ctrl.addConstraint(model, positive));

        Model copy = new SBMLDocument(2, 4).createModel("copy");
        ctrl.setConstraint(copy, positive);
        // The math survives the copy, compared as formula text.
        assertEquals("A > 0", copy.getConstraint(0).getMath().toFormula());

        Constraint small = new Constraint(math("A < 10"), 2, 4);
        assertTrue(ctrl.updateConstraint(model, positive, small));
        assertSame(small, model.getConstraint(0));
        assertTrue(ctrl.removeConstraint(model, small));
        // The list is already empty after small is removed, and clearing it still reports true.
        assertTrue(ctrl.removeConstraintList(model));
        assertEquals(0, model.getConstraintCount());
    }
}
