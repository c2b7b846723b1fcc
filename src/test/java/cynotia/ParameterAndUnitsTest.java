/*
 * Checks ParameterCtrl, UnitDefinitionCtrl and UnitCtrl on Models.ordinary. A renamed parameter or
 * unit definition must be followed by the rules, event assignments, conversion factors and units
 * attributes that name it. A removal must take or clear those users. Unit definitions are also
 * copied across levels, and single units are added to and removed from a definition.
 */
package cynotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Unit;
import org.sbml.jsbml.UnitDefinition;

public class ParameterAndUnitsTest {

    private final ParameterCtrl parameters = new ParameterCtrl();
    private final UnitDefinitionCtrl definitions = new UnitDefinitionCtrl();
    private final UnitCtrl units = new UnitCtrl();

    /**
     * Constant and Level 2 version 4; a parameter without setConstant, like k5 below, is refused.
     */
    private static Parameter parameter(String id, String units) {
        Parameter p = new Parameter(id, 2, 4);
        p.setConstant(true);
        p.setUnits(units);
        return p;
    }

    /**
     * Seconds to the power -1, the only unit in the definition.
     */
    private static UnitDefinition perSecond() {
        UnitDefinition ud = new UnitDefinition("per_second", 2, 4);
        ud.addUnit(new Unit(Unit.Kind.SECOND, -1d, 2, 4));
        return ud;
    }

    @Test
    public void parameterIsCopiedAddedRenamedAndRemovedWithItsDependents() {
        Model model = Models.ordinary(2, 4);
        Model copy = new SBMLDocument(2, 4).createModel("copy");
        parameters.setParameters(copy, model.getParameter("k2"));
        // k2 is set by a rule, and the copy must keep it non-constant.
        assertFalse(copy.getParameter("k2").getConstant());

        assertTrue(parameters.addParameter(model, parameter("k4", "second")));
        assertEquals(4, model.getParameterCount());
        Parameter noConstant = new Parameter("k5", 2, 4);
        assertFalse(parameters.addParameter(model, noConstant));

        Parameter k2b = model.getParameter("k2").clone();
        k2b.setId("k2b");
        assertTrue(parameters.updateParameter(model, model.getParameter("k2"), k2b));
        // The renamed parameter stays at index 1 instead of moving to the end.
        assertEquals(1, model.getListOfParameters().indexOf(k2b));
        assertEquals("k2b", ((AssignmentRule) model.getRule(0)).getVariable());
        Parameter k1b = model.getParameter("k1").clone();
        k1b.setId("k1b");
        // k1 appears only inside math (r1's kinetic law and both rules), never as a variable, and
        // its rename is still accepted.
        assertTrue(parameters.updateParameter(model, model.getParameter("k1"), k1b));

        // Its assignment rule and its assignments in every event go with it.
        model.getEvent("e1").createEventAssignment().setVariable("k2b");
        model.createEvent("e2").createEventAssignment().setVariable("k2b");
        // The assignment rule of k2b and both event assignments go; e1 keeps its assignment to A
        // and e2 is left empty.
        assertTrue(parameters.removeParameter(model, "k2b"));
        assertEquals(1, model.getRuleCount());
        assertEquals(1, model.getEvent("e1").getEventAssignmentCount());
        assertEquals(0, model.getEvent("e2").getEventAssignmentCount());
        // Removing k3 leaves k1b and then k4.
        assertTrue(parameters.removeParameter(model, "k3"));
        assertEquals(Arrays.asList(k1b, model.getParameter("k4")), model.getListOfParameters());
    }

    @Test
    public void parameterRules() {
        // Turning constant drops the parameter's assignment rule.
        Model model = Models.ordinary(2, 4);
        Parameter fixed = model.getParameter("k2").clone();
        fixed.setConstant(true);
        // Of the ordinary model's two rules, only the rate rule of k3 survives.
        assertTrue(parameters.updateParameter(model, model.getParameter("k2"), fixed));
        assertEquals(1, model.getRuleCount());
        assertTrue(model.getRule(0).isRate());
        Parameter k3b = model.getParameter("k3").clone();
        k3b.setId("k3b");
        // k3 is the variable of a rate rule, not an assignment rule, and renaming it is accepted
        // too.
        assertTrue(parameters.updateParameter(model, model.getParameter("k3"), k3b));

        // Level 3: a conversion factor follows a rename, and a removal takes the species along.
        Model l3 = Models.ordinary(3, 1);
        l3.getSpecies("A").setConversionFactor("k1");
        Parameter factor = l3.getParameter("k1").clone();
        factor.setId("factor");
        assertTrue(parameters.updateParameter(l3, l3.getParameter("k1"), factor));
        assertEquals("factor", l3.getSpecies("A").getConversionFactor());
        assertTrue(parameters.removeParameter(l3, "factor"));
        // A species whose conversion factor names the removed parameter is removed along with it.
        assertNull(l3.getSpecies("A"));
    }

    @Test
    public void unitDefinitionIsCopiedAddedRenamedAndRemovedWithItsUsers() {
        Model model = Models.ordinary(2, 4);
        assertTrue(definitions.addUnitDefinition(model, perSecond()));
        model.getParameter("k1").setUnits("per_second");
        Model copy = new SBMLDocument(3, 1).createModel("copy");
        // The target is a Level 3 model, so the definition crosses from Level 2 with its exponent
        // intact.
        definitions.setUnitDefinition(copy, model.getUnitDefinition("per_second"));
        assertEquals(-1d, copy.getUnitDefinition("per_second").getUnit(0).getExponent(), 0d);
        // A definition with no id and no units fails the check.
        assertFalse(definitions.isValid(model, new UnitDefinition(2, 4)));

        // A kind that Level 2 lacks, with no equivalent there, is copied as it is.
        UnitDefinition perAvogadro = new UnitDefinition("per_avogadro", 3, 1);
        perAvogadro.addUnit(new Unit(Unit.Kind.AVOGADRO, -1d, 3, 1));
        Model l2 = new SBMLDocument(2, 4).createModel("l2");
        definitions.setUnitDefinition(l2, perAvogadro);
        assertEquals(Unit.Kind.AVOGADRO, l2.getUnitDefinition("per_avogadro").getUnit(0).getKind());

        // A reaction without a kinetic law is passed over.
        model.createReaction("r3");
        UnitDefinition renamed = perSecond();
        renamed.setId("per_s");
        // The rename updates the units of k1, and the definition list then holds only the renamed
        // object.
        assertTrue(definitions.updateUnitDefinition(model, model.getUnitDefinition("per_second"), renamed));
        assertEquals("per_s", model.getParameter("k1").getUnits());
        assertEquals(Arrays.asList(renamed), model.getListOfUnitDefinitions());

        assertTrue(definitions.removeUnitDefinition(model, "per_s"));
        // Removing the definition unsets the units that named it; k1 itself stays.
        assertFalse(model.getParameter("k1").isSetUnits());
        assertEquals(0, model.getUnitDefinitionCount());
    }

    @Test
    public void unitsAreAddedOnceAndRemoved() {
        Model model = Models.ordinary(2, 4);
        definitions.addUnitDefinition(model, perSecond());
        Unit litre = new Unit(Unit.Kind.LITRE, -1d, 2, 4);
        assertTrue(units.addUnit(model, "per_second", litre));
        // An equal litre^-1 unit is refused as a duplicate and a unit of INVALID kind is refused
        // outright, so second^-1 and litre^-1 are the two units left.
        assertFalse(units.addUnit(model, "per_second", new Unit(Unit.Kind.LITRE, -1d, 2, 4)));
        assertFalse(units.addUnit(model, "per_second", new Unit(Unit.Kind.INVALID, 1d, 2, 4)));
        assertEquals(2, model.getUnitDefinition("per_second").getUnitCount());
        assertTrue(units.removeUnit(model, "per_second", litre));
        assertEquals(1, model.getUnitDefinition("per_second").getUnitCount());
        // Clears every unit but keeps the now empty definition.
        assertTrue(units.removeUnitList(model, "per_second"));
        assertEquals(0, model.getUnitDefinition("per_second").getUnitCount());
    }
}
