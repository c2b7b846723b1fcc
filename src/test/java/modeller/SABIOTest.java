/*
 * Checks SABIO, which fetches kinetic laws as SBML from the local server, picks species and
 * reactions by KEGG compound id and builds pruned models. The first test follows one document
 * through lookups and list operations. The second checks that createModel with a compound list
 * removes only those listed species that no kept reaction uses.
 */
package modeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.jsbml.Model;

public class SABIOTest {

    @BeforeClass
    public static void services() throws Exception {
        Services.start();
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<String>(Arrays.asList(items));
    }

    @Test
    public void kineticLawsAreSelectedByCompoundAndPruned() throws Exception {
        SABIO sabio = new SABIO();
        assertTrue(sabio.isWorks());
        // An organism without entries gives null; the organism match ignores case, so "homo
        // sapiens" works.
        assertNull(sabio.getKinetcLaw("glycolysis", "Rattus norvegicus"));
        Model model = sabio.getKinetcLaw("glycolysis", "homo sapiens").getModel();
        // The fetched document is kept, and later calls read it through getSbmldocument.
        assertEquals(7, sabio.getReactionList(sabio.getSbmldocument()).size());
        assertEquals(19, sabio.getCompundList().size());
        assertEquals("C00074", sabio.getKegg(model.getSpecies("SPC_C00074")));

        // Lookup ignores case, so c00022 finds SPC_C00022, and the result follows input order.
        assertEquals(list("SPC_C00074", "SPC_C00022"), sabio.getReleventCompundList(list("C00074", "c00022")));
        // Once per compound and reaction: ADP (SPC_C00008) is in REAC_1 and REAC_4, as PEP is.
        assertEquals(list("REAC_3", "REAC_4", "REAC_7", "REAC_1", "REAC_4"),
                sabio.getReactionList(sabio.getSbmldocument(), list("SPC_C00074", "SPC_C00008")));

        Compound pep = new Compound();
        pep.setId("C00074");
        pep.setNames(list("Phosphoenolpyruvate", "PEP"));
        ArrayList<Compound> found = sabio.getCompundList(new ArrayList<Compound>(Arrays.asList(pep)));
        assertEquals("Phosphoenolpyruvate", found.get(0).getName());
        // Unlike the species-id form above, each reaction appears once here.
        assertEquals(list("REAC_3", "REAC_4", "REAC_7"), sabio.getReactionList(found));
        assertEquals(list("SPC_C00631", "SPC_C00074", "SPC_C00001"), sabio.getExactCompundList(list("REAC_3")));

        // Each element of the second list removes one matching copy, so one of the two a's is
        // left.
        assertEquals(list("a", "b"), sabio.subtractArray(list("a", "a", "b"), list("a", "c")));

        // Both reactions of pyruvate kinase's species stay; the rest go, with the unused species.
        model = sabio.createModel(list("REAC_4")).getModel();
        // Of REAC_4's five remaining species, four are its reactants and products.
        assertEquals(1, model.getReactionCount());
        assertEquals(5, model.getSpeciesCount());
        assertEquals(4, model.getReaction("REAC_4").getReactantCount() + model.getReaction("REAC_4").getProductCount());
    }

    @Test
    public void createModelWithCompoundListRemovesOnlyItsUnusedSpecies() throws Exception {
        SABIO sabio = new SABIO();
        sabio.getKinetcLaw("glycolysis", "Homo sapiens");
        // REAC_1 and REAC_2 use glucose and fructose 6-phosphate, not PEP or pyruvate.
        Model model = sabio.createModel(list("SPC_C00031", "SPC_C00074", "SPC_C00085", "SPC_C00022"),
                list("REAC_1", "REAC_2")).getModel();
        // Two of the 19 species go, C00074 and C00022, leaving 17.
        assertEquals(2, model.getReactionCount());
        assertEquals(17, model.getSpeciesCount());
        assertNull(model.getSpecies("SPC_C00074"));
        assertNull(model.getSpecies("SPC_C00022"));
        assertTrue(model.getSpecies("SPC_C00031") != null && model.getSpecies("SPC_C00085") != null);
        assertTrue(model.getSpecies("SPC_C00036") != null);
    }
}
