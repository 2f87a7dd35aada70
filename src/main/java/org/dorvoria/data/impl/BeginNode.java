/*
 * Start node with fixed text and size 60 by 20; setText does nothing and no arrow may point into
 * it, though it may start one.
 */
package org.dorvoria.data.impl;

import org.dorvoria.data.IBeginNode;

public class BeginNode extends Node implements IBeginNode {
    BeginNode(int x, int y) {
        super(x, y);
        // Calls the parent setText directly because this class's override ignores every value.
        super.setText("Begin");
        setHeight(20);
        setWidth(60);
    }

    public void setText(String text) {
    }

    public boolean canBeBound() {
        return false;
    }
}
