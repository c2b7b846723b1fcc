/*
 * Exercises CompartmentCtrl and SpeciesCtrl against the model built by Models.ordinary. Each test
 * copies one element into an empty model, then adds, renames and removes elements. It checks that
 * the species, reaction references, initial assignments and rules naming the element follow a
 * rename or go with a removal. Every test builds its own model, and only the two controller fields
 * are reused from one call to the next.
 */
package cynotia;

import static cynotia.Models.math;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.RateRule;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.Unit;

public class CompartmentAndSpeciesTest {

    private final CompartmentCtrl compartments = new CompartmentCtrl();
    private final SpeciesCtrl species = new SpeciesCtrl();

    /**
     * Builds a constant compartment for the given level, using version 1 on Level 3 and version 4
     * otherwise, the same versions Models.ordinary is called with.
     */
    private static Compartment compartment(int level, String id, double dimensions, String units) {
        Compartment c = new Compartment(id, level, level == 3 ? 1 : 4);
        c.setConstant(true);
        c.setSpatialDimensions(dimensions);
        c.setUnits(units);
        return c;
    }

    /**
     * Always Level 2 version 4, placed in cell with an initial amount of 1 and substance-only
     * units, so a test can break one attribute at a time and see isValid refuse it.
     */
    private static Species species(String id, String units) {
        Species sp = new Species(id, 2, 4);
        sp.setCompartment("cell");
        sp.setInitialAmount(1);
        sp.setHasOnlySubstanceUnits(true);
        sp.setBoundaryCondition(false);
        sp.setConstant(false);
        sp.setUnits(units);
        return sp;
    }

    @Test
    public void compartmentIsCopiedAddedRenamedAndRemovedWithItsDependents() {
        Model model = Models.ordinary(2, 4);
        Model copy = new SBMLDocument(2, 4).createModel("copy");
        // Copying cell into an empty model must carry its units across, not just its id.
        compartments.setCompartment(copy, model.getCompartment("cell"));
        assertEquals("litre", copy.getCompartment("cell").getUnits());

        Compartment vacuole = compartment(2, "vacuole", 3, "litre");
        assertTrue(compartments.addCompartment(model, vacuole));
        // The clone has the same id vacuole, so the second add is refused as a duplicate.
        assertFalse(compartments.addCompartment(model, vacuole.clone()));

        // Gives nucleus an assignment rule so the rename and the removal below have a rule to
        // carry or drop; the model now holds three rules.
        AssignmentRule size = model.createAssignmentRule();
        size.setVariable("nucleus");
        size.setMath(math("0.1"));
        Compartment nuc = model.getCompartment("nucleus").clone();
        nuc.setId("nuc");
        assertTrue(compartments.updateCompartment(model, model.getCompartment("nucleus"), nuc));
        // The renamed compartment takes the old one's place at index 1 instead of being appended
        // after vacuole.
        assertEquals(1, model.getListOfCompartments().indexOf(nuc));
        assertEquals("nuc", model.getSpecies("C").getCompartment());
        assertEquals("nuc", size.getVariable());

        // Removing nuc takes species C with it, and with C its product reference in r2, the
        // initial assignment of C and the size rule; the rules of k2 and k3 leave a count of 2.
        assertTrue(compartments.removeCompartment(model, "nuc"));
        assertNull(model.getSpecies("C"));
        assertEquals(0, model.getReaction("r2").getProductCount());
        assertEquals(0, model.getInitialAssignmentCount());
        assertFalse(model.getListOfRules().contains(size));
        assertEquals(2, model.getRuleCount());
    }

    @Test
    public void compartmentRules() {
        // Level 3 lets units and spatial dimensions disagree; the check refuses that.
        Model model = Models.ordinary(3, 1);
        // One dimension with metre is a length and passes; two dimensions with litre, three with
        // second and four dimensions are refused.
        assertTrue(compartments.isValid(model, compartment(3, "line", 1, "metre")));
        assertFalse(compartments.isValid(model, compartment(3, "flat", 2, "litre")));
        assertFalse(compartments.isValid(model, compartment(3, "box", 3, "second")));
        assertFalse(compartments.isValid(model, compartment(3, "hyper", 4, "litre")));
        // x has no constant flag set, and the check refuses that as well.
        assertFalse(compartments.isValid(model, new Compartment("x", 3, 1)));
        // Units of the model's own definition are checked through that definition.
        model.createUnitDefinition("ml").createUnit(Unit.Kind.LITRE).setScale(-3);
        Compartment drop = model.createCompartment("drop");
        drop.setConstant(true);
        drop.setSpatialDimensions(3);
        drop.setUnits("ml");
        // ml is litre scaled by -3, so it counts as a volume: valid in three dimensions, refused
        // once drop becomes two-dimensional.
        assertTrue(compartments.isValid(model, drop));
        drop.setSpatialDimensions(2);
        assertFalse(compartments.isValid(model, drop));

        // A rename of one without a rule or initial assignment of its own moves only its species;
        // turning constant drops the compartment's assignment rule.
        Compartment nuc = model.getCompartment("nucleus").clone();
        nuc.setId("nuc");
        assertTrue(compartments.updateCompartment(model, model.getCompartment("nucleus"), nuc));
        assertEquals("nuc", model.getSpecies("C").getCompartment());
        AssignmentRule size = model.createAssignmentRule();
        size.setVariable("nuc");
        size.setMath(math("0.1"));
        Compartment fixed = nuc.clone();
        fixed.setConstant(true);
        assertTrue(compartments.updateCompartment(model, nuc, fixed));
        assertFalse(model.getListOfRules().contains(size));
        // cell, drop and nuc are all removed, leaving a count of 0.
        assertTrue(compartments.removeCompartmentList(model));
        assertEquals(0, model.getCompartmentCount());
    }

    @Test
    public void speciesIsCopiedAddedRenamedAndRemovedWithItsDependents() {
        Model model = Models.ordinary(2, 4);
        Model copy = new SBMLDocument(2, 4).createModel("copy");
        // The copy keeps the compartment id nucleus for C, even though the copy model has no such
        // compartment.
        species.setSpecies(copy, model.getSpecies("C"));
        assertEquals("nucleus", copy.getSpecies("C").getCompartment());

        assertTrue(species.addSpecies(model, species("D", "mole")));
        assertTrue(model.containsSpecies("D"));

        Species b2 = model.getSpecies("B").clone();
        b2.setId("B2");
        // B is the product of r1 and the reactant of r2, so one rename must update both species
        // references.
        assertTrue(species.updateSpecies(model, model.getSpecies("B"), b2));
        assertEquals("B2", model.getReaction("r1").getProduct(0).getSpecies());
        assertEquals("B2", model.getReaction("r2").getReactant(0).getSpecies());
        Species c2 = model.getSpecies("C").clone();
        c2.setId("C2");
        assertTrue(species.updateSpecies(model, model.getSpecies("C"), c2));
        // C is the target of the model's only initial assignment, so the rename shows there.
        assertEquals("C2", model.getInitialAssignment(0).getVariable());

        // C2 goes with its product reference in r2 and its initial assignment; A, B2 and D remain,
        // giving 3.
        assertTrue(species.removeSpecies(model, "C2"));
        assertEquals(0, model.getReaction("r2").getProductCount());
        assertEquals(0, model.getInitialAssignmentCount());
        assertEquals(3, model.getSpeciesCount());
    }

    @Test
    public void speciesRules() {
        Model model = Models.ordinary(2, 4);
        // Each of these D species differs from a valid one in one attribute: units of time instead
        // of substance, no initial amount, or a compartment the model lacks.
        assertFalse(species.isValid(model, species("D", "second")));
        Species none = species("D", "mole");
        none.unsetInitialAmount();
        assertFalse(species.isValid(model, none));
        Species lost = species("D", "mole");
        lost.setCompartment("vacuole");
        assertFalse(species.isValid(model, lost));
        // The species without an initial amount is refused, so D never enters the model.
        species.addSpecies(model, none);
        assertFalse(model.containsSpecies("D"));
        model.createUnitDefinition("mmol").createUnit(Unit.Kind.MOLE).setScale(-3);
        // mmol is mole scaled by -3, so a substance unit defined by the model passes where second
        // did not.
        assertTrue(species.isValid(model, species("D", "mmol")));
        Model l3 = Models.ordinary(3, 1);
        l3.getSpecies("A").setConversionFactor("nothing");
        // On Level 3 a conversion factor must name a parameter, and nothing is none of the model's
        // parameters.
        assertFalse(species.isValid(l3, l3.getSpecies("A")));

        // A's own assignment rule follows a rename, a rate rule of another species is left alone,
        // and turning constant drops the rule and the reaction references.
        RateRule rate = model.createRateRule();
        rate.setVariable("C");
        rate.setMath(math("1"));
        AssignmentRule rule = model.createAssignmentRule();
        rule.setVariable("A");
        rule.setMath(math("2"));
        Species a2 = model.getSpecies("A").clone();
        a2.setId("A2");
        assertTrue(species.updateSpecies(model, model.getSpecies("A"), a2));
        assertEquals("A2", rule.getVariable());
        Species fixed = a2.clone();
        fixed.setConstant(true);
        assertTrue(species.updateSpecies(model, a2, fixed));
        assertFalse(model.getListOfRules().contains(rule));
        // A2 was the only reactant of r1, so turning it constant leaves r1 with none.
        assertEquals(0, model.getReaction("r1").getReactantCount());
        assertTrue(species.removeSpecies(model, "B"));
        // Removing B must not touch a rule whose variable is another species, so C's rate rule
        // keeps its variable.
        assertEquals("C", rate.getVariable());
    }
}
