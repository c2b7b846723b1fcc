/*
 * STAND-IN, not the real services. A small HTTP server that replaces, for runs and tests on a
 * machine without network, the three outside services the modeller classes call:
 *   - the KEGG REST service (rest.kegg.jp) and GenomeNet's copy of it (rest.genome.jp):
 *     find/<db>/<keyword> and link/<db>/<pathway id>;
 *   - the SABIO-RK web service (sabiork.h-its.org/sabioRestWebServices): status and
 *     searchKineticLaws/sbml.
 * It is reached as an HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so each
 * request carries its full address and is answered by host and path. Every reply is computed from
 * the small data files in stubs/data.
 *
 * Start: java -cp "target/test-classes:target/lib/*" stubs.ServiceStub PORT [DATADIR]
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.sbml.jsbml.CVTerm;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.JSBML;
import org.sbml.jsbml.KineticLaw;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLWriter;
import org.sbml.jsbml.Species;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServiceStub {

    final Path data;

    ServiceStub(Path data) {
        this.data = data;
    }

    /** Starts the stand-in on the port (0: a free one) with the data files of the folder. */
    public static HttpServer start(int port, String dataDir) throws IOException {
        ServiceStub stub = new ServiceStub(Paths.get(dataDir));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data");
        System.out.println("stand-in for KEGG REST and SABIO-RK on localhost:" + server.getAddress().getPort());
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() == null ? "" : uri.getHost();
            String path = uri.getPath().replaceAll("/+", "/");
            if (host.equals("rest.kegg.jp") || host.equals("rest.genome.jp")) {
                body = kegg(path.substring(1).split("/", 3));
            } else if (host.equals("sabiork.h-its.org") && path.equals("/sabioRestWebServices/status")) {
                body = "UP";
            } else if (host.equals("sabiork.h-its.org") && path.equals("/sabioRestWebServices/searchKineticLaws/sbml")) {
                body = searchKineticLaws(URLDecoder.decode(uri.getRawQuery().substring(2), StandardCharsets.UTF_8));
            } else {
                body = null;
            }
            if (body == null) {
                status = 404;
                body = "No results found";
            }
        } catch (Exception e) {
            status = 400;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** find/<db>/<keyword> and link/<db>/<pathway id>; one entry a line, "prefix:id\ttext". */
    String kegg(String[] op) throws IOException {
        if (op.length < 3) {
            return null;
        }
        StringBuilder reply = new StringBuilder();
        if (op[0].equals("find")) {
            String keyword = op[2].toLowerCase();
            String db = op[1];
            String file = db.equals("pathway") ? "pathway.txt" : db.equals("compound") ? "compound.txt"
                    : db.equals("reaction") || db.equals("rn") ? "reaction.txt" : "genes.txt";
            for (String line : lines(file)) {
                boolean inDb = !file.equals("genes.txt") || line.startsWith(db + ":");
                if (inDb && line.toLowerCase().contains(keyword)) {
                    reply.append(line).append('\n');
                }
            }
        } else if (op[0].equals("link")) {
            for (String line : lines("link.txt")) {
                String[] pair = line.split("\t");
                if (pair[0].equals("path:" + op[2]) && pair[1].startsWith(op[1] + ":")) {
                    reply.append(line).append('\n');
                }
            }
        } else {
            return null;
        }
        return reply.toString();
    }

    /**
     * q = Pathway:("kw") AND Organism:("org"). An SBML document of the kinetic-law entries whose
     * pathway holds the keyword and whose organism matches, both ignoring case; null for none.
     */
    String searchKineticLaws(String query) throws Exception {
        String keyword = between(query, "Pathway:(\"", "\")").toLowerCase();
        String organism = between(query, "Organism:(\"", "\")");
        Map<String, String> names = new LinkedHashMap<String, String>();
        for (String line : lines("compound.txt")) {
            String[] entry = line.split("\t");
            names.put(entry[0].substring(4), entry[1].split(";")[0].trim());
        }
        SBMLDocument doc = new SBMLDocument(2, 4);
        Model model = doc.createModel("sabio_kinetic_laws");
        Compartment cell = model.createCompartment("cell");
        cell.setSize(1d);
        // entry, organism, pathway, enzyme, reactants, products, modifiers, rate law, parameters
        for (String line : lines("sabio.txt")) {
            String[] e = line.split("\t");
            if (!e[1].equalsIgnoreCase(organism) || !e[2].toLowerCase().contains(keyword)) {
                continue;
            }
            Reaction reaction = model.createReaction("REAC_" + e[0]);
            reaction.setName(e[3]);
            for (int role = 4; role <= 6; role++) {
                for (String kegg : e[role].split(" ")) {
                    if (kegg.equals("-")) {
                        continue;
                    }
                    String id = "SPC_" + kegg;
                    if (model.getSpecies(id) == null) {
                        Species sp = model.createSpecies(id, cell);
                        sp.setName(names.get(kegg));
                        sp.setMetaId("meta_" + id);
                        sp.addCVTerm(new CVTerm(CVTerm.Qualifier.BQB_IS, "urn:miriam:kegg.compound:" + kegg));
                    }
                    if (role == 4) {
                        reaction.createReactant(model.getSpecies(id));
                    } else if (role == 5) {
                        reaction.createProduct(model.getSpecies(id));
                    } else {
                        reaction.createModifier(model.getSpecies(id));
                    }
                }
            }
            KineticLaw law = reaction.createKineticLaw();
            law.setMath(JSBML.parseFormula(e[7]));
            for (String parameter : e[8].split(" ")) {
                String[] value = parameter.split("=");
                law.createLocalParameter(value[0]).setValue(Double.parseDouble(value[1]));
            }
        }
        if (model.getReactionCount() == 0) {
            return null;
        }
        return new SBMLWriter().writeSBMLToString(doc);
    }

    static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    /** The lines of a data file, less blank lines and '#' comments. */
    List<String> lines(String file) throws IOException {
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }
}
