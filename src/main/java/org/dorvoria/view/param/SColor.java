/*
 * Supplies the drawing colors: blue for selected items, black otherwise.
 */
package org.dorvoria.view.param;

import java.awt.Color;

public class SColor {
    public static Color selecting() {
        return Color.blue;
    }
    
    public static Color usual() {
        return Color.black;
    }
}
