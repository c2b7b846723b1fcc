package modeller;

import java.util.ArrayList;

import org.sbml.jsbml.Annotation;
import org.sbml.jsbml.CVTerm;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.SpeciesReference;
import org.sbml.jsbml.util.filters.NameFilter;

/**
 * Builds KEGG-annotated species and reactions into the held document. Both add methods expect the
 * document to already hold a model.
 */
public class SBML {
	
	SBMLDocument sbmldocument = new SBMLDocument();

	public SBMLDocument getSbmldocument() {
		return sbmldocument;
	}

	public void setSbmldocument(SBMLDocument sbmldocument) {
		this.sbmldocument = sbmldocument;
	}

	//add compounds to the SBMLDocument
	public void addCompounds(ArrayList<Compound> compundlist){
		for(Compound comp: compundlist){
			Species sp = new Species(comp.getId(), this.sbmldocument.getLevel(), this.sbmldocument.getVersion());
			// Only the first entry of getNames() becomes the species name, so every compound needs
			// at least one name.
			sp.setName(comp.getNames().get(0));
			// The species is its KEGG compound (BQB_IS), linked by id, e.g. id "C1" gives
			// "urn:miriam:kegg.compound:C1".
			CVTerm cvterm = new CVTerm(CVTerm.Qualifier.BQB_IS);
			cvterm.addResource("urn:miriam:kegg.compound:"+comp.getId());
			Annotation annot = new Annotation();
			annot.addCVTerm(cvterm);
			sp.setAnnotation(annot);
			this.sbmldocument.getModel().addSpecies(sp);
		}
	}
	
	// add reactions to the SBMLDocument 
	public void addReactions(ArrayList<Reaction> reactionlist){
		for(Reaction react: reactionlist){
			org.sbml.jsbml.Reaction reaction = new org.sbml.jsbml.Reaction(react.getId(), this.sbmldocument.getLevel(), this.sbmldocument.getVersion());
			reaction.setName(react.getDescription());
			for(String reactant: react.getReactants()){
				   SpeciesReference spref = new  SpeciesReference() ;
				   // Reactant and product strings are stored as the reference name, and the
				   // reference points at the model species of that name when there is one.
				   spref.setName(reactant);
				   spref.setSpecies(this.sbmldocument.getModel().getListOfSpecies().firstHit(new NameFilter(null, reactant)));
				   reaction.addReactant(spref);
			}
			for(String product: react.getProducts()){
				SpeciesReference spref = new  SpeciesReference() ;
				spref.setName(product);
				spref.setSpecies(this.sbmldocument.getModel().getListOfSpecies().firstHit(new NameFilter(null, product)));
				reaction.addProduct(spref);
			}
			// Same scheme as compounds, e.g. id "R1" gives "urn:miriam:kegg.reaction:R1".
			CVTerm cvterm = new CVTerm(CVTerm.Qualifier.BQB_IS);
			cvterm.addResource("urn:miriam:kegg.reaction:"+react.getId());
			Annotation annot = new Annotation();
			annot.addCVTerm(cvterm);
			reaction.setAnnotation(annot);
			this.sbmldocument.getModel().addReaction(reaction);
		}
		
	}

}
