/*
 * Draws an arrow between two rectangles. setParameters, or the point setters that collapse one
 * rectangle to a point, store the source and target bounds. Each paint derives the end points from
 * those bounds, strokes the segment and adds a two-stroke arrowhead at the target. The end points
 * are kept in fields and reused by computeSpikePoints and isInside, so hit tests follow the most
 * recent paint.
 */
package org.dorvoria.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

import org.dorvoria.data.INode;
import org.dorvoria.view.param.POffset;
import org.dorvoria.view.param.SColor;

/*
 * Straight line between the source and target areas with an arrow spike at the target end.
 */
public class Line extends JComponent {
	
	
	static final long serialVersionUID = 1L;
	
	/**
	 * End points of the segment; only paintComponent sets them.
	 */
	private int mySrcX;
	private int mySrcY;
	private int myTgtX;
	private int myTgtY;
	
	private INode mySource;
	
	private int mySrcRight;
	private int mySrcLeft;
	private int mySrcTop;
	private int mySrcBottom;
	private int myTgtRight;
	private int myTgtLeft;
	private int myTgtTop;
	private int myTgtBottom;
	
	private Color myColor = SColor.usual();
	
	/**
	 * Arrowhead points: index 0 is the tip at the target, and indexes 1 and 2 are the outer ends
	 * of the two strokes.
	 */
	private Point[] mySpike = new Point[3];
	
	
	public Line() {
		for (int i = 0; i < 3; i++) {
			mySpike[i] = new Point();
		}
		// All coordinates are still zero here, so the size is (0+15)*100 = 1500 in each direction.
		setSize((Math.abs(mySrcX - myTgtX) + 15)*100, (Math.abs(mySrcY - myTgtY) + 15) * 100);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Picks facing sides. Source wholly above target joins bottom-center to top-center; wholly
		// below joins top to bottom; left of it joins right-middle to left-middle; right of it
		// joins left-middle to right-middle. Example: source 0..50 x 0..20 and target 0..50 x
		// 100..120 give (25,20) to (25,100).
		if (mySrcBottom < myTgtTop) {
			mySrcX = (mySrcRight + mySrcLeft) / 2;
			mySrcY = mySrcBottom;
			myTgtX = (myTgtRight + myTgtLeft) / 2;
			myTgtY = myTgtTop;
		} else if (mySrcTop > myTgtBottom) {
			mySrcX = (mySrcRight + mySrcLeft) / 2;
			mySrcY = mySrcTop;
			myTgtX = (myTgtRight + myTgtLeft) / 2;
			myTgtY = myTgtBottom;
		} else if(mySrcRight < myTgtLeft) {
			mySrcX = mySrcRight;
			mySrcY = (mySrcBottom + mySrcTop) / 2;
			myTgtX = myTgtLeft;
			myTgtY = (myTgtBottom + myTgtTop) / 2;
		} else {
			if (mySrcLeft > myTgtRight) {
				mySrcX = mySrcLeft;
				mySrcY = (mySrcBottom + mySrcTop) / 2;
				myTgtX = myTgtRight;
				myTgtY = (myTgtBottom + myTgtTop) / 2;
			} else {
				// Overlapping rectangles have no facing side, so nothing is drawn and the stored
				// end points keep their earlier values.
				return;
			}
				
		}
		g.setColor(myColor);
		g.drawLine(mySrcX, mySrcY, myTgtX, myTgtY);
		mySpike[0].x = myTgtX;
		mySpike[0].y = myTgtY;
		computeSpikePoints();
		g.drawLine(mySpike[0].x, mySpike[0].y, mySpike[1].x, mySpike[1].y);
		g.drawLine(mySpike[2].x, mySpike[2].y, mySpike[0].x, mySpike[0].y);
	}
	

	/**
	 * The angle points from the tip back toward the source. atan covers only half the circle, so
	 * PI is added when the source lies left of the tip. The strokes are 12 pixels long, 20 degrees
	 * either side. Example: source (0,0) and tip (100,0) give angle PI and spike points (89,-4)
	 * and (89,4).
	 */
	private void computeSpikePoints() {
		double rotate = Math.PI/9;
		double size = 12;
		double angle1 = 0;
		double angle2 = 0;
		int lineWidth = mySrcX - myTgtX;
		int lineHeight = mySrcY - myTgtY;
		if (lineWidth != 0) {
			angle1 = Math.atan(lineHeight / (double) lineWidth);
			if (lineWidth<0) {
				angle1 += Math.PI;
			}
		} else if(lineHeight > 0) {
				angle1 = Math.PI/2;
		} else {
			angle1 = -Math.PI/2;
		}
		angle1 += rotate;
		angle2 = angle1 - 2 * rotate;
		mySpike[1].x = myTgtX + (int) Math.floor(size * Math.cos(angle1) + 0.5);
		mySpike[1].y = myTgtY + (int) Math.floor(size * Math.sin(angle1) + 0.5);
		mySpike[2].x = myTgtX + (int) Math.floor(size * Math.cos(angle2) + 0.5);
		mySpike[2].y = myTgtY + (int) Math.floor(size * Math.sin(angle2) + 0.5);
	}

	
	public void setParameters(int sl, int sr, int st, int sb, int tl, int tr, int tt, int tb) {
		mySrcLeft = sl;
		mySrcRight = sr;
		mySrcTop = st;
		mySrcBottom = sb;
		myTgtLeft = tl;
		myTgtRight = tr;
		myTgtTop = tt;
		myTgtBottom = tb;
	}


	/**
	 * Changes the caller's point: it is converted through POffset before testing. Hit distance is
	 * under 12 pixels, within the bounding box of the end points.
	 */
	public boolean isInside(Point p) {
		double minDistance = 12;
		p.x = POffset.getX(p.x);
		p.y = POffset.getY(p.y);
		// Vertical and horizontal segments are tested directly, which keeps coefA nonzero for the
		// division below.
		if (mySrcX == myTgtX) {
			if ((p.y < Math.min(mySrcY, myTgtY)) || (Math.max(mySrcY, myTgtY) < p.y)) {
				return false;
			}
			if (Math.abs(p.x - mySrcX) < minDistance) {
				return true;
			}
			return false;
		} else if (mySrcY == myTgtY) {
			if ((p.x < Math.min(mySrcX, myTgtX)) || (Math.max(mySrcX, myTgtX) < p.x)) {
				return false;
			}
			if (Math.abs(p.y - mySrcY) < minDistance) {
				return true;
			}
			return false;
		}
		if (mySrcX < myTgtX) {
			if ((p.x < mySrcX) || (myTgtX < p.x)) {
				return false;
			}
		} else if((p.x < myTgtX) || (mySrcX < p.x)) {
			return false;
		}
		if (mySrcY < myTgtY) {
			if ((p.y < mySrcY) || (myTgtY < p.y)) {
				return false;
			}
		} else if((p.y < myTgtY) || (mySrcY < p.y)) {
			return false;
		}
		
		//decribe a line ax + by + c = 0
		double[] prms = getLinePrms(mySrcX, mySrcY, myTgtX, myTgtY);
		double coefA = prms[0];
		double coefB = prms[1];
		double coefC = prms[2];
		
		//find perpendicular to line throught p(x, y):
		// bx - ay + (ay - bx) = 0
		double c2 = (-(coefB * p.x - coefA * p.y) );
		
		//intersection point (xt, yt)
		double yt = (coefA * c2 - coefB * coefC) / (coefA * coefA + coefB * coefB);
		// coefA cannot be zero here because horizontal segments returned earlier.
		double xt = -(coefB * yt + coefC) / coefA;
		//distance between point (x, y) and intersection point
		//sqrt((xt-x)^2 + (yt-y)^2) < 12
		double dx = xt-p.x;
		double dy = yt-p.y;
		double distance = Math.sqrt(dx * dx + dy * dy);
		if (distance < minDistance) {
			return true;
		}
			
		return false;
	}
	
	
	/**
	 * Returns {a, b, c} scaled so that b is 1, except for vertical lines (a=1, b=0). Example:
	 * (0,0) to (10,5) gives a=-0.5, b=1, c=0.
	 */
	private double[] getLinePrms(int x1, int y1, int x2, int y2) {
		int dy = y2 - y1;
		int dx = x2 - x1;
		/*
		 * (x2 - x1) (y - y1) = (y2 - y1) (x - x1)
		 * (y - y1)dx = dy(x - x1)
		 * -dy*x + y*dx  + (dy*x1 - y1*dx) = 0
		 * a*x + b*y + c = 0 =>
		 *  a = -dy;
		 *  b = dx;
		 *  c = dy*x1 - y1*dx
		 */
		double[] prms = new double[3];
		if (dx == 0) {
			prms[1] = 0;
			prms[0] = 1;
		} else if(dy == 0){
			prms[1] = 1;
			prms[0] = 0;
		} else {
			prms[1] = 1;
			prms[0] = prms[1] * (-dy / (double) dx);
		}
		prms[2] = -(prms[0] * x1 + prms[1] * y1);
		return prms;
	}


	public void setSelected(Color c) {
		myColor = c;
	}


	public Color getColor() {
		return myColor;
	}


	/**
	 * Collapses the target rectangle to a single point, so a drawn line ends exactly at (x, y).
	 */
	public void setTargetPoint(int x, int y) {
		myTgtLeft = x;
		myTgtRight = x;
		myTgtTop = y;
		myTgtBottom = y;
		
	}


	public void setSourcePoint(int x, int y) {
		mySrcLeft = x;
		mySrcRight = x;
		mySrcTop = y;
		mySrcBottom = y;
		
	}


	public void setNode(INode n) {
		mySource = n;
	}


	public INode getNode() {
		return mySource;
	}
}
