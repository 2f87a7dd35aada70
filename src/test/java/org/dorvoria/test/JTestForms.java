/*
 * Drives a real main window and its diagram forms by dispatching mouse, key and menu events on the
 * event thread, then checks the diagram model and the components on the form. Each test starts
 * from a fresh main window with "Diagram 1" selected, and tearDown disposes every window
 * afterwards. Mouse helpers always target the currently selected form. Dialogs opened by menu
 * items are found by polling the showing windows, and they are answered through their own
 * components.
 */
package org.dorvoria.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.dorvoria.data.IArrow;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDataNode;
import org.dorvoria.data.IEndNode;
import org.dorvoria.data.INode;
import org.dorvoria.data.impl.Diagram;
import org.dorvoria.reader.FileReader;
import org.dorvoria.view.Block;
import org.dorvoria.view.ConditionLink;
import org.dorvoria.view.DiagramForm;
import org.dorvoria.view.ErrorForm;
import org.dorvoria.view.Line;
import org.dorvoria.view.MainForm;

/**
 * Drives the real main window and its diagram forms with mouse, key and menu events; needs a
 * display. Points are in frame coordinates: a block placed at (x, y) has its node at (x-5, y-27).
 */
public class JTestForms extends TestCase {
	/**
	 * Indices of the tool buttons within the toolbar, in toolbar order.
	 */
	private static final int POINTER = 0, DATA = 1, COND = 2, BEGIN = 3, END = 4, LINK = 5, DELETE = 6;

	private MainForm myMain;

	/**
	 * invokeAndWait makes sure the window exists before any test step runs.
	 */
	protected void setUp() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				myMain = new MainForm();
			}
		});
	}

	protected void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Also disposes dialogs a test left open, such as error or About dialogs, so none
				// leaks into the next test.
				for (Window w : Window.getWindows()) w.dispose();
			}
		});
	}

	public void testStart() {
		assertEquals("Diagram 1", form().getTitle());
		assertEquals(7, toolBar().getComponentCount());
		assertTrue(button(DELETE).isEnabled());
	}

	public void testNewDiagramTakesTheTools() throws Exception {
		DiagramForm first = form();
		menu(0, 0);
		assertEquals("Diagram 2", form().getTitle());
		// The new form becomes the selected one, so later clicks go to it.
		assertEquals(2, desktop().getAllFrames().length);
		tool(DATA);
		click(100, 100);
		assertEquals(1, form().getDiagram().getNodes().size());
		// The first form is left untouched, so the tool acts only on the selected form.
		assertEquals(0, first.getDiagram().getNodes().size());
	}

	public void testBlockTools() throws Exception {
		tool(DATA);
		click(100, 100);
		tool(COND);
		click(200, 100);
		tool(END);
		click(300, 100);
		List<INode> nodes = form().getDiagram().getNodes();
		assertTrue(nodes.get(0) instanceof IDataNode);
		// The node sits at the click point shifted by (-5, -27): click (100, 100) gives node (95,
		// 73).
		assertEquals(95, nodes.get(0).getX());
		assertEquals(73, nodes.get(0).getY());
		assertTrue(nodes.get(1) instanceof IConditionNode);
		assertTrue(nodes.get(2) instanceof IEndNode);
		assertEquals(3, count(Block.class));
		assertEquals("Diagram 1*", form().getTitle());
	}

	public void testBeginToolOnlyOnce() throws Exception {
		tool(BEGIN);
		click(100, 50);
		assertFalse(button(BEGIN).isEnabled());
		// With begin already placed, this click adds no second block.
		click(200, 50);
		assertEquals(1, count(Block.class));
		tool(DELETE);
		click(110, 55);
		assertEquals(0, form().getDiagram().getNodes().size());
		// Deleting the only begin block makes the begin tool possible again.
		assertTrue(button(BEGIN).isEnabled());
	}

	public void testDeleteLinkThenBlockWithItsLinks() throws Exception {
		tool(DATA);
		click(100, 50);
		click(100, 200);
		click(250, 200);
		tool(LINK);
		drag(110, 60, 110, 210);
		drag(110, 210, 260, 210);
		List<INode> nodes = form().getDiagram().getNodes();
		tool(DELETE);
		// Nodes 0, 1 and 2 sit at (100,50), (100,200) and (250,200), with arrows 0→1 and 1→2; a
		// click on empty space deletes nothing.
		click(500, 400);
		assertEquals(2, count(Line.class));
		// This point lies on the arrow 0→1 between the first two blocks.
		click(130, 140);
		assertEquals(1, count(Line.class));
		assertTrue(nodes.get(0).getOutArrows().isEmpty());
		click(110, 210);
		assertEquals(0, count(Line.class));
		// The node list fetched before the deletes is expected to have shrunk from 3 to 2.
		assertEquals(2, nodes.size());
		assertEquals(2, count(Block.class));
	}

	public void testLinkTool() throws Exception {
		tool(BEGIN);
		click(100, 50);
		tool(DATA);
		click(100, 120);
		click(20, 300);
		tool(COND);
		click(100, 200);
		tool(END);
		click(200, 300);
		tool(LINK);
		drag(130, 60, 130, 137);
		drag(130, 137, 130, 220);
		// The press at x=110 is on the left half of the condition block, so this arrow is the true
		// branch to node 2; the press at x=160 makes the false branch to node 4.
		drag(110, 220, 50, 310);
		drag(160, 220, 230, 310);
		List<INode> nodes = form().getDiagram().getNodes();
		List<IArrow> branches = nodes.get(3).getOutArrows();
		assertSame(nodes.get(2), branches.get(0).getDest());
		assertSame(nodes.get(4), branches.get(1).getDest());
		assertSame(nodes.get(3), nodes.get(1).getOutArrows().get(0).getDest());
		// count uses isInstance, so the condition links are among the four lines counted.
		assertEquals(4, count(Line.class));
		assertEquals(2, count(ConditionLink.class));
		assertEquals("Diagram 1*", form().getTitle());
	}

	public void testLinkToolRefusals() throws Exception {
		tool(DATA);
		click(100, 50);
		click(100, 150);
		tool(END);
		click(250, 50);
		tool(BEGIN);
		click(250, 150);
		tool(LINK);
		drag(110, 60, 110, 160);
		drag(110, 60, 260, 55);
		drag(260, 55, 110, 160);
		drag(110, 160, 260, 155);
		drag(400, 400, 110, 160);
		// Of the five drags, only the first one, data→data, yields an arrow.
		assertEquals(1, count(Line.class));
		List<INode> nodes = form().getDiagram().getNodes();
		assertEquals(1, nodes.get(0).getOutArrows().size());
		assertTrue(nodes.get(1).getOutArrows().isEmpty());
		assertTrue(nodes.get(2).getOutArrows().isEmpty());
	}

	public void testPointerMovesBlock() throws Exception {
		tool(DATA);
		click(100, 50);
		tool(POINTER);
		drag(110, 60, 160, 90);
		INode n = form().getDiagram().getNodes().get(0);
		// Node (95, 23) moves by the summed drag deltas (50, 30) to (145, 53).
		assertEquals(145, n.getX());
		assertEquals(53, n.getY());
		assertSame(n, form().getSelectedBlock().getBlock().getNode());
		assertEquals("Diagram 1*", form().getTitle());
	}

	public void testPointerEditsTexts() throws Exception {
		tool(DATA);
		click(100, 50);
		click(20, 300);
		tool(COND);
		click(100, 200);
		tool(LINK);
		drag(110, 220, 50, 310);
		tool(POINTER);
		INode n = form().getDiagram().getNodes().get(0);
		doubleClick(110, 60);
		type("Sum", KeyEvent.VK_ENTER);
		assertEquals("Sum", n.getText());
		doubleClick(110, 60);
		type("Dropped", KeyEvent.VK_ESCAPE);
		assertEquals("Sum", n.getText());
		doubleClick(110, 60);
		// Key code 0 sends no key, so the click elsewhere is what ends this edit.
		type("Kept", 0);
		click(400, 400);
		assertEquals("Kept", n.getText());
		// The condition node is node 2; this double-click hits its link to the data block at (20,
		// 300).
		doubleClick(65, 260);
		type("Yes!", KeyEvent.VK_ENTER);
		assertEquals("Yes!", form().getDiagram().getNodes().get(2).getOutArrows().get(0).getLabel());
	}

	public void testPointerBoxSelection() throws Exception {
		tool(DATA);
		click(100, 50);
		click(100, 150);
		click(300, 300);
		tool(LINK);
		drag(110, 60, 110, 160);
		tool(POINTER);
		drag(200, 250, 50, 30);
		// The press (200, 250) maps to (195, 223) and the end (50, 30) to (45, 3); the box takes
		// the minimum corner and the absolute size, 150 by 220.
		assertEquals(new Rectangle(45, 3, 150, 220), form().getCPBox().getParameters());
		assertEquals(2, form().getUnderCursor().getBlockList().size());
		assertEquals(1, form().getUnderCursor().getLineList().size());
		click(400, 400);
		assertNull(form().getCPBox());
	}

	public void testCopyBoxToClipboard() throws Exception {
		tool(DATA);
		click(100, 50);
		tool(POINTER);
		drag(50, 30, 200, 250);
		menu(1, 0);
		BufferedImage bi = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
		// The copied image has the box's size, 150 by 220.
		assertEquals(150, bi.getWidth());
		assertEquals(220, bi.getHeight());
	}

	public void testSaveAndOpen() throws Exception {
		tool(DATA);
		click(100, 50);
		tool(END);
		click(100, 150);
		tool(LINK);
		drag(110, 60, 110, 160);
		DiagramForm saved = form();
		File f = File.createTempFile("flow", ".x.bde");
		choose(4, f);
		// The title is the file name up to its first dot, so "flowNNN.x.bde" gives "flowNNN".
		assertEquals(f.getName().substring(0, f.getName().indexOf('.')), saved.getTitle());
		choose(1, f);
		assertNotSame(saved, form());
		assertEquals(saved.getTitle(), form().getTitle());
		assertEquals(saved.getDiagram().toString(), form().getDiagram().toString());
		tool(DATA);
		click(300, 300);
		menu(0, 3);
		// Item 3 of the File menu saves to the file that was just opened, which clears the changed
		// flag.
		assertFalse(form().isChanged());
		Diagram back = new Diagram();
		new FileReader(f).read(back);
		assertEquals(form().getDiagram().toString(), back.toString());

		File bad = File.createTempFile("bad", ".bde");
		FileWriter w = new FileWriter(bad);
		w.write("not a diagram");
		w.close();
		choose(1, bad);
		assertEquals("Error while reading", find(find(ErrorForm.class), JLabel.class).getText());
		// The failed open adds no third frame to the two already there.
		assertEquals(2, desktop().getAllFrames().length);
	}

	public void testExportJpeg() throws Exception {
		tool(DATA);
		click(100, 50);
		File f = File.createTempFile("diagram", ".jpeg");
		choose(6, f);
		BufferedImage bi = ImageIO.read(f);
		assertEquals(form().getWidth(), bi.getWidth());
		assertEquals(form().getHeight(), bi.getHeight());
	}

	public void testAbout() throws Exception {
		menu(2, 0);
		final JDialog dialog = find(JDialog.class);
		assertEquals("About...", dialog.getTitle());
		final DiagramForm df = form();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dispose();
				df.doDefaultCloseAction();
			}
		});
		menu(2, 0);
		assertEquals("About...", find(JDialog.class).getTitle());
	}

	public void testClosePrompts() throws Exception {
		tool(DATA);
		click(100, 50);
		DiagramForm df = form();
		closeLater(df);
		answer(JOptionPane.CANCEL_OPTION);
		assertFalse(df.isClosed());
		closeLater(df);
		answer(JOptionPane.CLOSED_OPTION);
		assertFalse(df.isClosed());
		closeLater(df);
		answer(JOptionPane.YES_OPTION);
		// Agreeing to save and then cancelling the chooser keeps the form open.
		pick(null);
		assertFalse(df.isClosed());
		menu(0, 8);
		answer(JOptionPane.CLOSED_OPTION);
		assertTrue(myMain.isDisplayable());
		menu(0, 8);
		answer(JOptionPane.YES_OPTION);
		pick(null);
		assertTrue(myMain.isDisplayable());
		assertEquals("Diagram 1*", df.getTitle());
		menu(0, 8);
		answer(JOptionPane.NO_OPTION);
		// Polls for up to 5 seconds (100 × 50 ms) for the main window to be disposed.
		for (int i = 0; i < 100 && myMain.isDisplayable(); i++) Thread.sleep(50);
		assertFalse(myMain.isDisplayable());
	}

	public void testFailedSaveKeepsChanges() throws Exception {
		tool(DATA);
		click(100, 50);
		// The directory does not exist, so the write fails.
		choose(3, new File("/nonexistent/flow.bde"));
		assertEquals("Error while writing.", find(find(ErrorForm.class), JLabel.class).getText());
		assertTrue(form().isChanged());
		assertEquals("Diagram 1*", form().getTitle());
	}

	public void testSaveWithoutDiagram() throws Exception {
		final DiagramForm df = form();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				df.doDefaultCloseAction();
			}
		});
		// Save is chosen after the only diagram form has been closed.
		menu(0, 3);
		assertEquals("No diagram was selected.", find(find(ErrorForm.class), JLabel.class).getText());
	}

	// ---------- helpers ----------
	private JDesktopPane desktop() {
		return (JDesktopPane) myMain.getContentPane();
	}

	private DiagramForm form() {
		return (DiagramForm) desktop().getSelectedFrame();
	}

	private Container toolBar() {
		// The toolbar is the fourth component of the menu bar.
		return (Container) myMain.getJMenuBar().getComponent(3);
	}

	private AbstractButton button(int tool) {
		return (AbstractButton) toolBar().getComponent(tool);
	}

	private int count(Class<?> c) {
		int n = 0;
		for (Component o : form().getContentPane().getComponents()) if (c.isInstance(o)) n++;
		return n;
	}

	private void tool(int tool) throws Exception {
		button(tool).doClick();
		edt();
	}

	/**
	 * Clicks a menu item later, so that a modal dialog it opens does not block the test.
	 */
	private void menu(final int menu, final int item) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myMain.getJMenuBar().getMenu(menu).getItem(item).doClick();
			}
		});
		// Waits for the event queue to pass the click before the test goes on.
		edt();
	}

	/**
	 * Picks the file in the chooser that the File menu item opens.
	 */
	private void choose(int item, File f) throws Exception {
		menu(0, item);
		pick(f);
	}

	/**
	 * Picks the file in the shown chooser, or cancels the chooser when the file is null.
	 */
	private void pick(final File f) throws Exception {
		final JFileChooser fc = find(JFileChooser.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (f == null) {
					fc.cancelSelection();
				} else {
					fc.setSelectedFile(f);
					fc.approveSelection();
				}
			}
		});
		// Lets the chooser's result be handled before the test continues.
		edt();
	}

	/**
	 * Closes the diagram form later, so that the save prompt it may open does not block the test.
	 */
	private void closeLater(final DiagramForm df) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				df.doDefaultCloseAction();
			}
		});
	}

	private void answer(final int option) throws Exception {
		final JOptionPane pane = find(JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setValue(option);
			}
		});
		edt();
	}

	/**
	 * Types into the open text field, then presses the key (none when 0).
	 */
	private void type(final String text, final int key) throws Exception {
		final JTextField tf = find(form(), JTextField.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tf.setText(text);
				// The key press is sent straight to the field, so listeners on the field see it
				// even without keyboard focus.
				if (key != 0) tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 1);
	}

	private void doubleClick(int x, int y) throws Exception {
		// A single click comes first, and then the press and release with a click count of 2, as
		// in a real double-click.
		click(x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y, 2);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 2);
	}

	private void drag(int x1, int y1, int x2, int y2) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1, 1);
		// One midpoint drag event comes before the final one, so handlers that sum deltas are
		// tested over two steps.
		mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 1);
	}

	/**
	 * Sends a mouse event to the selected diagram form on the event thread; the next event
	 * follows the repaint this one asks for.
	 */
	private void mouse(final int id, final int x, final int y, final int clicks) throws Exception {
		final DiagramForm df = form();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				df.dispatchEvent(new MouseEvent(df, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
			}
		});
		edt();
	}

	private void edt() throws Exception {
		// An empty task run with invokeAndWait returns only after every event queued before it has
		// been handled.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Waits for a showing window that holds a component of the class, and returns it.
	 */
	private <T> T find(Class<T> c) throws Exception {
		// Polls for up to 5 seconds before failing the test.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				T t = w.isShowing() ? find(w, c) : null;
				if (t != null) return t;
			}
			Thread.sleep(50);
		}
		fail("no " + c.getName() + " shown");
		return null;
	}

	private <T> T find(Container parent, Class<T> c) {
		// Depth-first search that counts the parent itself, returning the first match.
		if (c.isInstance(parent)) return c.cast(parent);
		for (Component o : parent.getComponents()) {
			T t = (o instanceof Container) ? find((Container) o, c) : null;
			if (t != null) return t;
		}
		return null;
	}
}
