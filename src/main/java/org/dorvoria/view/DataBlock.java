/*
 * Block for a data node, drawn as Block's plain rectangle with the default text area.
 */
package org.dorvoria.view;

import org.dorvoria.data.IDataNode;

public class DataBlock extends Block {

    private static final long serialVersionUID = 1L;

    public DataBlock(IDataNode n) {
        super(n);
    }
}
