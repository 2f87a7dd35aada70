package org.dorvoria.view.listener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.dorvoria.data.INode;
import org.dorvoria.view.Block;
import org.dorvoria.view.BlockLabelEditL;
import org.dorvoria.view.CPBox;
import org.dorvoria.view.ConditionLink;
import org.dorvoria.view.DiagramForm;
import org.dorvoria.view.LinkLabelEditL;
import org.dorvoria.view.Selection;
import org.dorvoria.view.param.POffset;

/**
 * Selects and moves blocks, edits block texts and condition link labels in place on a
 * double-click, and on empty space draws the box that selects what lies inside it.
 */
public class PointerMouseL extends MouseL {
	private Block myBlock;
	private Point myPoint;

	@Override
	public void mousePressed(MouseEvent e) {
		DiagramForm df = getForm();
		Container cp = df.getContentPane();
		Selection s = df.getSelectedBlock();
		myBlock = findBlock(e.getPoint());
		// A press on the corner marks of the selected block grabs that block too.
		if (myBlock == null && s != null && s.contains(e.getPoint())) myBlock = s.getBlock();
		// Cleared only after the hit test, which still needed the old selection s.
		df.setUnselected();
		df.setUnBoxed();
		myPoint = e.getPoint();
		// Link labels are edited only on a double-click that hits no block.
		ConditionLink cl = (myBlock == null && e.getClickCount() == 2) ? findConditionLink(e) : null;
		if (myBlock != null) {
			s = new Selection(myBlock);
			cp.add(s);
			df.setSelectedBlock(s);
			if (e.getClickCount() == 2) {
				JTextField tf = newEditor(df, myBlock.getText());
				tf.addKeyListener(new BlockLabelEditL(df));
				myBlock.setEditableComponent(tf);
			}
		} else if (cl != null) {
			JTextField tf = newEditor(df, cl.getArrow().getLabel());
			tf.addKeyListener(new LinkLabelEditL(df));
			cl.setEditableComponent(tf);
		} else {
			// Empty space starts a zero-size box anchored at the press; dragging grows it.
			CPBox box = new CPBox(POffset.getX(e.getX()), POffset.getY(e.getY()), 0, 0);
			cp.add(box);
			df.setCPBox(box);
		}
		df.repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		DiagramForm df = getForm();
		if (myBlock != null) {
			INode n = myBlock.getNode();
			// Moved by the raw mouse delta since the last event, so the frame offset cancels;
			// dragging from (110, 60) to (160, 90) moves the node by (50, 30).
			n.setX(n.getX() + e.getX() - myPoint.x);
			n.setY(n.getY() + e.getY() - myPoint.y);
			myPoint = e.getPoint();
			// Marked changed on every drag step, not once per move.
			df.fixChanges();
		} else if (df.getCPBox() != null) {
			// The box is kept inside the content pane, which the copied image covers.
			Container cp = df.getContentPane();
			int x = Math.max(0, Math.min(POffset.getX(e.getX()), cp.getWidth() - 1));
			int y = Math.max(0, Math.min(POffset.getY(e.getY()), cp.getHeight() - 1));
			Point p = df.getCPBox().getPoint();
			// Normalized so the box runs from the smaller corner whatever the drag direction.
			// Dragging from (200, 250) to (50, 30) anchors at (195, 223), ends at (45, 3) and
			// gives (45, 3, 150, 220).
			df.getCPBox().setParameters(Math.min(p.x, x), Math.min(p.y, y), Math.abs(x - p.x), Math.abs(y - p.y));
			df.selectCPBox();
		}
		df.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		DiagramForm df = getForm();
		// The release ends any block move, so later drags grab nothing until the next press.
		myBlock = null;
		CPBox box = df.getCPBox();
		// A box without area, as a plain click leaves, is dropped.
		if (box != null && (box.getParameters().width == 0 || box.getParameters().height == 0)) {
			df.setUnBoxed();
		}
	}

	/**
	 * An in-place text field on the form holding the text, with the keyboard focus.
	 */
	private JTextField newEditor(DiagramForm df, String text) {
		JTextField tf = new JTextField(text);
		df.getContentPane().add(tf);
		tf.requestFocusInWindow();
		return tf;
	}

	private ConditionLink findConditionLink(MouseEvent e) {
		for (Component c : getForm().getContentPane().getComponents())
			// isInside shifts the point it is given, so each call gets its own copy.
			if (c instanceof ConditionLink && ((ConditionLink) c).isInside(e.getPoint())) return (ConditionLink) c;
		return null;
	}
}
