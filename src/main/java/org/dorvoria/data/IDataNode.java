/*
 * Marker type for an ordinary step node, adding nothing to INode.
 */
package org.dorvoria.data;

public interface IDataNode extends INode{
}
