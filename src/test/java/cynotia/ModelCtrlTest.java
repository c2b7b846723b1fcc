/*
 * Checks ModelCtrl, which puts a model into a document, replaces it or removes it, and refuses a
 * model whose species, initial assignment or event fails the checks tested elsewhere. A refused
 * update leaves the document's earlier model in place. The last test rebuilds a Level 3 model one
 * element at a time through each controller's set method and expects the result to be accepted
 * whole.
 */
package cynotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.InitialAssignment;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Species;

public class ModelCtrlTest {

    private final ModelCtrl ctrl = new ModelCtrl();

    @Test
    public void modelIsAddedReplacedAndRemoved() {
        SBMLDocument doc = new SBMLDocument(2, 4);
        Model model = Models.ordinary(2, 4);
        assertTrue(ctrl.addModel(doc, model));
        assertSame(model, doc.getModel());
        // The document already holds a model, so a second add is refused.
        assertFalse(ctrl.addModel(doc, Models.ordinary(2, 4)));

        Model other = Models.ordinary(2, 4);
        other.getParameter("k1").setValue(5);
        assertTrue(ctrl.updateModel(doc, other));
        assertSame(other, doc.getModel());
        assertTrue(ctrl.removeModel(doc));
        assertFalse(doc.isSetModel());
    }

    @Test
    public void aModelWithAnInvalidComponentIsRefused() {
        Model lost = Models.ordinary(2, 4);
        lost.getSpecies("A").setCompartment("vacuole");
        // Species A points at a compartment the model lacks.
        assertFalse(ctrl.addModel(new SBMLDocument(2, 4), lost));

        Model constantTarget = Models.ordinary(2, 4);
        constantTarget.getInitialAssignment(0).setVariable("k1");
        SBMLDocument doc = new SBMLDocument(2, 4);
        Model model = Models.ordinary(2, 4);
        ctrl.addModel(doc, model);
        // The copy's initial assignment now targets the constant k1, so the update is refused and
        // the earlier model stays.
        assertFalse(ctrl.updateModel(doc, constantTarget));
        assertSame(model, doc.getModel());

        Model noTriggerFlags = Models.ordinary(3, 1);
        noTriggerFlags.getEvent(0).unsetUseValuesFromTriggerTime();
        assertFalse(ctrl.addModel(new SBMLDocument(3, 1), noTriggerFlags));
    }

    @Test
    public void aLevel3ModelCopiedThroughTheSetMethodsIsAccepted() {
        Model source = Models.ordinary(3, 1);
        Model copy = new SBMLDocument(3, 1).createModel("copy");
        // Copies each kind of element in turn through its own controller's set method.
        for (Compartment c : source.getListOfCompartments()) {
            new CompartmentCtrl().setCompartment(copy, c);
        }
        for (Species s : source.getListOfSpecies()) {
            new SpeciesCtrl().setSpecies(copy, s);
        }
        for (Parameter p : source.getListOfParameters()) {
            new ParameterCtrl().setParameters(copy, p);
        }
        for (InitialAssignment ia : source.getListOfInitialAssignments()) {
            new InitialAssignmentCtrl().setInitialAssignments(copy, ia);
        }
        for (Rule r : source.getListOfRules()) {
            new RuleCtrl().setRules(copy, r);
        }
        for (Reaction r : source.getListOfReactions()) {
            new ReactionCtrl().setReaction(copy, r);
        }
        for (Event e : source.getListOfEvents()) {
            new EventCtrl().setEvents(copy, e);
        }
        // Detaches copy from the document that created it, so that addModel can attach it to the
        // new document.
        copy.getSBMLDocument().unsetModel();
        SBMLDocument doc = new SBMLDocument(3, 1);
        assertTrue(ctrl.addModel(doc, copy));
        assertEquals(2, doc.getModel().getReactionCount());
        // The Level 3 flag set on e1 survives the element-by-element copy.
        assertTrue(doc.getModel().getEvent(0).getUseValuesFromTriggerTime());
    }
}
