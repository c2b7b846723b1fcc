/*
 * Runs Modeller.main end to end with an output folder and a keyword, against the local server of
 * Services. It checks every file written: pathways and compounds as tab-separated lines, the SABIO
 * reaction ids before and after selection, the kinetic-law SBML and the pruned model. A keyword
 * with no human kinetic laws must leave the folder empty. writeReactions is also checked on its
 * own.
 */
package modeller;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.SBMLReader;
import org.sbml.jsbml.Species;

public class ModellerTest {

    /**
     * A fresh folder for each test, deleted afterwards, so the files of one run never mix with
     * another's.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void services() throws Exception {
        Services.start();
    }

    private List<String> lines(File dir, String name) throws Exception {
        return Files.readAllLines(dir.toPath().resolve(name));
    }

    @Test
    public void glycolysisGivesTheSixFilesAndThePrunedModel() throws Exception {
        File out = folder.newFolder();
        Modeller.main(new String[] {out.getPath(), "glycolysis"});

        // Each field is followed by a tab, so every line ends with one.
        assertEquals(Arrays.asList("map00010\tGlycolysis / Gluconeogenesis\t"), lines(out, "kegg_pathway.xml"));
        // Of the 14 compounds of map00010, only those whose first name KEGG finds among hsa genes.
        assertEquals(Arrays.asList("C00022\tPyruvate\tPyruvic acid\t2-Oxopropanoate\t2-Oxopropanoic acid\t",
                "C00024\tAcetyl-CoA\tAcetyl coenzyme A\t",
                "C00074\tPhosphoenolpyruvate\tPhosphoenolpyruvic acid\tPEP\t"), lines(out, "kegg_comp.xml"));
        assertEquals(Arrays.asList("REAC_1", "REAC_2", "REAC_3", "REAC_4", "REAC_5", "REAC_6", "REAC_7"),
                lines(out, "klaw_SABIO_reaction.xml"));
        // The selection keeps five of the seven, in the order found rather than by id.
        assertEquals(Arrays.asList("REAC_4", "REAC_5", "REAC_6", "REAC_3", "REAC_7"), lines(out, "select_SABIO_react.xml"));
        assertEquals(7, new SBMLReader().readSBML(new File(out, "klaw_SABIO.xml")).getModel().getReactionCount());

        // The first and third selected reactions are dropped; the rest keep only the species they use.
        Model model = new SBMLReader().readSBML(new File(out, "mybiomodel.xml")).getModel();
        List<String> reactions = new ArrayList<String>();
        model.getListOfReactions().forEach(r -> reactions.add(r.getId()));
        assertEquals(Arrays.asList("REAC_3", "REAC_5", "REAC_7"), reactions);
        List<String> species = new ArrayList<String>();
        for (Species sp : model.getListOfSpecies()) {
            // Species ids carry a four-character prefix, SPC_ in the server's data, which is cut
            // off before sorting.
            species.add(sp.getId().substring(4));
        }
        species.sort(null);
        assertEquals(Arrays.asList("C00001", "C00003", "C00004", "C00011", "C00022", "C00035", "C00036", "C00044",
                "C00074", "C00186", "C00631"), species);
    }

    @Test
    public void keywordWithoutHumanKineticLawsWritesNothing() throws Exception {
        File out = folder.newFolder();
        Modeller.main(new String[] {out.getPath(), "citrate"});
        // Not even the pathway or compound files are written.
        assertEquals(0, out.list().length);
    }

    @Test
    public void writeReactionsPutsOneLinePerReaction() throws Exception {
        Path file = folder.newFile().toPath();
        Reaction reaction = new Reaction();
        reaction.setId("R00200");
        reaction.setReactants(new ArrayList<String>(Arrays.asList("ATP", "Pyruvate")));
        reaction.setProducts(new ArrayList<String>(Arrays.asList("ADP")));
        // The same reaction twice gives two identical lines; duplicates are not dropped.
        Modeller.writeReactions(new ArrayList<Reaction>(Arrays.asList(reaction, reaction)), file.toString());
        assertEquals(Arrays.asList("R00200\tATP\tPyruvate\tADP\t", "R00200\tATP\tPyruvate\tADP\t"), Files.readAllLines(file));
    }
}
