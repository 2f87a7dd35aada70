/*
 * Holds the diagram's nodes in creation order and leaves arrows to the nodes, which keep them in
 * their own lists. The public methods take interface types but cast to this package's classes, so
 * nodes or arrows from another implementation throw ClassCastException. Each create method both
 * builds and registers a node; removing a node first detaches its arrows.
 */
package org.dorvoria.data.impl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.dorvoria.data.IArrow;
import org.dorvoria.data.IBeginNode;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDataNode;
import org.dorvoria.data.IDiagram;
import org.dorvoria.data.IEndNode;
import org.dorvoria.data.INode;

public class Diagram implements IDiagram{

	private LinkedList<INode> myNodeList;

	public Diagram()
	{
		myNodeList = new LinkedList<INode>();
	}

	public IDataNode createDataNode(int x, int y) {
		DataNode dn = new DataNode(x, y);
		myNodeList.addLast(dn);
		return dn;
	}

	public IConditionNode createCondNode(int x, int y) {
		ConditionNode cn = new ConditionNode(x, y);
		myNodeList.addLast(cn);
		return cn;
	}
	// a diagram holds at most one begin node
	public IBeginNode createBeginNode(int x, int y) {
		// Returns null when a begin node already exists; end nodes have no such limit.
		for( INode n : myNodeList)
			if (n instanceof IBeginNode) return null;
		BeginNode bn = new BeginNode(x, y);
		myNodeList.addLast(bn);
		return bn;
	}
	public IEndNode createEndNode(int x, int y) {
		EndNode en = new EndNode(x, y);
		myNodeList.addLast(en);
		return en;
	}

	/**
	 * Returns null when the source already has an arrow, is an end or condition node, or the
	 * destination is a begin node.
	 */
	public IArrow createArrow(INode source, INode dest) {
		return ((Node)source).connect((Node)dest);
	}
	public IArrow createArrow(IConditionNode source, INode dest, boolean branch) {
		return branch ? ((ConditionNode)source).connectTrueBranch((Node)dest)
			: ((ConditionNode)source).connectFalseBranch((Node)dest);
	}

	/**
	 * The label is set after the branch method and replaces its default Yes or No; a null result
	 * is returned without a label.
	 */
	public IArrow createArrow(IConditionNode source, INode dest, boolean branch, String s) {
		IArrow a = branch ? ((ConditionNode)source).connectTrueBranch((Node)dest)
			: ((ConditionNode)source).connectFalseBranch((Node)dest);
		if (a != null)
			a.setLabel(s);
		return a;
	}
	
	/**
	 * Detaching first keeps the neighbours from holding arrows to a node that is no longer listed.
	 */
	public void removeNode(INode n) {
		((Node)n).unBind();
		myNodeList.remove(n);
	}

	public List<INode> getNodes() {
		return Collections.unmodifiableList(myNodeList);
	}

	/**
	 * Returns the first node in creation order placed exactly at (x, y), or null; a later node at
	 * the same point is never found.
	 */
	public INode getNode(int x, int y) {
		for (INode n : myNodeList)
			if (n.getX() == x && n.getY() == y) return n;
		return null;
	}
	public String toString() {
		String s = "The diagram description:\n";
		for (INode n : myNodeList)
		{
			s = s + n + "\n";
		}
		return s;
	}
	public void removeArrow(IArrow a) {
		((Arrow)a).removeArrow();
	}
}
