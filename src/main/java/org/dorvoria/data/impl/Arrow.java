/*
 * Directed link from a source node to a destination node, with an optional label. The arrow must
 * also sit in the source's out-list and the destination's in-list, and setDest and removeArrow
 * keep those lists in step.
 */
package org.dorvoria.data.impl;

import org.dorvoria.data.IArrow;
import org.dorvoria.data.INode;

public class Arrow implements IArrow {
    private Node mySource;
    private Node myDest;
    private String myLabel;

    Arrow(Node source, Node dest) {
        mySource = source;
        myDest = dest;
    }

    /**
     * Unregisters the arrow from the old destination before registering it on the new one; the
     * cast requires a node from this package.
     */
    public void setDest(INode dest) {
        myDest.removeInArrow(this);
        myDest = (Node) dest;
        myDest.addInArrow(this);
    }

    public Node getSource() {
        return mySource;
    }

    public Node getDest() {
        return myDest;
    }

    /**
     * A condition source keeps its two branch slots, so the slot is set to null instead of being
     * removed.
     */
    void removeArrow() {
        if (mySource instanceof ConditionNode) {
            mySource.setOutArrow(mySource.indexOfOutArrow(this), null);
        } else {
            mySource.removeOutArrow(this);
        }
        myDest.removeInArrow(this);
    }

    /**
     * Only the destination is described, because the source prints its own out arrows.
     */
    public String toString() {
        String s = "The arrow description:\n";
        s = s + "the arrow dest node:\n";
        s = s + "the dest text: " + myDest.getText() + "\n";
        s = s + "the dest coordinates: " + myDest.getX() + " " + myDest.getY() + "\n";
        return s;
    }

    public void setLabel(String s) {
        myLabel = s;
    }

    public String getLabel() {
        return myLabel;
    }
}
