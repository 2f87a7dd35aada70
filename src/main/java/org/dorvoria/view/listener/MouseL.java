package org.dorvoria.view.listener;

import java.awt.Component;
import java.awt.Point;

import javax.swing.event.MouseInputAdapter;

import org.dorvoria.view.Block;
import org.dorvoria.view.DiagramForm;

/**
 * A toolbar tool: the mouse and motion listener of the diagram form it is set to.
 */
public abstract class MouseL extends MouseInputAdapter {
	private DiagramForm myForm;

	public void setForm(DiagramForm df) {
		myForm = df;
	}

	public DiagramForm getForm() {
		return myForm;
	}

	/**
	 * Whether the tool can act on its form now; its button is enabled by this.
	 */
	public boolean isPossible() {
		// By default the tool is always possible; subclasses narrow this.
		return true;
	}

	/**
	 * The block under a point in form coordinates, or null.
	 */
	protected Block findBlock(Point p) {
		// The first matching block in component order wins where blocks overlap.
		for (Component c : myForm.getContentPane().getComponents())
			if (c instanceof Block && ((Block) c).isInside(p)) return (Block) c;
		return null;
	}
}
