/*
 * Marker type for a diagram's start node; it adds no methods to INode.
 */
package org.dorvoria.data;

public interface IBeginNode extends INode {
}
