/*
 * Feeds KEGG compounds and reactions, fetched from the local server, into SBML, which adds them to
 * a supplied document as species and reactions, each annotated with a urn:miriam KEGG resource. A
 * round trip through writer and reader checks that the annotation survives.
 */
package modeller;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLReader;
import org.sbml.jsbml.SBMLWriter;

public class SBMLTest {

    @BeforeClass
    public static void services() throws Exception {
        Services.start();
    }

    @Test
    public void keggCompoundsAndReactionsBecomeAnnotatedSpeciesAndReactions() throws Exception {
        KEGG kegg = new KEGG();
        SBML sbml = new SBML();
        SBMLDocument doc = new SBMLDocument(2, 4);
        doc.createModel("kegg");
        // The add calls write into this document's model, so the model must exist first.
        sbml.setSbmldocument(doc);
        sbml.addCompounds(kegg.getCompoundList("oxo"));
        sbml.addReactions(kegg.getReactionList("lactate"));

        Model model = doc.getModel();
        // The three oxo compounds become species whose ids are their KEGG ids.
        assertEquals(3, model.getSpeciesCount());
        assertEquals("2-Oxoglutarate", model.getSpecies("C00026").getName());
        assertEquals(Arrays.asList("urn:miriam:kegg.compound:C00026"), model.getSpecies("C00026").getCVTerm(0).getResources());
        assertEquals(1, model.getReactionCount());
        org.sbml.jsbml.Reaction reaction = model.getReaction("R00703");
        assertEquals("(S)-lactate:NAD+ oxidoreductase", reaction.getName());
        assertEquals(Arrays.asList("urn:miriam:kegg.reaction:R00703"), reaction.getCVTerm(0).getResources());
        // Reference names follow the equation order: NAD+ is the second reactant.
        assertEquals("NAD+", reaction.getReactant(1).getName());
        assertEquals(3, reaction.getProductCount());
        // Pyruvate is among the compounds, so its reference points at that species.
        assertEquals("C00022", reaction.getProduct(0).getSpecies());

        // Serializing and reading back the document shows that the annotations are written out.
        Model written = new SBMLReader().readSBMLFromString(new SBMLWriter().writeSBMLToString(doc)).getModel();
        assertEquals(Arrays.asList("urn:miriam:kegg.compound:C00026"), written.getSpecies("C00026").getCVTerm(0).getResources());
    }
}
