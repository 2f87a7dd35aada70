/*
 * Lets the user draw an arrow between blocks with the mouse. A press on a block starts a temporary
 * line from it and marks the block as picked, a drag moves the line's loose end, and the release
 * removes the line and clears the marks. If the release lands on a different block, the diagram is
 * asked for an arrow, and only an arrow it accepts gets a link view. The fields hold the state
 * from one press to its release.
 */
package org.dorvoria.view.listener;

import java.awt.event.MouseEvent;

import org.dorvoria.data.IArrow;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.INode;
import org.dorvoria.view.Block;
import org.dorvoria.view.ConditionBlock;
import org.dorvoria.view.ConditionLine;
import org.dorvoria.view.ConditionLink;
import org.dorvoria.view.DiagramForm;
import org.dorvoria.view.Line;
import org.dorvoria.view.Link;
import org.dorvoria.view.SetOfSelectedItems;
import org.dorvoria.view.param.POffset;
import org.dorvoria.view.param.SColor;

/**
 * Draws an arrow from the pressed block to the block the mouse is released on. From a condition
 * block the left half starts the true branch and the right half the false one.
 */
public class NewArrowMouseL extends MouseL {
	private Block mySource;
	/**
	 * Null for a plain source block; for a condition block it holds which branch the press chose.
	 */
	private Boolean myBranch;
	/**
	 * Non-null only between a press on a block and the next release, so drags and releases that
	 * follow a press on empty space do nothing.
	 */
	private Line myLine;
	private SetOfSelectedItems myPicked = new SetOfSelectedItems();

	@Override
	public void mousePressed(MouseEvent e) {
		mySource = findBlock(e.getPoint());
		if (mySource == null) return;
		if (mySource instanceof ConditionBlock) {
			// The boolean from the hit test on the pressed point is the branch: true means the
			// true branch.
			myBranch = ((ConditionBlock) mySource).isInside(e.getPoint(), true);
			ConditionLine cl = new ConditionLine();
			cl.setNode(mySource.getNode(), myBranch);
			myLine = cl;
			myPicked.addCondBlock((ConditionBlock) mySource, myBranch);
		} else {
			myBranch = null;
			myLine = new Line();
			// Only a plain line needs a start point here; the condition line gets its start from
			// the node and branch.
			myLine.setSourcePoint(POffset.getX(e.getX()), POffset.getY(e.getY()));
			myPicked.addBlock(mySource);
		}
		// The line starts with zero length at the pressed point.
		myLine.setTargetPoint(POffset.getX(e.getX()), POffset.getY(e.getY()));
		myPicked.setSelected(SColor.selecting());
		getForm().getContentPane().add(myLine);
		getForm().repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (myLine == null) return;
		myLine.setTargetPoint(POffset.getX(e.getX()), POffset.getY(e.getY()));
		getForm().repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (myLine == null) return;
		DiagramForm df = getForm();
		df.getContentPane().remove(myLine);
		// Cleared before the target check, so every release ends the gesture even when no arrow is
		// made.
		myLine = null;
		myPicked.clear();
		Block target = findBlock(e.getPoint());
		// Releases on empty space or back on the source block make no arrow.
		if (target != null && target != mySource) {
			INode source = mySource.getNode();
			IArrow a;
			if (myBranch != null) {
				// The diagram returns null when it refuses the arrow, and then no link view is
				// added.
				a = df.getDiagram().createArrow((IConditionNode) source, target.getNode(), myBranch);
				if (a != null) df.getContentPane().add(new ConditionLink(a, myBranch));
			} else {
				a = df.getDiagram().createArrow(source, target.getNode());
				if (a != null) df.getContentPane().add(new Link(a));
			}
			// The form is marked changed only when an arrow was actually created.
			if (a != null) df.fixChanges();
		}
		df.repaint();
	}
}
