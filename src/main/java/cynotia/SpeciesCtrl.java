/*
 * Copies, validates, adds, replaces and removes SBML species in a JSBML Model. Validation combines
 * required flags, a known compartment, exactly one initial quantity, a substance-like unit and a
 * constant conversion-factor parameter. When updateSpecies changes a species, it rewires or drops
 * the reaction references, assignment rules and initial assignments that point at it. Removal
 * clears those dependents before the species itself goes.
 */
package cynotia;

import java.util.ArrayList;
import java.util.List;

import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.SpeciesReference;
import org.sbml.jsbml.Unit;
import org.sbml.jsbml.UnitDefinition;

public class SpeciesCtrl {

	/**
	 * Creates a species already attached to the model and copies each property only when it is set
	 * on ele. Always returns true.
	 */
	public boolean setSpecies(Model model, Species ele) {
		Species tempEle = model.createSpecies();

		System.out.print("listTwo Species id \t" + ele.getId());
		if (ele.isSetId()) {
			tempEle.setId(ele.getId());
		}
		if (ele.isSetName()) {
			tempEle.setName(ele.getName());
		}
		if (ele.isSetAnnotation()) {
			tempEle.setAnnotation(ele.getAnnotation());
		}
		if (ele.isSetValue()) {

			tempEle.setValue(ele.getValue());
		}
		if (ele.isSetCompartment()) {
			tempEle.setCompartment(ele.getCompartment());
		}

		if (ele.isSetHasOnlySubstanceUnits()) {
			tempEle.setHasOnlySubstanceUnits(ele.getHasOnlySubstanceUnits());
		}

		if (ele.isSetBoundaryCondition()) {
			tempEle.setBoundaryCondition(ele.getBoundaryCondition());
		}
		if (ele.isSetUnits()) {

			tempEle.setUnits(ele.getUnits());
		}
		if (ele.isSetConstant()) {
			tempEle.setConstant(ele.getConstant());
		}

		if (ele.isSetNotes()) {
			tempEle.setNotes(ele.getNotes());

		}
		
		if(ele.isSetMetaId()){
			tempEle.setMetaId(ele.getMetaId());
		}
		
		
		System.out.print("listTwo Species l \t" + tempEle.getLevel() + " listTwo Species  v \t" + tempEle.getVersion());
		 
		return true;

	}

	/**
	 * Adds species in order and stops at the first rejection; since addSpecies always returns
	 * true, every entry is attempted.
	 */
	public boolean addSpeciesList(Model model, ListOf<Species> speciesList) {
		for (Species sp : speciesList) {
			if (!addSpecies(model, sp)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A species whose id is already in the model, or that fails isValid, is skipped without
	 * notice; the result is true either way.
	 */
	public boolean addSpecies(Model model, Species species) {

		if (!model.containsSpecies(species.getId())
				&& isValid(model, species)) {
			model.addSpecies(species);
		}
		return true;
	}

	public boolean isValid(Model model, Species species) {
		return species.isSetId()
				&& isValidCompartment(model, species)
				&& isMutualAmountConcentration(species)

				&& isValidUnit(model, species)
				&& species.isSetHasOnlySubstanceUnits()
				&& species.isSetBoundaryCondition()
				&& species.isSetConstant()

				&& isValidConversionFactor(model, species);
	}

	private boolean isValidCompartment(Model model, Species species) {
		return species.isSetCompartment()
				&& model.containsCompartment(species.getCompartment());
	}

	private boolean isMutualAmountConcentration(Species species) {
		// Exactly one of initial amount and initial concentration must be set. Both set gives true
		// ^ true = false, and neither set gives false as well.
		return species.isSetInitialAmount() ^ species.isSetInitialConcentration();
	}

	private boolean isValidUnit(Model model, Species species) {
		if (!species.isSetUnits()) {
			return true;
		}

		Unit unit = null;
		String id = species.getUnits();

		if (!Unit.isValidUnit(model, id)) {
			return false;
		}

		// When the id names a unit kind, the matching unit is taken from the definition with that
		// id; with several matches the last one wins.
		if (Unit.isUnitKind(id, 1, 1)) {

			UnitDefinition ud = model.getUnitDefinition(id);

			for (Unit u : ud.getListOfUnits()) {
				if (u.getKind().getName().equals(id)) {
					unit = u;
				}
			}
		}
		// Units that name no unit kind are checked through their definition.
		return unit != null ? unit.isVariantOfSubstance() : model.getUnitDefinition(id).isVariantOfSubstance();
	}

	/**
	 * An unset conversion factor passes; a set one must name a model parameter that is constant.
	 */
	private boolean isValidConversionFactor(Model model, Species species) {
		return !species.isSetConversionFactor()
				|| (model.getParameter(species.getConversionFactor()) != null
						&& model.getParameter(species.getConversionFactor()).getConstant());
	}

	/**
	 * Equality is tested before validation, so an unchanged species is accepted even if it would
	 * fail isValid.
	 */
	public boolean updateSpecies(Model model, Species oldSpecies, Species newSpecies) {

		if (oldSpecies.equals(newSpecies)) {

			return true;

		} else if (!isValid(model, newSpecies)) {
			return false;

		} else if (!isAcceptableChange(model, oldSpecies, newSpecies)) {

			return false;

		} else {
			// occorre prestare attenzione a quei riferimenti che non sono stati
			// cambiati ma che sono rimasti uguali al precedente
			int index = model.getListOfSpecies().indexOf(oldSpecies);
			// index was taken before removal so newSpecies replaces oldSpecies at the same
			// position; if the list no longer counts as set, the model's addSpecies is used.
			model.getListOfSpecies().remove(oldSpecies);
			if (model.isSetListOfSpecies()) {
				model.getListOfSpecies().add(index, newSpecies);
			} else {
				model.addSpecies(newSpecies);
			}
		}
		return true;
	}

	/**
	 * Changes the model as it checks and always returns true. On an id change, reaction references
	 * follow the new id when the old species is non-constant or a boundary species. Its assignment
	 * rule follows only when both versions are non-constant, and its initial assignment always
	 * follows.
	 */
	private boolean isAcceptableChange(Model model, Species oldSpecies, Species newSpecies) {
		if (!oldSpecies.getId().equals(newSpecies.getId())) {
			if (!oldSpecies.getConstant() || oldSpecies.getBoundaryCondition()) {
				for (SpeciesReference r : dependentReactants(model, oldSpecies)) {
					r.setSpecies(newSpecies.getId());
				}

				for (SpeciesReference p : dependentProducts(model, oldSpecies)) {
					p.setSpecies(newSpecies.getId());
				}

			}

			if ((!oldSpecies.getConstant()) && (!newSpecies.getConstant())) {
				if (dependentAssignmentRule(model, oldSpecies) != null) {
					dependentAssignmentRule(model, oldSpecies).setVariable(newSpecies.getId());
				}
			}

			if (model.getInitialAssignment(oldSpecies.getId()) != null) {
				model.getInitialAssignment(oldSpecies.getId()).setVariable(newSpecies.getId());
			}
		}
		// A species that becomes constant loses its assignment rule and, unless it is a boundary
		// species, its reactant and product references.
		if (!oldSpecies.getConstant() && newSpecies.getConstant()) {
			if (model.isSetListOfRules()) {
				model.getListOfRules().remove(dependentAssignmentRule(model, oldSpecies));
			}

			if (!newSpecies.getBoundaryCondition() && model.isSetListOfReactions()) {
				removeReactantProduct(model, oldSpecies);
			}
		}
		// A constant species that stops being a boundary condition also loses its reactant and
		// product references.
		if (oldSpecies.getBoundaryCondition() && !newSpecies.getBoundaryCondition() && newSpecies.getConstant() && model.isSetListOfReactions()) {
			removeReactantProduct(model, oldSpecies);
		}

		return true;
	}

	/**
	 * Matches species ids exactly, across every reaction in the model.
	 */
	private List<SpeciesReference> dependentProducts(Model model, Species species) {
		List<SpeciesReference> spRefList = new ArrayList<SpeciesReference>();
		for (Reaction react : model.getListOfReactions()) {
			for (SpeciesReference p : react.getListOfProducts()) {
				if (p.getSpecies().equals(species.getId())) {
					spRefList.add(p);
				}
			}
		}

		return spRefList;
	}

	/**
	 * Collects, from every reaction, the reactant references whose species equals the species' id
	 * exactly.
	 */
	private List<SpeciesReference> dependentReactants(Model model, Species species) {
		List<SpeciesReference> spRefList = new ArrayList<SpeciesReference>();
		for (Reaction react : model.getListOfReactions()) {
			for (SpeciesReference r : react.getListOfReactants()) {
				if (r.getSpecies().equals(species.getId())) {
					spRefList.add(r);
				}

			}
		}
		return spRefList;
	}

	/**
	 * Returns false when no species has this id; otherwise removal goes through the Species
	 * overload.
	 */
	public boolean removeSpecies(Model model, String id) {
		if (!model.containsSpecies(id)) {
			return false;
		}
		return removeSpecies(model, model.getSpecies(id));

	}

	/**
	 * Dependents are removed before the species, and the result reports whether the species was in
	 * the list.
	 */
	public boolean removeSpecies(Model model, Species species) {
		removeDependents(model, species);
		return model.getListOfSpecies().remove(species);
	}

	public boolean removeSpecies(Model model, List<Species> speciesList) {
		for (Species species : speciesList) {
			removeSpecies(model, species);
		}
		return true;

	}

	public boolean removeSpeciesList(Model model) {
		return model.isSetListOfSpecies() ? model.unsetListOfSpecies() : true;

	}

	/**
	 * Drops the species' assignment rule when it is non-constant, its reaction references when it
	 * is non-constant or a boundary species, and its initial assignment when the model has any.
	 */
	private boolean removeDependents(Model model, Species species) {
		if (!species.getConstant() && model.isSetListOfRules()) {
			model.getListOfRules().remove(dependentAssignmentRule(model, species));
		}

		if ((!species.getConstant() || species.getBoundaryCondition()) && model.isSetListOfReactions()) {
			removeReactantProduct(model, species);
		}

		if (model.isSetListOfInitialAssignments()) {
			model.getListOfInitialAssignments().remove(model.getInitialAssignment(species.getId()));
		}
		return true;
	}

	/**
	 * For each reaction, collects the matching references from the whole model and asks this
	 * reaction's lists to remove them. Only references that reaction holds are removed, so after
	 * the loop none remain in any reaction.
	 */
	private boolean removeReactantProduct(Model model, Species species) {
		for (Reaction react : model.getListOfReactions()) {
			for (SpeciesReference r : dependentReactants(model, species)) {
				react.getListOfReactants().remove(r);
			}
			for (SpeciesReference p : dependentProducts(model, species)) {
				react.getListOfProducts().remove(p);
			}
		}
		return true;
	}

	/**
	 * Returns the first species-concentration assignment rule whose variable is the species id, or
	 * null when none does.
	 */
	private AssignmentRule dependentAssignmentRule(Model model, Species species) {
		for (Rule rule : model.getListOfRules()) {
			if (rule.isAssignment() && rule.isSpeciesConcentration()
					&& ((AssignmentRule) rule).getVariable().equals(species.getId())) {
				return (AssignmentRule) rule;

			}
		}

		return null;
	}

}
