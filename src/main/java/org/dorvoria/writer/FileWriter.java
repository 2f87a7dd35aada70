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
    
    private Node createDocument() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.newDocument();
        Element root = doc.createElement("diagram");
        List<INode> list = myDiagram.getNodes();
        for(INode n: list) {
            Element e = doc.createElement("block");
            e.setAttribute("type", getType(n));
            e.setAttribute("x", new Integer(n.getX()).toString());
            e.setAttribute("y", new Integer(n.getY()).toString());
            e.setAttribute("text", toUTF(n.getText()));
            e.setAttribute("width", new Integer(n.getWidth()).toString());
            e.setAttribute("height", new Integer(n.getHeight()).toString());
            root.appendChild(e);
        }
        // All blocks are appended before any arrow, so every index an arrow names already has its
        // block in the output.
        for(INode nn: list) {
            for(IArrow a: nn.getOutArrows()) {
                // Out-arrow lists may hold null slots; they are skipped and produce no element.
                if(a != null) {
                    Element e = doc.createElement("arrow");
                    // Arrows refer to blocks by their position in the node list, so block elements
                    // must be written in the same order as this list.
                    e.setAttribute("source", new Integer(list.indexOf(nn)).toString());
                    // A destination missing from the node list gives -1 here.
                    e.setAttribute("destination", new Integer(list.indexOf(a.getDest())).toString());
                    if(nn instanceof IConditionNode) {
                        // For condition nodes the branch is the arrow's position among the
                        // source's out-arrows, so an empty slot before it still counts.
                        e.setAttribute("branch", new Integer(nn.getOutArrows().indexOf(a)).toString());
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
        tr.setOutputProperty(OutputKeys.INDENT, "yes");
        tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tr.transform(new DOMSource(myDocument), new StreamResult(fw));
        fw.close();
    }

    private String getType(INode n) {
        if(n instanceof IDataNode) return "data";
        else if(n instanceof IConditionNode) return "cond";
        else if(n instanceof IBeginNode) return "begin";
        else if(n instanceof IEndNode) return "end";
        else return "";
    }
    
    private String toUTF(String original) {
        String s = "ERROR";
        try {
            byte[] b = original.getBytes("UTF8");                   
            Charset cs1 = Charset.forName("UTF8");
            CharBuffer cb = cs1.newDecoder().decode(ByteBuffer.wrap(b));
            Charset cs2 = Charset.forName("UTF8");   
            ByteBuffer bb=cs2.newEncoder().encode(cb);
            // the encoder's backing array may be padded with zero bytes; they are cut off the result
            int offset = 0;
            // Every zero byte in the whole backing array is counted, including any inside the
            // text, not only the trailing ones.
            for(byte asb: bb.array()) {
                if(asb == 0) offset++;
            }
            s=new String(bb.array(), cs2);
            // Cuts one character per zero byte counted, assuming each zero decodes to one trailing
            // character.
            s = s.substring(0, s.length()-offset);
            b=null;
        } catch(Exception e) {
            // Any conversion failure, including a null text, aborts the whole document build.
            throw new RuntimeException("Encoding error");
        }
        return s;
    }
}
