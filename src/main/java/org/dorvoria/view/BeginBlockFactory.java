/*
 * Creates a begin node in the diagram at the given point and wraps it in an oval block, returning
 * null when the diagram gives no node.
 */
package org.dorvoria.view;

import org.dorvoria.data.IBeginNode;
import org.dorvoria.data.IDiagram;

public class BeginBlockFactory extends BlockFactory {

    @Override
    public Block newInstance(IDiagram d, int x, int y) {
        IBeginNode n = d.createBeginNode(x, y);
        return (n == null) ? null : new BeginEndBlock(n);
    }

}
