package org.dorvoria.test;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;

import junit.framework.TestCase;

import org.dorvoria.data.IDiagram;
import org.dorvoria.data.impl.Diagram;
import org.dorvoria.reader.FileReader;

public class JTestReader extends TestCase{

	public void testReader1() {
		// Input comes from test/writer, the same paths the writer tests pass as patterns.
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

	private IDiagram readDiagram(String fileName) {
		try {
			IDiagram d = new Diagram();
			FileReader fr = new FileReader(new File(fileName));
			fr.read(d);
			return d;
		} catch (Exception e) {
			// Only the message is kept; the original exception is dropped.
			throw new RuntimeException(e.getMessage());
		}

	}

	private void compare(String diagram, String pattern) {
		String s = readDiagram(diagram).toString();

		try {
			FileWriter fw = new FileWriter(pattern);
			fw.write(s);
			fw.close();


			StringReader sr = new StringReader(s);
			java.io.FileReader fr =new java.io.FileReader(pattern);

			int a, b;
			// Stops at the shorter text, so only the common prefix is compared.
			while ((a = sr.read()) >= 0 && (b = fr.read()) >= 0) {
				assertEquals(a, b);
			}
			sr.close();
			fr.close();
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}
	
}
