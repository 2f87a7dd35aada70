/*
 * Shifts x and y coordinates by fixed offsets, e.g. getX(100) returns 95.
 */
package org.dorvoria.view.param;

public class POffset {
    public static int getX(int x) {
        return x-5;
    }
    
    public static int getY(int y) {
        return y-27;
    }
}
