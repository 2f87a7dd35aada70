/*
 * Checks the file reader: each case reads a file into a fresh Diagram and compares its toString
 * with an expected text, writer output is read back, and malformed files must make read throw.
 * Several inputs are the writer tests' expected files, so reading and writing are checked against
 * the same texts.
 */
package org.dorvoria.test;

import java.io.File;
import java.io.StringReader;

import junit.framework.TestCase;

import org.dorvoria.data.DiagramFactory;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDiagram;
import org.dorvoria.data.INode;
import org.dorvoria.data.impl.Diagram;
import org.dorvoria.reader.FileReader;

public class JTestReader extends TestCase{

	public void testReader1() {
		compare("test/writer/test1.txt", "test/reader/pattern/test1.txt");
	}

	public void testReader2() {
		compare("test/writer/test2.txt", "test/reader/pattern/test2.txt");
	}

	public void testReader3() {
		compare("test/reader/test3.bde", "test/reader/pattern/test3.txt");
	}

	public void testReader5() {
		compare("test/writer/test3.txt", "test/reader/pattern/test5.txt");
	}
	
	public void testReader6() {
		compare("test/writer/test4.txt", "test/reader/pattern/test6.txt");
	}

	/**
	 * The condition node is created first, so it is index 0 of getNodes, and its out-list keeps
	 * the true slot before the false slot; the false arrow keeps the default label No.
	 */
	public void testWrittenDiagramReadBack() throws Exception {
		IDiagram d = DiagramFactory.newDiagram();
		INode c = d.createCondNode(10, 10);
		c.setText("x > 0");
		INode a = d.createDataNode(0, 80);
		a.setText("шаг");
		INode e = d.createEndNode(80, 80);
		d.createArrow((IConditionNode) c, a, true, "да");
		d.createArrow((IConditionNode) c, e, false);
		d.createArrow(a, e);
		File f = File.createTempFile("diagram", ".bde");
		new org.dorvoria.writer.FileWriter(d).write(f.getPath());

		IDiagram r = readDiagram(f.getPath());
		assertEquals(d.toString(), r.toString());
		assertEquals("да", r.getNodes().get(0).getOutArrows().get(0).getLabel());
		assertEquals("No", r.getNodes().get(0).getOutArrows().get(1).getLabel());
	}

	public void testWrittenOnAsciiPlatformReadBack() throws Exception {
		File f = File.createTempFile("diagram", ".bde");
		// Runs main in a child JVM whose default charset is US-ASCII, then reads the file here;
		// the child must exit with status 0 and the text must come back unchanged.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=US-ASCII", "-cp",
				System.getProperty("java.class.path"), JTestReader.class.getName(), f.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertEquals("шаг", readDiagram(f.getPath()).getNodes().get(0).getText());
	}

	/**
	 * Writes a data node with non-ASCII text to the named file; the test above runs it in a JVM
	 * whose default charset is not UTF-8.
	 */
	public static void main(String[] args) throws Exception {
		IDiagram d = DiagramFactory.newDiagram();
		d.createDataNode(0, 0).setText("шаг");
		new org.dorvoria.writer.FileWriter(d).write(args[0]);
	}

	/**
	 * The inputs are plain text, a different root element, a block type other than data, and an
	 * arrow naming block 1 while only one block is given.
	 */
	public void testReadErrors() throws Exception {
		String block = "<block type=\"data\" x=\"0\" y=\"0\" text=\"\" width=\"60\" height=\"35\"/>";
		assertReadFails("not a diagram");
		assertReadFails("<project>" + block + "</project>");
		assertReadFails("<diagram>" + block.replace("data", "circle") + "</diagram>");
		assertReadFails("<diagram>" + block + "<arrow source=\"0\" destination=\"1\"/></diagram>");
	}

	/**
	 * Any Exception from read passes, while fail throws an AssertionFailedError, which is an Error
	 * and escapes the empty catch.
	 */
	private void assertReadFails(String text) throws Exception {
		File f = File.createTempFile("bad", ".bde");
		java.io.FileWriter w = new java.io.FileWriter(f);
		w.write(text);
		w.close();
		try {
			new FileReader(f).read(new Diagram());
			fail("read " + text);
		} catch (Exception e) {
		}
	}

	private IDiagram readDiagram(String fileName) {
		try {
			IDiagram d = new Diagram();
			FileReader fr = new FileReader(new File(fileName));
			fr.read(d);
			return d;
		} catch (Exception e) {
			// Only the message is kept, so the original stack trace is lost.
			throw new RuntimeException(e.getMessage());
		}

	}

	private void compare(String diagram, String pattern) {
		String s = readDiagram(diagram).toString();

		try {
			StringReader sr = new StringReader(s);
			java.io.FileReader fr =new java.io.FileReader(pattern);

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
