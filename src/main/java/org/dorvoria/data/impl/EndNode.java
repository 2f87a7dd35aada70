package org.dorvoria.data.impl;

import org.dorvoria.data.IEndNode;

public class EndNode extends Node implements IEndNode {
    EndNode(int x, int y) {
        super(x, y);
        // super.setText bypasses the no-op override below, fixing the text at End.
        super.setText("End");
        setHeight(20);
        setWidth(60);
    }

    public void setText(String text) {
    }

    public boolean canBind() {
        return false;
    }
}
