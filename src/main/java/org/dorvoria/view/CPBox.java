/*
 * Component that draws a dashed rectangle, together with a stored point set to the rectangle's
 * starting corner. setParameters changes the rectangle in place, and getParameters returns the
 * live rectangle, so a caller's changes show at the next paint.
 */
package org.dorvoria.view;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class CPBox extends JComponent {

    static final long serialVersionUID = 1L;

    private Rectangle myParameters;
    private Point myPoint;

    public CPBox(int x, int y, int w, int h) {
        myParameters = new Rectangle(x, y, w, h);
        // A separate Point, so later setParameters calls leave the starting corner as it was.
        myPoint = new Point(x, y);
        // Fixed 1000 by 1000 size; only the part of the rectangle inside that area is painted.
        setSize (1000, 1000);
    }

    public void paint (Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D)(g);
        g2.setStroke(new BasicStroke(1));
        BasicGraphicsUtils.drawDashedRect(g2,
                                          myParameters.x, myParameters.y,
                                          myParameters.width, myParameters.height);
    }

    public void setParameters(int x, int y, int w, int h) {
        myParameters.x = x;
        myParameters.y = y;
        myParameters.width = w;
        myParameters.height = h;
    }

    public Rectangle getParameters() {
        return myParameters;
    }

    public Point getPoint() {
        return myPoint;
    }
}
