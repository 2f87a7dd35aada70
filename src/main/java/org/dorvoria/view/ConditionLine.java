/*
 * Draws a short stub from one side of a condition node with a Yes or No caption. It then hands the
 * stub's outer end to Line as the source point before Line's own painting. setNode fixes the side:
 * true means left with Yes, and false means right with No.
 */
package org.dorvoria.view;

import java.awt.Graphics;
import java.awt.Point;

import org.dorvoria.data.INode;

public class ConditionLine extends Line {

    static final long serialVersionUID = 1L;
    private boolean myPart;
   
    public ConditionLine() {
    }

    public void setNode(INode n, boolean b) {
        super.setNode(n);
        myPart = b;
    }

    @Override
    public void paintComponent(Graphics g) {
        int srcLeft = getNode().getX();
        int srcTop = getNode().getY();
        int srcRight = srcLeft + getNode().getWidth();
        int srcBottom = srcTop + getNode().getHeight();

        g.setColor(getColor());
        Point b = new Point();
        Point e = new Point();

        // Begins on the source border
        b.y = e.y = (srcBottom - srcTop)/2 + srcTop;

        if (myPart) {
            b.x = srcLeft;
            // The stub is 20 pixels long; for example, a node left edge at 100 puts the end at 80
            // and the Yes caption at x 83.
            e.x = b.x - 20;
            g.drawString("Yes", e.x + 3, e.y - 4);
        } else {
            b.x = srcRight;
            e.x = b.x + 20;
            g.drawString("No", b.x, b.y - 4);
        }

        g.drawLine(b.x, b.y, e.x, e.y);
        // Must be set before super.paintComponent so that Line draws from the stub end.
        setSourcePoint(e.x, e.y);
        super.paintComponent(g);
    }
}
