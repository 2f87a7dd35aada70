/*
 * Build and edit a diagram: create nodes at coordinates, link them with arrows, look nodes up by
 * exact position, and remove nodes or arrows. Condition nodes take their arrows per branch through
 * the overloads with a boolean, where true picks the true branch.
 */
package org.dorvoria.data;

import java.util.List;

public interface IDiagram {
    INode getNode(int x, int y);
    List<INode> getNodes();
    IDataNode createDataNode(int x, int y);
    IConditionNode createCondNode(int x, int y);
    IBeginNode createBeginNode(int x, int y);
    IEndNode createEndNode(int x, int y);
    IArrow createArrow(INode source, INode dest);
    IArrow createArrow(IConditionNode source, INode dest, boolean branch);
    IArrow createArrow(IConditionNode source, INode dest, boolean branch, String s);

    void removeNode(INode node);
    void removeArrow(IArrow arrow);
}
