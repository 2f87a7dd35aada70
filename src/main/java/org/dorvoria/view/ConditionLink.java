/*
 * Paints a link out of a condition node. A 20-pixel stub leaves the left side for the true branch
 * or the right side for the false branch, and the arrow's label sits above the stub. Line then
 * paints the rest toward the destination node. While an editing text field is attached, the label
 * is shown through that field instead of being drawn. The field is sized to the label's measured
 * width and aligned toward the node.
 */
package org.dorvoria.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.dorvoria.data.IArrow;
import org.dorvoria.view.param.SColor;

public class ConditionLink extends AbstractLink {

    private boolean myBranch;
    static final long serialVersionUID = 1L;
    private JTextField myEditableComponent;

    public ConditionLink(IArrow a, boolean branch) {
        super(a);
        myBranch = branch;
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
        int tgtBottom= tgtTop + getArrow().getDest().getHeight();

        g.setColor(getColor());

        Point sc = new Point();
        Point b = new Point();
        Point e = new Point();

        // Begins on the source border
        b.y = e.y = (srcBottom - srcTop)/2 + srcTop;

        if (myBranch) {
            b.x = srcLeft;
            e.x = b.x - 20;
            // On the left branch the label ends near the node: it starts one label width before
            // the left edge, plus 3. For example, a left edge at 100 and a label 30 wide give x
            // 73.
            sc.x = b.x - (int)getLabelLength((Graphics2D)g)+3;
            sc.y = e.y - 4;
        } else {
            b.x = srcRight;
            e.x = b.x + 20;
            sc.x = b.x;
            sc.y = b.y - 4;
        }

        if (myEditableComponent != null) {
            myEditableComponent.setForeground(getColor());
            // A box 15 pixels high whose bottom sits on the caption baseline, as wide as the
            // current label.
            myEditableComponent.setBounds(new Rectangle(sc.x, sc.y-15, (int)getLabelLength((Graphics2D)g), 15));
            myEditableComponent.setHorizontalAlignment(myBranch?SwingConstants.RIGHT:SwingConstants.LEFT);
            myEditableComponent.setOpaque(false);
            myEditableComponent.setBorder(null);
            // This replaces the foreground set above, so while editing the field is shown in the
            // selecting colour.
            myEditableComponent.setForeground(SColor.selecting());
        } else g.drawString(getArrow().getLabel(), sc.x, sc.y);
        g.drawLine(b.x, b.y, e.x, e.y);
        // The stub end fills the first four values, and the destination node's left, right, top
        // and bottom fill the last four, before Line paints.
        setParameters(e.x, e.x, e.y, e.y, tgtLeft, tgtRight, tgtTop, tgtBottom);
        super.paintComponent(g);
    }

    public void setEditableComponent (JTextField tf) {
        myEditableComponent = tf;
    }

    public JTextField getEditableComponent() {
        return myEditableComponent;
    }

    /**
     * Measured with the context's own render context and current font, so the width matches the
     * drawn label.
     */
    private float getLabelLength(Graphics2D g2) {
        FontRenderContext frc = g2.getFontRenderContext();
        return (float)g2.getFont().getStringBounds(getArrow().getLabel(), frc).getWidth();
    }
}
