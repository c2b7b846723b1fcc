/*
 * Exercises the controller classes that copy, add, replace and remove reactions, species
 * references, kinetic laws and local parameters of a JSBML model. Each change call answers true
 * when the change is made and false when it is refused. Each test builds its own model with
 * Models.ordinary, so no change carries over from one test to the next. The assertions fix which
 * inputs are refused: a reference to a species the model lacks, a second item with an id already
 * used, an update that renames, and units the model does not define.
 */
package cynotia;

import static cynotia.Models.math;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.KineticLaw;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.ModifierSpeciesReference;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SpeciesReference;

/** Reactions, their species references and their kinetic laws. */
public class ReactionsTest {

    /**
     * Builds a species reference with the SBML level 2, version 4 numbers used throughout; the id
     * may be null, as in r3's reactant and product.
     */
    private static SpeciesReference reference(String id, String species) {
        SpeciesReference ref = new SpeciesReference(id, 2, 4);
        ref.setSpecies(species);
        return ref;
    }

    /**
     * The model holds r1, copied below as A to B at rate k1*A, and r2 at index 1. The expected
     * count of 3 is r1, r2 and r3: the clone renamed r4 is refused, and its only other change is a
     * product pointing at D.
     */
    @Test
    public void reactionIsCopiedAddedReplacedAndRemoved() {
        Model model = Models.ordinary(2, 4);
        ReactionCtrl ctrl = new ReactionCtrl();
        // The parameter is added before copying, so its value 2 in the copy shows that setReaction
        // carries local parameters along.
        model.getReaction("r1").getKineticLaw().createLocalParameter("k").setValue(2);
        Model copy = new SBMLDocument(2, 4).createModel("copy");
        ctrl.setReaction(copy, model.getReaction("r1"));
        Reaction copied = copy.getReaction("r1");
        assertEquals("A", copied.getReactant(0).getSpecies());
        assertEquals("B", copied.getProduct(0).getSpecies());
        assertEquals("k1*A", copied.getKineticLaw().getMath().toFormula());
        assertEquals(2d, copied.getKineticLaw().getLocalParameter("k").getValue(), 0d);

        Reaction r3 = new Reaction("r3", 2, 4);
        r3.setFast(false);
        r3.setReversible(true);
        r3.addReactant(reference(null, "C"));
        r3.addProduct(reference(null, "A"));
        assertTrue(ctrl.addReaction(model, r3));
        Reaction lost = r3.clone();
        lost.setId("r4");
        lost.getProduct(0).setSpecies("D");
        assertFalse(ctrl.addReaction(model, lost));
        assertEquals(3, model.getReactionCount());

        Reaction r2 = model.getReaction("r2").clone();
        r2.setReversible(true);
        // The assertion after this requires the clone object itself at r2's old index 1, not
        // appended at the end.
        assertTrue(ctrl.updateReaction(model, model.getReaction("r2"), r2));
        assertSame(r2, model.getReaction(1));
        assertTrue(ctrl.removeReaction(model, "r2"));
        assertNull(model.getReaction("r2"));
    }

    /**
     * isValid judges a reaction without adding it. A compartment the model holds passes, one the
     * model no longer holds fails, and a reaction with level 2 numbers whose fast flag was never
     * set fails.
     */
    @Test
    public void reactionRules() {
        Model model = Models.ordinary(3, 1);
        ReactionCtrl ctrl = new ReactionCtrl();
        Reaction reaction = model.getReaction("r1").clone();
        reaction.setCompartment("cell");
        assertTrue(ctrl.isValid(model, reaction));
        reaction.setCompartment("nucleus");
        model.removeCompartment("nucleus");
        assertFalse(ctrl.isValid(model, reaction));
        Reaction noFast = new Reaction("r5", 2, 4);
        noFast.setReversible(true);
        assertFalse(ctrl.isValid(Models.ordinary(2, 4), noFast));
    }

    /**
     * Reactants are removed by reference id, products and modifiers by the object itself, and each
     * update is expected to put the new reference where the old one stood.
     */
    @Test
    public void reactantsProductsAndModifiersAreAddedReplacedAndRemoved() {
        Model model = Models.ordinary(2, 4);
        ReactantCtrl reactants = new ReactantCtrl();
        assertTrue(reactants.addReactant(model, "r2", reference("sA", "A")));
        // A second reference with id sA is refused, as is one to D, a species the model lacks.
        assertFalse(reactants.addReactant(model, "r2", reference("sA", "A")));
        assertFalse(reactants.addReactant(model, "r2", reference("sD", "D")));
        SpeciesReference sC = reference("sC", "C");
        // getReactant looks up by species; the reference to A is sA, added at index 1, so sC must
        // take index 1.
        assertTrue(reactants.updateReactant(model, "r2", reactants.getReactant(model.getReaction("r2"), "A"), sC));
        assertSame(sC, model.getReaction("r2").getReactant(1));
        assertTrue(reactants.removeReactant(model, "r2", "sC"));
        assertEquals(1, model.getReaction("r2").getReactantCount());

        ProductCtrl products = new ProductCtrl();
        assertTrue(products.addProduct(model, "r1", reference("pC", "C")));
        assertFalse(products.addProduct(model, "r1", reference("pD", "D")));
        SpeciesReference pA = reference("pA", "A");
        assertTrue(products.updateProduct(model, "r1", products.getProduct(model.getReaction("r1"), "C"), pA));
        assertTrue(products.removeProduct(model, "r1", pA));
        assertEquals(1, model.getReaction("r1").getProductCount());

        ModifierCtrl modifiers = new ModifierCtrl();
        ModifierSpeciesReference mC = new ModifierSpeciesReference("mC", 2, 4);
        mC.setSpecies("C");
        assertTrue(modifiers.addModifier(model, "r1", mC));
        // The clone keeps the id mC, so it is refused as a duplicate.
        assertFalse(modifiers.addModifier(model, "r1", mC.clone()));
        ModifierSpeciesReference mB = mC.clone();
        mB.setSpecies("B");
        assertTrue(modifiers.updateModifier(model, "r1", mC, mB));
        ModifierSpeciesReference renamed = mB.clone();
        renamed.setId("other");
        // An update that changes the id is refused, and mB stays in place, as the lookup by
        // species B confirms.
        assertFalse(modifiers.updateModifier(model, "r1", mB, renamed));
        assertSame(mB, modifiers.getModifier(model.getReaction("r1"), "B"));
        assertTrue(modifiers.removeModifier(model, "r1", mB));
        assertEquals(0, model.getReaction("r1").getModifierCount());
    }

    /**
     * At level 3 an assignment rule can set a reference's stoichiometry through the reference id.
     * Removing the reference is expected to drop that rule and keep the model's other two rules.
     */
    @Test
    public void aLevel3ReferenceTakesItsStoichiometryRuleAlong() {
        Model model = Models.ordinary(3, 1);
        SpeciesReference ref = model.getReaction("r1").getReactant(0);
        ref.setId("sA");
        // SBML level 3 requires a reference whose stoichiometry a rule changes to be non-constant.
        ref.setConstant(false);
        AssignmentRule stoichiometry = model.createAssignmentRule();
        stoichiometry.setVariable("sA");
        stoichiometry.setMath(math("2"));
        assertTrue(new ReactantCtrl().removeReactant(model, "r1", ref));
        assertFalse(model.getListOfRules().contains(stoichiometry));
        assertEquals(2, model.getRuleCount());
        assertTrue(new ProductCtrl().removeProduct(model, "r2", model.getReaction("r2").getProduct(0)));
        assertEquals(0, model.getReaction("r2").getProductCount());
    }

    /**
     * r1 already has a law, so an add is refused until that law is removed. An update is refused
     * when a local parameter names undefined units, and accepted for a new formula, with the given
     * object taking the old one's place.
     */
    @Test
    public void kineticLawAndLocalParametersAreAddedReplacedAndRemoved() {
        Model model = Models.ordinary(2, 4);
        KineticLawCtrl laws = new KineticLawCtrl();
        KineticLaw law = new KineticLaw(2, 4);
        law.setMath(math("k*A"));
        law.addLocalParameter(new LocalParameter("k", 2, 4));
        assertFalse(laws.addKineticLaw(model, "r1", law));
        assertTrue(laws.removeKineticLaw(model, "r1"));
        assertTrue(laws.addKineticLaw(model, "r1", law));
        assertSame(law, model.getReaction("r1").getKineticLaw());
        KineticLaw badUnits = law.clone();
        badUnits.getLocalParameter("k").setUnits("no_such_units");
        assertFalse(laws.updateKineticLaw(model, "r1", badUnits));
        KineticLaw faster = law.clone();
        faster.setMath(math("2*k*A"));
        assertTrue(laws.updateKineticLaw(model, "r1", faster));
        assertSame(faster, model.getReaction("r1").getKineticLaw());

        LocalParameterCtrl parameters = new LocalParameterCtrl();
        LocalParameter km = new LocalParameter("Km", 2, 4);
        assertTrue(parameters.addLocalParameter(model, "r1", km));
        // A clone of Km has the same id; a parameter with no id is refused too.
        assertFalse(parameters.addLocalParameter(model, "r1", km.clone()));
        assertFalse(parameters.addLocalParameter(model, "r1", new LocalParameter(2, 4)));
        LocalParameter kmValued = km.clone();
        kmValued.setValue(0.5);
        assertTrue(parameters.updateLocalParameter(model, "r1", km, kmValued));
        LocalParameter renamed = kmValued.clone();
        renamed.setId("Kd");
        assertFalse(parameters.updateLocalParameter(model, "r1", kmValued, renamed));
        assertTrue(parameters.removeLocalParameter(model, "r1", "Km"));
        // faster, now r1's law, held k from its clone; Km was added and then removed, which leaves
        // one parameter.
        assertEquals(1, faster.getLocalParameterCount());
    }
}
