/*
 * Checks the file writer: each test builds a diagram, writes it to a file in the working directory
 * and compares that file, character by character, with an expected text under test/writer.
 */
package org.dorvoria.test;

import java.io.FileReader;

import junit.framework.TestCase;

import org.dorvoria.data.DiagramFactory;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDiagram;
import org.dorvoria.data.INode;
import org.dorvoria.writer.FileWriter;

public class JTestWriter extends TestCase {

	public void testWriter1() {
        IDiagram d = DiagramFactory.newDiagram();

		INode n1 = d.createDataNode(150, 50);
		n1.setText("B");
		INode n4 = d.createDataNode(105, 200);
		n4.setText("DDD");
		INode n0 = d.createDataNode(200, 200);
		n0.setText("AAAAAAAAAA");
		d.createEndNode(150, 300);
		INode n5 = d.createCondNode(145, 120);
		n5.setText("F");
		d.createBeginNode(150, 10);

		checkWriting(d, "file1.bde", "test/writer/test1.txt");
	}

	/**
	 * An empty diagram, with no nodes at all.
	 */
	public void testWriter2() {
        IDiagram d = DiagramFactory.newDiagram();

		checkWriting(d, "file2.bde", "test/writer/test2.txt");
	}
	
	public void testWriter3() {
        IDiagram d = DiagramFactory.newDiagram();

		INode n1 = d.createDataNode(150, 50);
		n1.setText("B");
		INode n4 = d.createDataNode(105, 200);
		n4.setText("DDD");
		INode n0 = d.createDataNode(200, 200);
		n0.setText("AAAAAAAAAA");
		d.createEndNode(150, 300);
		INode n5 = d.createCondNode(145, 120);
		n5.setText("F");
		d.createBeginNode(150, 10);
		
		d.createArrow(n4, n0);
		// The begin and end nodes are looked up by the coordinates they were created at, since the
		// results of their create calls were not kept.
		d.createArrow(d.getNode(150, 10), n1);
		d.createArrow(n1, n5);
		d.createArrow((IConditionNode)n5, n4, true);
		d.createArrow((IConditionNode)n5, n0, false);
		d.createArrow(n0, d.getNode(150, 300));
		
		checkWriting(d, "file3.bde", "test/writer/test3.txt");
	}
	
	public void testWriter4() {
        IDiagram d = DiagramFactory.newDiagram();

		INode n1 = d.createDataNode(150, 50);
		n1.setText("абвгджзийкл now english");
		
		checkWriting(d, "file4.bde", "test/writer/test4.txt");
	}

	/**
	 * Written files are left in place afterwards; any failure other than an assertion is rethrown
	 * with only its message.
	 */
	private void checkWriting(IDiagram d, String fileName, String patternName) {
		FileWriter fw;
		try {
			fw = new FileWriter(d);
			fw.write(fileName);
			
			
			// Both files are read with the platform default charset, so the non-ASCII text in
			// testWriter4 compares equal only if the written bytes decode the same way as the
			// pattern's.
			FileReader fr1 = new FileReader(fileName);
			FileReader fr2 = new FileReader(patternName);
			int a, b;
			// Both files are read on every pass, so a difference in length fails too; an assertion
			// mismatch is not caught by the Exception handler.
			while ((a = fr1.read()) >= 0 | (b = fr2.read()) >= 0) {
				assertEquals(a, b);
			}
			fr1.close();
			fr2.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

	}
}
