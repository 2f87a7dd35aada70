/*
 * Ordinary step node sized 60 by 35 that inherits all arrow rules from Node.
 */
package org.dorvoria.data.impl;

import org.dorvoria.data.IDataNode;

public class DataNode extends Node implements IDataNode{
    DataNode(int x, int y)
    {
        super(x, y);
        setHeight(35);
        setWidth(60);
    }
}
