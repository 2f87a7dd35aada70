/*
 * Marks one block as selected: it paints short L-shaped brackets just outside the four corners of
 * the block's node, colors the block with the selection color, and hit-tests points near those
 * corners. paintComponent computes the corner points that contains reads, so contains needs at
 * least one paint first.
 */
package org.dorvoria.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

import org.dorvoria.view.param.POffset;
import org.dorvoria.view.param.SColor;

public class Selection extends JComponent {
	
	static final long serialVersionUID = 1L;
	private Block myBlock;
	private Color myColor = SColor.selecting();
	/**
	 * Gap in pixels between the node edge and each bracket corner, and the length of each bracket
	 * arm.
	 */
	private final int myOffset = 3;
	private final int myLength = 5;
	private Point[] myPoints;
	
	public Selection(Block b) {
		myPoints = new Point[4];
		myBlock = b;		
		setSize(b.getHeight()*5, b.getWidth()*5);
		setCursor(new Cursor(Cursor.MOVE_CURSOR)); // if contains
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(myColor);
		myBlock.setSelected(myColor);
		
		for (int i=0; i<4; i++) myPoints[i] = new Point();
		
		// Corners are 0 top-left, 1 bottom-left, 2 top-right and 3 bottom-right, each pushed out
		// by myOffset. For a node at (10,20) of size 40x30 they are (7,17), (7,53), (53,17) and
		// (53,53).
		myPoints[0].x = myBlock.getNode().getX()-myOffset;
		myPoints[0].y = myBlock.getNode().getY()-myOffset;		
		myPoints[1].x = myPoints[0].x;
		myPoints[1].y = myBlock.getNode().getY()+myBlock.getNode().getHeight()+myOffset;
		myPoints[2].x = myBlock.getNode().getX()+myBlock.getNode().getWidth()+myOffset;
		myPoints[2].y = myPoints[0].y;
		myPoints[3].x = myPoints[2].x;
		myPoints[3].y = myPoints[1].y;

		// Each corner gets two arms of myLength that point inward along the node's edges.
		g.drawLine(myPoints[0].x, myPoints[0].y, myPoints[0].x+myLength, myPoints[0].y);
		g.drawLine(myPoints[0].x, myPoints[0].y, myPoints[0].x, myPoints[0].y+myLength);
		g.drawLine(myPoints[1].x, myPoints[1].y, myPoints[1].x+myLength, myPoints[1].y);
		g.drawLine(myPoints[1].x, myPoints[1].y, myPoints[1].x, myPoints[1].y-myLength);
		g.drawLine(myPoints[2].x, myPoints[2].y, myPoints[2].x-myLength, myPoints[2].y);
		g.drawLine(myPoints[2].x, myPoints[2].y, myPoints[2].x, myPoints[2].y+myLength);
		g.drawLine(myPoints[3].x, myPoints[3].y, myPoints[3].x-myLength, myPoints[3].y);
		g.drawLine(myPoints[3].x, myPoints[3].y, myPoints[3].x, myPoints[3].y-myLength);
	}
	
	public void unSelect() {
		// Undoes the selection coloring that paintComponent gives the block on every repaint.
		myBlock.setSelected(SColor.usual());
	}
	
	public boolean contains(Point p) {
		// The point is first mapped through POffset. It hits when x and y each fall in a band
		// around a corner, from myLength outside to 2*myLength inside. With the corners above, x
		// counts from 2 to 17 or from 43 to 58.
		if ( ((POffset.getX(p.x) >= myPoints[0].x-myLength && POffset.getX(p.x) <= myPoints[0].x+2*myLength) || 
				(POffset.getX(p.x) <= myPoints[2].x+myLength && POffset.getX(p.x) >= myPoints[2].x-2*myLength))
				&& ( (POffset.getY(p.y) >= myPoints[0].y-myLength && POffset.getY(p.y) <= myPoints[0].y+2*myLength) || 
						(POffset.getY(p.y) <= myPoints[1].y+myLength && POffset.getY(p.y) >= myPoints[1].y-2*myLength) )) 
			return true;
		return false;
	}
	
	public Block getBlock() {
		return myBlock;
	}
}
