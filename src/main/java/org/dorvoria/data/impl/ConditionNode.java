/*
 * Decision node whose out-list always holds two slots, the true branch and then the false branch,
 * each null until connected. Branch arrows get the default labels Yes and No. The plain connect
 * returns null and canBind is false, so only the branch methods add arrows.
 */
package org.dorvoria.data.impl;

import org.dorvoria.data.IConditionNode;

public class ConditionNode extends Node implements IConditionNode {
    ConditionNode(int x, int y) {
        super(x, y);
        // slot 0 holds the true branch, slot 1 the false branch
        addOutArrow(null);
        addOutArrow(null);
        setHeight(40);
        setWidth(70);
    }

    /**
     * Returns null if the branch is already taken or the target refuses incoming arrows, as a
     * begin node does.
     */
    Arrow connectTrueBranch(Node node) {
        if (getOutArrow(0) != null || !node.canBeBound())
            return null;
        Arrow a = new Arrow(this, node);
        a.setLabel("Yes");
        setOutArrow(0, a);
        node.addInArrow(a);
        return a;
    }

    Arrow connectFalseBranch(Node node) {
        if (getOutArrow(1) != null || !node.canBeBound())
            return null;
        Arrow a = new Arrow(this, node);
        a.setLabel("No");
        setOutArrow(1, a);
        node.addInArrow(a);
        return a;
    }

    public boolean canBindByTrueBranch() {
        return getOutArrow(0) == null;
    }

    public boolean canBindByFalseBranch() {
        return getOutArrow(1) == null;
    }

    public boolean canBind() {
        return false;
    }

    Arrow connect(Node node) {
        return null;
    }
}
