/*
 * Base for factories that create a diagram node at a point and wrap it in a block; the default
 * creates nothing and returns null.
 */
package org.dorvoria.view;

import org.dorvoria.data.IDiagram;

public abstract class BlockFactory {

    public Block newInstance(IDiagram d, int x, int y) {
        return null;
    }
    
}
