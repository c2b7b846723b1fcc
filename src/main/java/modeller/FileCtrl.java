package modeller;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLReader;
import org.sbml.jsbml.SBMLWriter;

/**
 * Reads SBML text into a document and writes a document to a file.
 */
public class FileCtrl {

    /**
     * Gives null when the text is empty or not SBML.
     */
    public SBMLDocument readXML(String xml) {
        if (xml.trim().isEmpty()) {
            return null;
        }
        try {
            return new SBMLReader().readSBMLFromString(xml);
        } catch (XMLStreamException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void write(SBMLDocument doc, String filename) {
        try {
            new SBMLWriter().write(doc, filename);
        } catch (XMLStreamException | IOException e) {
            e.printStackTrace();
        }
    }
}
