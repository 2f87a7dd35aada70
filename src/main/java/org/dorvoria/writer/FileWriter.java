/*
 * Turns a diagram into an XML tree of block and arrow elements and saves it to a file. The
 * constructor builds the tree once, from the diagram as it is at that moment, so later changes to
 * the diagram need a new writer. write() can be called repeatedly and saves the same tree each
 * time. Blocks come first, in node-list order, and arrows refer to blocks by their position in
 * that list.
 */
package org.dorvoria.writer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dorvoria.data.IArrow;
import org.dorvoria.data.IBeginNode;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDataNode;
import org.dorvoria.data.IDiagram;
import org.dorvoria.data.IEndNode;
import org.dorvoria.data.INode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FileWriter  {
    private IDiagram myDiagram;
    private Node myDocument;

    public FileWriter(IDiagram diagram) throws ParserConfigurationException {
        myDiagram = diagram;
        myDocument = createDocument();
    }
    
    /**
     * Returns the root element rather than the Document, and write() serializes starting from that
     * element.
     */
    private Node createDocument() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.newDocument();
        Element root = doc.createElement("diagram");
        List<INode> list = myDiagram.getNodes();
        for(INode n: list) {
            Element e = doc.createElement("block");
            e.setAttribute("type", getType(n));
            e.setAttribute("x", Integer.toString(n.getX()));
            e.setAttribute("y", Integer.toString(n.getY()));
            e.setAttribute("text", toUTF(n.getText()));
            e.setAttribute("width", Integer.toString(n.getWidth()));
            e.setAttribute("height", Integer.toString(n.getHeight()));
            root.appendChild(e);
        }
        // Arrows are written in a second pass, so every block element comes before any arrow
        // element in the output.
        for(INode nn: list) {
            for(IArrow a: nn.getOutArrows()) {
                // Null slots in a node's out-arrow list produce no element, but they still count
                // toward the branch index computed below.
                if(a != null) {
                    Element e = doc.createElement("arrow");
                    e.setAttribute("source", Integer.toString(list.indexOf(nn)));
                    // For example, source 0 and destination 2 link the first and third blocks; a
                    // destination missing from the node list gives -1.
                    e.setAttribute("destination", Integer.toString(list.indexOf(a.getDest())));
                    if(nn instanceof IConditionNode) {
                        // Only condition nodes record which outgoing slot the arrow occupies, e.g.
                        // the second out-arrow gets branch "1".
                        e.setAttribute("branch", Integer.toString(nn.getOutArrows().indexOf(a)));
                        e.setAttribute("label", toUTF(a.getLabel()));
                    }
                    root.appendChild(e);
                }
            }
        }
        return root;
    }
    
    public void write(String filename) throws IOException, TransformerConfigurationException, TransformerException {
        // Written in UTF-8, the encoding the XML header declares.
        java.io.Writer fw = new java.io.OutputStreamWriter(new java.io.FileOutputStream(filename), "UTF-8");
        Transformer tr = TransformerFactory.newInstance().newTransformer();
        // The output is indented so the saved file is readable.
        tr.setOutputProperty(OutputKeys.INDENT, "yes");
        tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tr.transform(new DOMSource(myDocument), new StreamResult(fw));
        fw.close();
    }

    /**
     * The first matching check decides the type, so a node that implements several of these
     * interfaces is labelled by the earliest one. Any other node gets an empty type.
     */
    private String getType(INode n) {
        if(n instanceof IDataNode) return "data";
        else if(n instanceof IConditionNode) return "cond";
        else if(n instanceof IBeginNode) return "begin";
        else if(n instanceof IEndNode) return "end";
        else return "";
    }
    
    /**
     * Round-trips the text through a UTF-8 decoder and encoder. Any failure, including a null
     * argument, is rethrown as a RuntimeException with the message "Encoding error".
     */
    private String toUTF(String original) {
        String s = "ERROR";
        try {
            byte[] b = original.getBytes("UTF8");                   
            Charset cs = Charset.forName("UTF8");
            CharBuffer cb = cs.newDecoder().decode(ByteBuffer.wrap(b));
            ByteBuffer bb=cs.newEncoder().encode(cb);
            // the encoder's backing array may be padded with zero bytes; they are cut off the result
            int offset = 0;
            for(byte octet: bb.array()) {
                if(octet == 0) offset++;
            }
            // Decodes the whole backing array and not just the encoded part, which is why the
            // count above is then trimmed off the end.
            s=new String(bb.array(), cs);
            s = s.substring(0, s.length()-offset);
        } catch(Exception e) {
            throw new RuntimeException("Encoding error");
        }
        return s;
    }
}
