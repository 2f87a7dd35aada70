/*
 * Draws a condition node as a diamond whose left and right halves have separate colours, so either
 * branch side can be highlighted alone. It narrows the text area to fit inside the diamond. It
 * adds per-half colour setting and hit testing alongside Block's whole-block versions.
 */
package org.dorvoria.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import org.dorvoria.data.IConditionNode;
import org.dorvoria.view.param.POffset;
import org.dorvoria.view.param.SColor;

public class ConditionBlock extends Block {

    private static final long serialVersionUID = 1L;

    private Color myLeftColor = SColor.usual();
    private Color myRightColor = SColor.usual();

    public ConditionBlock(IConditionNode n) {
        super (n);
    }

    @Override
    protected void paintBlock(Graphics g) {
        Rectangle r = getParameters();
        // h is the y of the horizontal centre line and w the x of the vertical centre line;
        // together they locate the four vertices.
        int h = (r.height/2) + r.y;
        int w = (r.width/2) + r.x;

        // The left half is the edge from the left vertex to the top and the edge from the bottom
        // back to the left vertex.
        g.setColor(myLeftColor);
        g.drawLine(r.x, h, w, r.y);
        g.drawLine(w, r.y + r.height, r.x, h);

        g.setColor(myRightColor);
        g.drawLine(w, r.y, r.x + r.width, h);
        g.drawLine(r.x + r.width, h, w, r.y + r.height);
    }

    @Override
    public void setTextArea() {
        Rectangle r = getParameters();
        // Area is an inscribed rectangle

        int x = r.x + r.width/10;
        int y = r.y + r.height/5;
        // For example, a node 100 wide at x 0 gives x 10 and w 80, and 50 high at y 0 gives y 10
        // and h 30.
        int w = r.width - (x - r.x)*2;
        int h = r.height - (y - r.y)*2;
        setTextArea(new Rectangle (x, y, w, h));
    }

    // manages left and right parts of a Block separately
    public void setSelected (Color c, Boolean b) {
        // True colours the left half and false the right; Block's colour and field stay as they
        // were, so the text keeps its colour.
        if (b) myLeftColor = c;
        else myRightColor = c;
    }

    /**
     * Colours both halves and then lets Block recolour the text and any editing field.
     */
    public void setSelected (Color c) {
        myLeftColor = c;
        myRightColor = c;
        super.setSelected(c);
    }

    /**
     * The point is converted through POffset first; the halves share the centre column, so a point
     * there tests inside for both.
     */
    public boolean isInside(Point p, Boolean b) {
        // True tests from the left edge to the centre and false from the centre to the right edge,
        // both over the full height with inclusive edges.
        Rectangle r = getParameters();
        // left part
        if (b) if (POffset.getX(p.x) >= r.x && POffset.getX(p.x) <= r.x+r.width/2 && POffset.getY(p.y) >= r.y && POffset.getY(p.y) <=r.y+r.height)
                return true;
            else return false;
        else if (POffset.getX(p.x) >= r.x+r.width/2 && POffset.getX(p.x) <= r.x+r.width && POffset.getY(p.y) >= r.y && POffset.getY(p.y) <=r.y+r.height)
                return true;
            else return false;
    }
}
