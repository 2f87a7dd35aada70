/*
 * Creates a data node at the given point in the diagram and wraps it in a rectangular block.
 */
package org.dorvoria.view;

import org.dorvoria.data.IDiagram;

public class DataBlockFactory extends BlockFactory {

    @Override
    public Block newInstance(IDiagram d, int x, int y) {
        return new DataBlock(d.createDataNode(x, y));
    }

}
