package cynotia;

import org.sbml.jsbml.ASTNode;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.Trigger;
import org.sbml.jsbml.text.parser.ParseException;

/** The ordinary model the cynotia tests work on. */
final class Models {

    static ASTNode math(String formula) {
        try {
            return ASTNode.parseFormula(formula);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Compartments cell (constant, litre) and nucleus; species A and B in cell, C in nucleus;
     * r1: A -> B and r2: B -> C with kinetic laws; parameters k1 (constant), k2 and k3; the
     * assignment rule k2 = 2*k1, a rate rule for k3, an initial assignment of C and an event e1
     * setting A when A < 0.5.
     */
    static Model ordinary(int level, int version) {
        Model model = new SBMLDocument(level, version).createModel("ordinary");
        Compartment cell = model.createCompartment("cell");
        cell.setConstant(true);
        cell.setSpatialDimensions(3);
        cell.setUnits("litre");
        cell.setSize(1);
        model.createCompartment("nucleus").setConstant(false);
        for (String id : new String[] {"A", "B", "C"}) {
            Species sp = model.createSpecies(id, model.getCompartment(id.equals("C") ? "nucleus" : "cell"));
            sp.setInitialConcentration(1);
            sp.setHasOnlySubstanceUnits(false);
            sp.setBoundaryCondition(false);
            sp.setConstant(false);
        }
        for (String id : new String[] {"k1", "k2", "k3"}) {
            Parameter p = model.createParameter(id);
            p.setValue(0.1);
            p.setConstant(id.equals("k1"));
        }
        reaction(model, "r1", "A", "B", "k1*A");
        reaction(model, "r2", "B", "C", "k2*B");
        model.createAssignmentRule().setVariable("k2");
        model.getRule(0).setMath(math("2*k1"));
        model.createRateRule().setVariable("k3");
        model.getRule(1).setMath(math("-k1*k3"));
        model.createInitialAssignment().setVariable("C");
        model.getInitialAssignment(0).setMath(math("A+B"));
        Event event = model.createEvent("e1");
        Trigger trigger = event.createTrigger();
        trigger.setMath(math("A < 0.5"));
        if (level >= 3) {
            trigger.setInitialValue(true);
            trigger.setPersistent(true);
            event.setUseValuesFromTriggerTime(true);
        }
        event.createEventAssignment().setVariable("A");
        event.getEventAssignment(0).setMath(math("1"));
        return model;
    }

    static Reaction reaction(Model model, String id, String reactant, String product, String law) {
        Reaction reaction = model.createReaction(id);
        reaction.setFast(false);
        reaction.setReversible(false);
        reaction.createReactant(model.getSpecies(reactant));
        reaction.createProduct(model.getSpecies(product));
        reaction.createKineticLaw().setMath(math(law));
        return reaction;
    }
}
