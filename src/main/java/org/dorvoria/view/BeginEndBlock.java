/*
 * Draws begin and end nodes as ovals. It reuses Block's painting and narrows the text area so the
 * label stays inside the curve.
 */
package org.dorvoria.view;

import java.awt.Graphics;
import java.awt.Rectangle;

import org.dorvoria.data.IBeginNode;
import org.dorvoria.data.IEndNode;

public class BeginEndBlock extends Block {

    private static final long serialVersionUID = 1L;

    public BeginEndBlock(IBeginNode n) {
        super(n);
    }

    public BeginEndBlock(IEndNode n) {
        super(n);
    }

    @Override
    protected void paintBlock(Graphics g) {
        Rectangle r = getParameters();
        g.drawOval(r.x, r.y, r.width, r.height);
    }

    @Override
    public void setTextArea() {
        Rectangle r = getParameters();
        // Area is an inner rectangle of the oval
        int x = r.x + r.width/4;
        int y = r.y + r.height/6;
        // The inset is taken off both sides. For example, a node 80 wide at x 0 gives x 20 and w
        // 40, and a node 60 high at y 0 gives y 10 and h 40.
        int w = r.width - (x - r.x)*2;
        int h = r.height - (y - r.y)*2;
        setTextArea(new Rectangle (x, y, w, h));
    }
}
