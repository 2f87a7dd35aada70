package org.dorvoria.view.listener;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import org.dorvoria.data.IArrow;
import org.dorvoria.data.INode;
import org.dorvoria.view.AbstractLink;
import org.dorvoria.view.Block;
import org.dorvoria.view.DiagramForm;

/**
 * Removes the clicked block with its arrows, or else the clicked link.
 */
public class DeleteMouseL extends MouseL {

	@Override
	public void mousePressed(MouseEvent e) {
		DiagramForm df = getForm();
		Container cp = df.getContentPane();
		// The selection marks and an open text edit must not outlive the block.
		df.setUnselected();
		Block b = findBlock(e.getPoint());
		// A block under the point wins over any link there.
		if (b != null) {
			INode n = b.getNode();
			df.getDiagram().removeNode(n);
			cp.remove(b);
			// getComponents returns an array copy, so removing links while looping over it is
			// allowed.
			for (Component l : cp.getComponents()) {
				if (l instanceof AbstractLink) {
					IArrow a = ((AbstractLink) l).getArrow();
					if (a.getSource() == n || a.getDest() == n) cp.remove(l);
				}
			}
			changed(df);
			return;
		}
		for (Component c : cp.getComponents()) {
			// isInside shifts the point it is given, so each call gets its own copy.
			if (c instanceof AbstractLink && ((AbstractLink) c).isInside(e.getPoint())) {
				df.getDiagram().removeArrow(((AbstractLink) c).getArrow());
				cp.remove(c);
				changed(df);
				return;
			}
		}
	}

	/**
	 * Refreshes the tool buttons after every deletion; removing the begin block re-enables its
	 * tool.
	 */
	private void changed(DiagramForm df) {
		df.fixChanges();
		df.getOwner().checkButtonPossibility();
		df.repaint();
	}
}
