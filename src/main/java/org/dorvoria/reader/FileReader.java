/*
 * Parses an XML diagram file into an empty IDiagram in two passes. First every "block" element
 * becomes a node through the diagram's create method for its type, and then gets its text and
 * size. Then every "arrow" element links two of those nodes, found by their position in the
 * diagram's node list. Only arrows whose source is a condition node read a branch and a label. The
 * arrow pass depends on the block pass having run first and on the diagram having started empty.
 */
package org.dorvoria.reader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDiagram;
import org.dorvoria.data.INode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a diagram file as org.dorvoria.writer.FileWriter writes it.
 */
public class FileReader {
    /**
     * Set once by the constructor; each call to read parses this file again from the start.
     */
    private File myFile;

    public FileReader(File file) {
        myFile = file;
    }

    /**
     * Fills the given empty diagram. Blocks are created in file order, so the source and
     * destination of an arrow index the diagram's node list; branch 0 is the true branch.
     */
    public void read(IDiagram d) throws ParserConfigurationException, SAXException, IOException {
        // Malformed XML, such as a file holding only plain text, fails here with SAXException
        // before any node is created.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(myFile).getDocumentElement();
        if (!root.getTagName().equals("diagram"))
            throw new IOException("Not a diagram: " + root.getTagName());
        // getElementsByTagName searches all descendants in document order, so blocks nested at any
        // depth are read in the order they appear.
        NodeList blocks = root.getElementsByTagName("block");
        for (int i = 0; i < blocks.getLength(); i++) {
            Element e = (Element) blocks.item(i);
            String type = e.getAttribute("type");
            // A missing or non-numeric attribute makes parseInt throw NumberFormatException, which
            // is unchecked and not among the declared exceptions.
            int x = getInt(e, "x");
            int y = getInt(e, "y");
            INode n;
            if (type.equals("data")) n = d.createDataNode(x, y);
            else if (type.equals("cond")) n = d.createCondNode(x, y);
            else if (type.equals("begin")) n = d.createBeginNode(x, y);
            else if (type.equals("end")) n = d.createEndNode(x, y);
            else throw new IOException("Unknown block type: " + type);
            n.setText(e.getAttribute("text"));
            n.setWidth(getInt(e, "width"));
            n.setHeight(getInt(e, "height"));
        }
        // Index i in this list is the i-th block read above only because the diagram started
        // empty.
        List<INode> nodes = d.getNodes();
        NodeList arrows = root.getElementsByTagName("arrow");
        for (int i = 0; i < arrows.getLength(); i++) {
            Element e = (Element) arrows.item(i);
            // An index beyond the node count makes List.get throw IndexOutOfBoundsException.
            INode source = nodes.get(getInt(e, "source"));
            INode dest = nodes.get(getInt(e, "destination"));
            // branch="0" gives the true branch and any other number the false one; for other
            // sources branch and label are ignored.
            if (source instanceof IConditionNode)
                d.createArrow((IConditionNode) source, dest, getInt(e, "branch") == 0, e.getAttribute("label"));
            else
                d.createArrow(source, dest);
        }
    }

    /**
     * Shared by both passes for every numeric attribute.
     */
    private int getInt(Element e, String name) {
        return Integer.parseInt(e.getAttribute(name));
    }
}
