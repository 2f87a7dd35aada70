/*
 * A link whose rectangles come from its arrow's source and destination nodes, re-read at every
 * paint so the line follows nodes that move.
 */
package org.dorvoria.view;

import java.awt.Graphics;

import org.dorvoria.data.IArrow;

public class Link extends AbstractLink{

	static final long serialVersionUID = 1L;
	
	
	public Link(IArrow arrow) {
		super(arrow);
	}

	@Override
	public void paintComponent(Graphics g) {
		int srcLeft = getArrow().getSource().getX();
		int srcTop = getArrow().getSource().getY();
		int srcRight = srcLeft + getArrow().getSource().getWidth();
		int srcBottom = srcTop + getArrow().getSource().getHeight();
		int tgtLeft = getArrow().getDest().getX();
		int tgtTop = getArrow().getDest().getY();
		int tgtRight = tgtLeft + getArrow().getDest().getWidth();
		int tgtBottom = tgtTop + getArrow().getDest().getHeight();
		// Arguments are left, right, top, bottom to match setParameters, not the nodes' x, y,
		// width, height.
		setParameters(srcLeft, srcRight, srcTop, srcBottom, tgtLeft, tgtRight, tgtTop, tgtBottom);
		super.paintComponent(g);
	}
}
