/*
 * Validates species references against a model and removes the rules and initial assignments that
 * depend on a reference's id.
 */
package cynotia;

import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.SpeciesReference;

public class SpeciesReferenceCtrl {

	

	

	/**
	 * A reference is valid only when it names a species that exists in the model.
	 */
	protected boolean isValid(Model model, SpeciesReference speciesReference) {
		System.out.println("speciesReference isValid: ");
		return isValidSpecies(model, speciesReference);
	}

	private boolean isValidSpecies(Model model,
			SpeciesReference speciesReference) {
		return speciesReference.isSetSpecies()
				&& model.containsSpecies(speciesReference.getSpecies());
	}

	/**
	 * Accepts every change.
	 */
	protected boolean isAcceptableChange(Model model,
			SpeciesReference oldSpeciesReference,
			SpeciesReference newSpeciesReference) {

		return true;
	}

	/**
	 * Returns the first assignment rule whose variable is the reference id, or null.
	 */
	private AssignmentRule dependentAssignmentRule(Model model,
			SpeciesReference speciesReference) {
		for (Rule rule : model.getListOfRules()) {
			if (rule.isAssignment() && ((AssignmentRule) rule).getVariable().equals(
					speciesReference.getId()) ) {
				return (AssignmentRule) rule;

			}
		}

		return null;
	}

	/**
	 * A non-constant reference loses the assignment rule for its id; the initial assignment for
	 * its id is removed in every case.
	 */
	protected boolean removeDependents(Model model,
			SpeciesReference speciesReference) {
		if (!speciesReference.getConstant()) {
			model.getListOfRules().remove(
					dependentAssignmentRule(model, speciesReference));

		}
		model.getListOfInitialAssignments().remove(
				model.getInitialAssignment(speciesReference.getId()));

		return true;
	}
	
	

}
