/*
 * Runs the three KEGG clients against the HTTP server that Services starts once per JVM and sets
 * as the proxy, so every request is answered from the files in stubs/data. Each test finds
 * pathways by keyword, then the compounds and reactions reached from them. Ids, order and names
 * are checked exactly, so a change in parsing or in the data files shows up here. All three
 * clients must read the diphosphate entries alike.
 */
package modeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** KEGG, Kegg2 and Linkdb against the stand-in of the KEGG REST service. */
public class KeggClientsTest {

    /**
     * Services.start does nothing after its first call, so every test class in the JVM shares one
     * server.
     */
    @BeforeClass
    public static void services() throws Exception {
        Services.start();
    }

    /**
     * Any element that is not a Compound is cast to Reaction.
     */
    private static List<String> ids(List<? extends Object> list) {
        List<String> ids = new ArrayList<String>();
        for (Object o : list) {
            ids.add(o instanceof Compound ? ((Compound) o).getId() : ((Reaction) o).getId());
        }
        return ids;
    }

    /** The "diphosphate" entries: several names, no name, and no equation. */
    private static void severalNamesNoNameAndNoEquation(List<Reaction> di) {
        // Lists are compared whole and in order, H2O included; the third entry must still give an
        // object, with an empty species list.
        assertEquals(Arrays.asList("Diphosphate", "H2O"), di.get(0).getReactants());
        assertEquals(Arrays.asList("ATP", "H2O"), di.get(1).getReactants());
        assertTrue(di.get(2).getSpecies().isEmpty());
    }

    @Test
    public void keggFindsPathwaysCompoundsAndReactions() {
        KEGG kegg = new KEGG();
        // Pathways come back as Compound objects whose first name is the pathway title.
        ArrayList<Compound> pathways = kegg.getPathwayList("glycolysis");
        assertEquals(Arrays.asList("map00010"), ids(pathways));
        assertEquals("Glycolysis / Gluconeogenesis", pathways.get(0).getNames().get(0));

        // Without an organism, all 14 compounds linked to map00010 are kept, Pyruvate first.
        ArrayList<Compound> all = kegg.getCompoundList1(pathways);
        assertEquals(14, all.size());
        assertEquals("Pyruvate", all.get(0).getNames().get(0));
        // With an organism code, the list shrinks to three compounds for hsa and to pyruvate alone
        // for sce.
        assertEquals(Arrays.asList("C00022", "C00024", "C00074"), ids(kegg.getCompoundList1(pathways, "hsa")));
        assertEquals(Arrays.asList("C00022"), ids(kegg.getCompoundList1(pathways, "sce")));

        // "oxo" is in a name of Pyruvate, 2-Oxoglutarate and Oxaloacetate; only the first name of
        // each is checked against the organism.
        ArrayList<Compound> oxo = kegg.getCompoundList("oxo");
        assertEquals(Arrays.asList("C00022", "C00026", "C00036"), ids(oxo));
        assertEquals(Arrays.asList("C00022"), ids(kegg.getCompoundList("oxo", "hsa")));
        assertEquals(Arrays.asList("C00022", "C00026", "C00036"), kegg.getCompoundIDList("oxo"));
        assertEquals(Arrays.asList("C00022"), kegg.getCompoundIDList("oxo", "hsa"));
        // Matched ids are taken out of the caller's list, so wanted ends holding only C00099,
        // which no compound had.
        ArrayList<String> wanted = new ArrayList<String>(Arrays.asList("C00036", "C00099"));
        assertEquals(Arrays.asList("C00036"), ids(kegg.extractCompoundList(oxo, wanted)));
        assertEquals(Arrays.asList("C00099"), wanted);
        // No match gives an empty list, not null.
        assertTrue(kegg.getCompoundList("nothing-like-this").isEmpty());

        ArrayList<Reaction> reactions = kegg.getReactionList("pyruvate");
        assertEquals(Arrays.asList("R00200", "R00209", "R00431", "R00658", "R00703"), ids(reactions));
        Reaction r = reactions.get(0);
        // The description is the reaction's definition, and the equation is split into reactant
        // and product names; the fifth reaction lists NADH and H+ at product positions 1 and 2.
        assertEquals("ATP:pyruvate 2-O-phosphotransferase", r.getDescription());
        assertEquals(Arrays.asList("ATP", "Pyruvate"), r.getReactants());
        assertEquals(Arrays.asList("ADP", "Phosphoenolpyruvate"), r.getProducts());
        assertEquals(Arrays.asList("NADH", "H+"), reactions.get(4).getProducts().subList(1, 3));
        // Only reactions in which the name appears are kept: three of the five.
        assertEquals(Arrays.asList("R00200", "R00209", "R00703"), ids(kegg.findReactions(reactions, "pyruvate")));
        // Every name of C00022 is tried; a reaction found twice is kept once.
        assertEquals(Arrays.asList("R00200", "R00209", "R00703"), ids(kegg.findReactions(reactions, oxo, "C00022")));
        // An unknown compound id has no names and so finds no reactions, without an error.
        assertNull(kegg.findNames(oxo, "C99999"));
        assertTrue(kegg.findReactions(reactions, oxo, "C99999").isEmpty());
        severalNamesNoNameAndNoEquation(kegg.getReactionList("diphosphate"));
    }

    @Test
    public void kegg2FindsReactionsOfPathwaysAndCompoundsOfALinkQuery() {
        Kegg2 kegg = new Kegg2();
        ArrayList<Compound> pathways = kegg.getPathwayList("citrate");
        assertEquals(Arrays.asList("map00020"), ids(pathways));

        // Kegg2 returns reactions as Compound objects whose names are the definition followed by
        // the equation.
        ArrayList<Compound> reactions = kegg.getReactionList(pathways);
        assertEquals(Arrays.asList("R00342", "R00351", "R00431", "R00709", "R01082"), ids(reactions));
        assertEquals(Arrays.asList("(S)-malate:NAD+ oxidoreductase", "(S)-Malate + NAD+ <=> Oxaloacetate + NADH + H+"),
                reactions.get(0).getNames());

        // Each line of a link query names the pathway, then the compound.
        ArrayList<Compound> linked = kegg.getCompoundList("map00020");
        assertEquals(10, linked.size());
        assertEquals("C00022", linked.get(0).getId());
        assertEquals("Pyruvate", linked.get(0).getNames().get(0));

        ArrayList<Compound> compounds = kegg.getCompoundList1(pathways);
        assertEquals(10, compounds.size());
        // The filter by organism works on compounds already fetched and keeps five ids for hsa.
        assertEquals(Arrays.asList("C00022", "C00024", "C00074", "C00122", "C00158"),
                kegg.getCompoundIDList(compounds, "hsa"));
        // The compound id is looked up among compounds first, so an id not there gives an empty
        // list.
        assertEquals(Arrays.asList("R00209", "R00351"),
                ids(kegg.findReactions(kegg.getReactionList("acetyl"), compounds, "C00024")));
        assertTrue(kegg.findReactions(kegg.getReactionList("acetyl"), compounds, "C99999").isEmpty());
        severalNamesNoNameAndNoEquation(kegg.getReactionList("diphosphate"));
    }

    @Test
    public void linkdbAsksGenomeNet() {
        Linkdb linkdb = new Linkdb();
        // The server answers GenomeNet's host from the same files as KEGG's, so gluconeogenesis
        // finds the same map00010 that glycolysis found.
        ArrayList<Compound> pathways = linkdb.getPathwayList("gluconeogenesis");
        assertEquals(Arrays.asList("map00010"), ids(pathways));
        assertEquals(Arrays.asList("R00200", "R00209", "R00299", "R00431", "R00658", "R00703", "R00771", "R01015",
                "R01061", "R01512"), ids(linkdb.getReactionList(pathways)));
        ArrayList<Compound> compounds = linkdb.getCompoundList1(pathways);
        assertEquals(Arrays.asList("C00022", "C00024", "C00074"), linkdb.getCompoundIDList(compounds, "hsa"));
        assertEquals(Arrays.asList("C00031", "C00092"), linkdb.getCompoundIDList("glucose"));
        assertTrue(linkdb.isRelatesOrg("sce", "citrate synthase"));
        assertEquals(Arrays.asList("R01061"), ids(linkdb.findReactions(linkdb.getReactionList("glyceraldehyde"), "Orthophosphate")));
        // Given a pathway id and organism directly, the method gives the same three ids as the
        // list form.
        assertEquals(Arrays.asList("C00022", "C00024", "C00074"), linkdb.getCompoundIDList("map00010", "hsa"));
        assertTrue(linkdb.findReactions(linkdb.getReactionList("glyceraldehyde"), compounds, "C99999").isEmpty());
        severalNamesNoNameAndNoEquation(linkdb.getReactionList("diphosphate"));
    }
}
