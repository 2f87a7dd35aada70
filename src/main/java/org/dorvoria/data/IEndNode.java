/*
 * Marker type for a diagram's end node, adding nothing to INode.
 */
package org.dorvoria.data;

public interface IEndNode extends INode {}
