package org.dorvoria.view.listener;

import java.awt.event.MouseEvent;

import org.dorvoria.view.Block;
import org.dorvoria.view.BlockFactory;
import org.dorvoria.view.DiagramForm;
import org.dorvoria.view.param.POffset;

/**
 * Places a block from its factory where the diagram is clicked.
 */
public class NewBlockMouseL extends MouseL {
	private BlockFactory myFactory;

	public NewBlockMouseL(BlockFactory factory) {
		myFactory = factory;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		DiagramForm df = getForm();
		// In the tests, a click at frame point (100, 100) gives a node at (95, 73).
		Block b = myFactory.newInstance(df.getDiagram(), POffset.getX(e.getX()), POffset.getY(e.getY()));
		// A factory that refuses the block returns null.
		if (b != null) {
			df.getContentPane().add(b);
			df.fixChanges();
		}
		// Checked even when the factory refuses, so the begin button turns off right after its
		// block is placed.
		df.getOwner().checkButtonPossibility();
		df.repaint();
	}
}
