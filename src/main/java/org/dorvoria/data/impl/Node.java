/*
 * Common state of all nodes: position, size, text and two arrow lists. Each arrow appears in its
 * source's outArrow and in its destination's inArrow, and connect, unBind and the list helpers
 * keep both ends in step. Plain nodes allow one outgoing arrow, while condition nodes use outArrow
 * as two fixed branch slots that may hold null.
 */
package org.dorvoria.data.impl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.dorvoria.data.IArrow;
import org.dorvoria.data.INode;

public abstract class Node implements INode {
    private String myText = "";
    private int myX;
    private int myY;
    private int myHeight;
    private int myWidth;
    private LinkedList<IArrow> inArrow;
    private LinkedList<IArrow> outArrow;

    Node(int x, int y) {
        inArrow = new LinkedList<IArrow>();
        outArrow = new LinkedList<IArrow>();
        myX = x;
        myY = y;
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
    }

    public int getX() {
        return myX;
    }

    public int getY() {
        return myY;
    }

    public void setX(int x) {
        myX = x;
    }

    public void setY(int y) {
        myY = y;
    }

    /**
     * If a connects to b, a's outArrow and b's inArrow hold the same arrow, and a second connect
     * from a returns null.
     */
    Arrow connect(Node node) {
        if (!canBind() || !node.canBeBound())
            return null;
        Arrow a = new Arrow(this, node);
        outArrow.add(a);
        node.inArrow.addLast(a);
        return a;
    }

    public boolean canBind() {
        return outArrow.isEmpty();
    }

    public boolean canBeBound() {
        return true;
    }

    /**
     * Clears this node's arrows from the neighbours' lists but not from its own lists; the null
     * branch slots of a condition node are skipped.
     */
    void unBind() {
        for (IArrow a : inArrow)
            ((Node)a.getSource()).removeOutArrow(a);
        for (IArrow b : outArrow) {
            if (b != null)
                ((Node) b.getDest()).removeInArrow(b);
        }
    }

    /**
     * Each out arrow prints through Arrow.toString, and an empty condition slot prints as null.
     */
    public String toString() {
        String s = "The node description:\n";
        s = s + "its text: " + myText + "\n";
        s = s + "its coordinates: " + myX + " " + myY + "\n";
        for (IArrow a : outArrow) {
            s = s + "the outArrow:\n" + a + "\n";
        }
        return s;
    }

    void addInArrow(Arrow a)
    {
        inArrow.add(a);
    }
    void addOutArrow(Arrow a)
    {
        outArrow.add(a);
    }
    int indexOfOutArrow(Arrow a)
    {
        return outArrow.indexOf(a);
    }
    void setOutArrow(int n, Arrow a)
    {
        outArrow.set(n, a);
    }
    IArrow getOutArrow(int n)
    {
        return outArrow.get(n);
    }
    void removeInArrow(IArrow a)
    {
        inArrow.remove(a);
    }
    /**
     * A condition node keeps both slots, so the arrow is replaced by null instead of shrinking the
     * list.
     */
    void removeOutArrow(IArrow a)
    {
        if (this instanceof ConditionNode) setOutArrow(indexOfOutArrow((Arrow)a), null);
        else outArrow.remove(a);
    }

	public int getHeight() {
		return myHeight;
	}

	public int getWidth() {
		return myWidth;
	}

	public void setHeight(int height) {
		myHeight = height;
		
	}

	public void setWidth(int width) {
		myWidth = width;
		
	}

	public List<IArrow> getOutArrows() {
		return Collections.unmodifiableList(outArrow);
	}


}
