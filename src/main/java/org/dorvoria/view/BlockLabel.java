/*
 * Read-only text field that keeps its own colour, position and font and reapplies them on every
 * paint. It moves itself to the stored coordinates before the text field paints.
 */
package org.dorvoria.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JTextField;

public class BlockLabel extends JTextField {

    static final long serialVersionUID = 1L;

    private Color myColor;
    private int myX, myY;
    private Font myFont;

    public BlockLabel(String s) {
        super(s);
        setEditable(false);
    }

    public void paintComponent (Graphics g) {
        // Location is applied from the stored values on every paint, so setX and setY take effect
        // at the next repaint.
        setLocation(myX, myY);
        g.setFont(myFont);
        g.setColor(myColor);
        super.paintComponent(g);
    }

    public void setColor (Color c) {
        myColor = c;
        // Foreground is set as well, so the field's own text rendering uses the colour too.
        setForeground(c);
    }

    public void setX(int x) {
        myX = x;
    }

    public void setY(int y) {
        myY = y;
    }

    /**
     * Overrides the JTextField setter, so the font is also kept for paintComponent.
     */
    public void setFont(Font f) {
        myFont = f;
        super.setFont(f);
    }
}
