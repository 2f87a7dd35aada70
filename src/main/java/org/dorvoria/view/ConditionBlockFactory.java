/*
 * Creates a condition node at the given point in the diagram and wraps it in a diamond-shaped
 * block.
 */
package org.dorvoria.view;

import org.dorvoria.data.IDiagram;

public class ConditionBlockFactory extends BlockFactory {

    @Override
    public Block newInstance(IDiagram d, int x, int y) {
        return new ConditionBlock(d.createCondNode(x, y));
    }
}
