/*
 * Checks the model by building small diagrams through the public interfaces and comparing their
 * toString output, character by character, with expected text files under test/model. Each test
 * builds its own diagram, so the tests share no state. The pattern paths are relative to the
 * working directory.
 */
package org.dorvoria.test;

import java.io.FileReader;
import java.io.StringReader;
import java.util.List;

import junit.framework.TestCase;

import org.dorvoria.data.DiagramFactory;
import org.dorvoria.data.IArrow;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDiagram;
import org.dorvoria.data.INode;

public class JTestModel extends TestCase {

	public void testDiagram1() {
        IDiagram d = DiagramFactory.newDiagram();
		d.createDataNode(0, 0);
		String ss = d.toString() + "\n";
		compare(ss, "test/model/test1.txt");
	}

	public void testDiagram2() {
        IDiagram d = DiagramFactory.newDiagram();
		INode n0 = d.createDataNode(0, 0);
		INode n1 = d.createDataNode(1, 1);

		// The expected file holds only the destination's text and coordinates, because
		// Arrow.toString prints nothing else.
		String ss = d.createArrow(n0, n1).toString() + "\n";
		compare(ss, "test/model/test2.txt");
	}

	public void testDiagram3() {
        IDiagram d = DiagramFactory.newDiagram();
		INode n0 = d.createDataNode(0, 0);
		INode n1 = d.createDataNode(1, 1);
		
		String ss = d.createArrow(n0, n1).toString() + "\n";
		ss = ss + d + "\n";
		// n0 already has an out arrow, so this createArrow returns null and the string gets the
		// word null.
		ss = ss + d.createArrow(n0, n1) + "\n";
		compare(ss, "test/model/test3.txt");
	}

    public void testDiagram4() {
        IDiagram d = DiagramFactory.newDiagram();
        d.createDataNode(0,0);
        INode n = d.getNode(0, 0);

        n.setText("A");
        String s = n.getText() + "\n";
        s = s + n.getX() + "\n";
        s = s + n.getY() + "\n";

        compare(s, "test/model/test4.txt");
    }

    public void testDiagram5() {
        IDiagram d = DiagramFactory.newDiagram();
        INode n0 = d.createDataNode(0,0);
        INode n1 = d.createDataNode(1, 1);

        IArrow a = d.createArrow(n0, n1);
        // After removal neither node lists an out arrow.
        d.removeArrow(a);

        String s = d.toString() + "\n";

        compare(s, "test/model/test5.txt");
    }
    
    public void testDiagram6() {
        IDiagram d = DiagramFactory.newDiagram();
        
        d.createDataNode(0,0);
        d.getNode(0, 0).setText("A");
        
        d.createDataNode(1, 1);
        d.getNode(1, 1).setText("B");
        
        String s = "";
        
        List<INode> nodeList = d.getNodes();
        for (INode n : nodeList)
            s += n.toString() + "\n";
        
        compare(s, "test/model/test6.txt");
    }

    public void testDiagram7() {
        IDiagram d = DiagramFactory.newDiagram();
        
        d.createDataNode(0,0);
        d.getNode(0, 0).setText("A");
        
        d.createDataNode(1, 1);
        // Node B has no arrows, so removing it only drops it from the list and leaves A alone in
        // the output.
        d.removeNode(d.getNode(1, 1));

        String s = d.toString() + "\n";

        compare(s, "test/model/test7.txt");
    }
    
    public void testDiagram8() {
        IDiagram d = DiagramFactory.newDiagram();
        
        d.createCondNode(0,0);
        d.getNode(0, 0).setText("A");
        
        d.createDataNode(1, 1);
        d.getNode(1, 1).setText("B");
        
        // Both branches point at B; the false slot is still free after the true one is taken, so
        // both arrows are created.
        d.createArrow((IConditionNode)d.getNode(0, 0), d.getNode(1, 1), true);
        d.createArrow((IConditionNode)d.getNode(0, 0), d.getNode(1, 1), false);
        
        String s = d.toString() + "\n";

        compare(s, "test/model/test8.txt");
    }
    
    public void testDiagram9() {
        IDiagram d = DiagramFactory.newDiagram();
        
        d.createDataNode(0,0);
        d.getNode(0, 0).setText("A");

        d.createDataNode(1, 1);
        d.getNode(1, 1).setText("B");
        
        d.createDataNode(2, 2);
        d.getNode(2, 2).setText("C");
     
        IArrow a = d.createArrow(d.getNode(0, 0), d.getNode(1, 1));
        // Redirecting moves the arrow from B's in-list to C's, so A's printed arrow now names C at
        // 2 2.
        a.setDest(d.getNode(2, 2));
        
        String s = d.toString() + "\n";

        compare(s, "test/model/test9.txt");
    }
    
    public void testDiagram10() {
        IDiagram d = DiagramFactory.newDiagram();
        
        d.createCondNode(0,0);
        d.getNode(0, 0).setText("A");
        
        // The unconnected condition node holds two null slots, which unBind skips, so removal
        // leaves an empty diagram.
        d.removeNode(d.getNode(0, 0));

        // Unlike the other tests, no newline is appended here.
        compare(d.toString(), "test/model/test10.txt");
    }

	/**
	 * A differing character fails the assertion. Any I/O error, such as a missing pattern file,
	 * becomes a RuntimeException without a message, while JUnit's assertion failures are Errors
	 * and pass through the catch.
	 */
	private void compare(String diagram, String pattern) {
		try {
			StringReader sr = new StringReader(diagram);
			FileReader fr = new FileReader(pattern);
			int a, b;
			// Both sides are read on every pass, so a difference in length fails too.
			while ((a = sr.read()) >= 0 | (b = fr.read()) >= 0) {
				assertEquals(a, b);
			}
			sr.close();
			fr.close();
		} catch (Exception e) {
			throw new RuntimeException();
		}

	}
}
