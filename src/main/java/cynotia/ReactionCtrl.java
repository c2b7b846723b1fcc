/*
 * Copies, validates, adds, replaces and removes SBML reactions in a JSBML Model. setReaction
 * rebuilds a source reaction property by property inside the target model. addReaction and
 * updateReaction first pass the reaction through isValid, which hands each reactant and product to
 * SpeciesReferenceCtrl, each modifier to ModifierCtrl and the kinetic law to KineticLawCtrl. The
 * remove methods work directly on the model's reaction list.
 */
package cynotia;

import java.util.List;

import org.sbml.jsbml.JSBML;
import org.sbml.jsbml.KineticLaw;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.ModifierSpeciesReference;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SpeciesReference;

public class ReactionCtrl {

	/**
	 * Validates the reaction's kinetic law during isValid, and only when one is set.
	 */
	KineticLawCtrl kineticLawCtrl = new KineticLawCtrl();

	ModifierSpeciesReferenceCtrl modifierSpeciesReferenceCtrl = new ModifierSpeciesReferenceCtrl();

	/**
	 * In isValid, checks that each reactant and product names a species present in the model.
	 */
	SpeciesReferenceCtrl speciesReferenceCtrl = new SpeciesReferenceCtrl();

	ReactantCtrl reactantCtrl;

	/**
	 * Validates each modifier reference during isValid.
	 */
	ModifierCtrl modifierCtrl = new ModifierCtrl();

	/**
	 * Builds a new reaction already attached to the model and copies only the properties set on
	 * ele, so unset source fields stay unset in the copy. Reversible is the one value copied
	 * unconditionally. Always returns true.
	 */
	public boolean setReaction(Model model, Reaction ele) {
		Reaction tempEle = model.createReaction();

		System.out.print("listTwo Reaction id \t" + ele.getId());
		if (ele.isSetId()) {
			tempEle.setId(ele.getId());
		}
		if (ele.isSetName()) {
			tempEle.setName(ele.getName());
		}

		if (ele.isSetAnnotation()) {
			tempEle.setAnnotation(ele.getAnnotation());
		}

		if (ele.isSetFast()) {
			tempEle.setFast(ele.getFast());
		}
		// The reaction compartment attribute exists only from SBML Level 3 on, so it is skipped
		// for lower-level target models.
		if (model.getLevel() >= 3 && ele.isSetCompartment()) {
			tempEle.setCompartment(ele.getCompartment());
		}
		tempEle.setReversible(ele.getReversible());

		// Each reactant and product is recreated on the new reaction with its id, species,
		// stoichiometry, value and metaId when set. Modifiers below carry only id, species and
		// metaId.
		for (SpeciesReference react : ele.getListOfReactants()) {

			SpeciesReference tempEleR = tempEle.createReactant();

			if (react.isSetId()) {
				tempEleR.setId(react.getId());
			}

			if (react.isSetSpecies()) {
				tempEleR.setSpecies(react.getSpecies());
			}

			if (react.isSetStoichiometry()) {
				tempEleR.setStoichiometry(react.getStoichiometry());
			}

			if (react.isSetValue()) {
				tempEleR.setValue(react.getValue());
			}
			if (react.isSetMetaId()) {
				tempEleR.setMetaId(react.getMetaId());
			}

		}

		for (SpeciesReference product : ele.getListOfProducts()) {

			SpeciesReference tempEleP = tempEle.createProduct();
			if (product.isSetId()) {
				tempEleP.setId(product.getId());
			}
			if (product.isSetSpecies()) {
				tempEleP.setSpecies(product.getSpecies());
			}
			if (product.isSetStoichiometry()) {
				tempEleP.setStoichiometry(product.getStoichiometry());
			}

			if (product.isSetValue()) {
				tempEleP.setValue(product.getValue());
			}
			if (product.isSetMetaId()) {
				tempEleP.setMetaId(product.getMetaId());
			}
		}

		for (ModifierSpeciesReference modifier : ele.getListOfModifiers()) {
			ModifierSpeciesReference tempEleM = tempEle.createModifier();
			if (modifier.isSetId()) {
				tempEleM.setId(modifier.getId());
			}
			if (modifier.isSetSpecies()) {
				tempEleM.setSpecies(modifier.getSpecies());
			}

			if (modifier.isSetMetaId()) {
				tempEleM.setMetaId(modifier.getMetaId());
			}

		}

		if (ele.isSetKineticLaw()) {

			KineticLaw tempEleK = tempEle.createKineticLaw();
			KineticLaw eleKlaw = ele.getKineticLaw();
			// The math is rebuilt by parsing the source law's MathML text, so the new law gets a
			// tree of its own rather than the source's nodes.
			tempEleK.setMath(JSBML.readMathMLFromString(eleKlaw.getMathMLString()));

			// Local parameters are recreated one by one, copying id, units, value and metaId when
			// set.
			for (LocalParameter lparam : eleKlaw.getListOfLocalParameters()) {

				LocalParameter templparam = tempEleK.createLocalParameter();
				if (lparam.isSetId()) {
					templparam.setId(lparam.getId());
				}

				if (lparam.isSetUnits()) {
					templparam.setUnits(lparam.getUnits());
				}
				if (lparam.isSetValue()) {
					templparam.setValue(lparam.getValue());
				}
				
				if(lparam.isSetMetaId()){
					templparam.setMetaId(lparam.getMetaId());
				}

			}
			if (eleKlaw.isSetMetaId()) {
				tempEleK.setMetaId(eleKlaw.getMetaId());
			}

		}

		if (ele.isSetNotes()) {
			tempEle.setNotes(ele.getNotes());
		}
		
		if(ele.isSetMetaId()){
			tempEle.setMetaId(ele.getMetaId());
		}
		
		System.out.print("listTwo Reaction l \t" + tempEle.getLevel() + " listTwo Reaction  v \t" + tempEle.getVersion());
		 
		return true;

	}

	/**
	 * Replaces the model's whole reaction list with the given one, without running isValid on its
	 * entries.
	 */
	public boolean addReactionList(Model model, ListOf<Reaction> reactionList) {
		model.setListOfReactions(reactionList);
		return true;
	}

	/**
	 * Appends the reaction only when isValid accepts it; nothing checks for an existing reaction
	 * with the same id.
	 */
	public boolean addReaction(Model model, Reaction reaction) {
		if (!isValid(model, reaction)) {
			return false;
		} else {
			model.getListOfReactions().append(reaction);
		}
		return true;
	}

	/**
	 * Checks stop at the first failure. Id, fast and reversible must be set and any compartment
	 * must exist in the model; then every reactant, product and modifier, and a set kinetic law,
	 * must pass their own controllers. Empty or unset lists pass.
	 */
	public boolean isValid(Model model, Reaction reaction) {
		System.out.println("isSetListOfReactants isValid12: ");
		if (!(reaction.isSetId() && reaction.isSetFast() && reaction.isSetReversible() && isValidCompartment(model, reaction))) {
			return false;
		}
		System.out.println("isSetListOfReactants isValid2342: ");

		// check for a valid reaction: the arrays of reactants and products must
		// be composed of valid species references
		// and the kinetics law must be valid as well
		if (reaction.isSetListOfReactants()) {
			for (SpeciesReference r : reaction.getListOfReactants()) {
				if (!speciesReferenceCtrl.isValid(model, r)) {
					return false;

				}
			}

			System.out.println("isSetListOfReactants isValid: ");
		}

		if (reaction.isSetListOfProducts()) {

			for (SpeciesReference p : reaction.getListOfProducts()) {
				if (!speciesReferenceCtrl.isValid(model, p)) {

					return false;
				}
			}

			System.out.println("isSetListOfProducts isValid: ");
		}

		if (reaction.isSetListOfModifiers()) {
			for (ModifierSpeciesReference m : reaction.getListOfModifiers()) {
				if (!modifierCtrl.isValid(model, m)) {
					return false;

				}
			}
		}

		if (reaction.isSetKineticLaw()) {
			if (!kineticLawCtrl.isValid(model, reaction.getKineticLaw())) {
				return false;
			}
		}
		System.out.println("kineticLawCtrl isValid: ");
		return true;
	}

	/**
	 * An unset compartment is acceptable; a set one must name a compartment of the model.
	 */
	private boolean isValidCompartment(Model model, Reaction reaction) {
		System.out.println("isSetListOfReactants isValidCompartment: ");
		return !reaction.isSetCompartment() || model.containsCompartment(reaction.getCompartment());
	}

	/**
	 * newReaction is validated first, so an invalid replacement is rejected even when it equals
	 * the old one. An equal, valid reaction leaves the model untouched.
	 */
	public boolean updateReaction(Model model, Reaction oldReaction, Reaction newReaction) {

		if (!isValid(model, newReaction)) {

			return false;

		} else if (oldReaction.equals(newReaction)) {

			return true;

		} else if (!isAcceptableChange(model, oldReaction, newReaction)) {

			return false;

		} else {
			// occorre prestare attenzione a quei riferimenti che non sono stati
			// cambiati ma che sono rimasti uguali al precedente
			int index = model.getListOfReactions().indexOf(oldReaction);
			// index was taken before this removal, so newReaction is later inserted where
			// oldReaction stood; oldReaction is expected to be in the list.
			model.getListOfReactions().remove(oldReaction);
			// If the removal leaves the reaction list unset, the new reaction goes in through the
			// model instead of at the saved index.
			if (model.isSetListOfReactions()) {
				model.getListOfReactions().add(index, newReaction);
			} else {
				model.addReaction(newReaction);
			}

		}
		return true;
	}

	private boolean isAcceptableChange(Model model, Reaction oldReaction, Reaction newReaction) {
		if (!oldReaction.getId().equals(newReaction.getId())) {
			// to be done
		}
		return true;

	}

	public boolean removeReaction(Model model, Reaction reaction) {

		return model.getListOfReactions().remove(reaction);

	}

	/**
	 * Looks the reaction up by id and removes it; returns true whether or not a reaction was found
	 * and removed.
	 */
	public boolean removeReaction(Model model, String id) {
		removeReaction(model, model.getReaction(id));
		return true;
	}

	/**
	 * Removes each listed reaction in turn, ignores the individual results and always returns
	 * true.
	 */
	public boolean removeReactions(Model model, String reactId, List<Reaction> reactionList) {
		for (Reaction reaction : reactionList) {
			removeReaction(model, reaction);
		}
		return true;

	}

	/**
	 * Unsets the reaction list when one is present; with no list there is nothing to remove and
	 * true is returned.
	 */
	public boolean removeReactionList(Model model) {
		return model.isSetListOfReactions() ? model.unsetListOfReactions() : true;

	}

}
