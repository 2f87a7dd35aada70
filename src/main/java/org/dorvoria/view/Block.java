/*
 * Base Swing component for a diagram node. It reads position, size and text from the node on
 * demand. Each paint recomputes the text area, shrinks the font until the text fits, centres the
 * text and then lets the subclass draw the outline. While an editing text field is attached, that
 * field is moved and restyled over the text area instead of the text being drawn. The selection
 * colour, hit tests against a point or rectangle, and the attached field are kept here for the
 * form and key listener.
 */
package org.dorvoria.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.dorvoria.data.INode;
import org.dorvoria.view.param.POffset;
import org.dorvoria.view.param.SColor;

public abstract class Block extends JComponent {
    private INode myNode;
    private Rectangle myTextArea;
    private Rectangle2D myStringBounds;
    /**
     * Pixel inset on each side between the node border and the default text area.
     */
    private final int myOffset = 2;
    private Point myTextPoint = new Point();
    /**
     * Font size read from the graphics context at the start of each paint; chooseFont starts
     * shrinking from it.
     */
    private float myPreferedTextSize;
    private JTextField myEditableComponent;
    /**
     * Colour for both text and outline; setSelected replaces it.
     */
    private Color myColor = SColor.usual();

    public Block(INode n) {
        myNode = n;
        // The component is sized from the node's dimensions scaled by 100, with height passed as
        // width and width as height; drawing uses the node's own coordinates inside it.
        setSize(myNode.getHeight()*100, myNode.getWidth()*100);
    }

    /**
     * Default area for rectangular nodes, which subclasses override for other shapes. For example,
     * a node at (10,10) sized 100 by 40 gives (12,12) sized 96 by 36.
     */
    public void setTextArea() {
        myTextArea = new Rectangle (myNode.getX()+myOffset, myNode.getY()+myOffset,
                myNode.getWidth()-myOffset*2, myNode.getHeight()-myOffset*2);
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(myColor);
        setTextArea(); // text area might change while moving (or during other internal events)
        // Records the context's current size as the starting point for the shrinking loop below.
        myPreferedTextSize = g2.getFont().getSize2D();
        g2.setFont(chooseFont(g2));
        // Relies on myStringBounds left by the last measurement inside chooseFont, so it must
        // follow that call.
        setTextPoint();
        
        // While editing, the field takes over the text display, using the text area's bounds and
        // the font just chosen.
        if (myEditableComponent != null) {
            myEditableComponent.setForeground(myColor);
            myEditableComponent.setBounds(myTextArea);
            myEditableComponent.setFont(g2.getFont());
            myEditableComponent.setOpaque(false);
            myEditableComponent.setBorder(null);
        } else
            g.drawString(myNode.getText(), myTextPoint.x, myTextPoint.y);
        // The outline is drawn after the text, starting in the current colour; subclasses may
        // change it.
        paintBlock(g2);
    }

    protected void paintBlock(Graphics g) {
        g.drawRect(myNode.getX(), myNode.getY(), myNode.getWidth(), myNode.getHeight());
    }

    private Font chooseFont (Graphics2D g2) {
        Font f = g2.getFont().deriveFont(myPreferedTextSize);
        // Each step lowers the size by one point and stops once the text fits or the size reaches
        // 1. The fit check measures g2's current font, which on the first pass is the context's
        // own font. If nothing needs shrinking, the font derived at the preferred size is returned
        // unchanged.
        while (!isTextFontAppropriate(g2) && f.getSize2D() > 1) {
            f = f.deriveFont(f.getSize2D()-1);
            g2.setFont(f);
        }
        return f;
    }

    private boolean isTextFontAppropriate(Graphics2D g2) {
        // Uses an identity transform without antialiasing or fractional metrics for the
        // measurement.
        FontRenderContext frc = new FontRenderContext(null, false, false);
        myStringBounds = g2.getFont().getStringBounds(myNode.getText(), frc);
        // Fits only when both the height and the width are within the text area.
        if (myTextArea.height >= myStringBounds.getHeight() && myTextArea.width >= myStringBounds.getWidth())
            return true;
        else return false;
    }

    private void setTextPoint() {
        // Centres the text horizontally. The y value adds the text height because drawString takes
        // a baseline. For example, an area at x 12 that is 96 wide with text 40 wide gives x 40.
        // An area at y 12 that is 36 high with text 16 high gives y 10+12+16 = 38.
        myTextPoint.x = (myTextArea.width - (int)myStringBounds.getWidth()) / 2 + myTextArea.x;
        myTextPoint.y = (myTextArea.height - (int)myStringBounds.getHeight()) / 2 + myTextArea.y + (int)myStringBounds.getHeight();
    }

    /**
     * Builds a new Rectangle on each call, so callers can change it without touching the node.
     */
    public Rectangle getParameters() {
        return new Rectangle (myNode.getX(), myNode.getY(), myNode.getWidth(), myNode.getHeight());
    }

    public void setTextArea(Rectangle r) {
        myTextArea = r;
    }

    public String getText() {
        return myNode.getText();
    }

    /**
     * Also recolours an attached editing field so it matches the block.
     */
    public void setSelected (Color c) {
        myColor = c;
        if (myEditableComponent != null) myEditableComponent.setForeground(c);
    }

    public INode getNode() {
        return myNode;
    }

    public boolean isInside(Point p) {
        Rectangle r = getParameters();
        // The point is converted through POffset before comparing, and all four edges count as
        // inside.
        if (POffset.getX(p.x) >= r.x && POffset.getX(p.x) <= r.x+r.width && POffset.getY(p.y) >= r.y && POffset.getY(p.y) <=r.y+r.height)
            return true;
        else return false;
    }

    public JTextField getEditableComponent() {
        return myEditableComponent;
    }

    public void setEditableComponent (JTextField tf) {
        myEditableComponent = tf;
    }

    public boolean entersArea(Rectangle r) {
        Rectangle b = getParameters();
        // True only when the whole block lies within r.
        return r.contains(b);
    }
}
