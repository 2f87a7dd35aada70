/*
 * Read and change a directed, labelled link between two diagram nodes; only its destination and
 * label can be changed through it.
 */
package org.dorvoria.data;

public interface IArrow {
    INode getSource();
    INode getDest();
    String getLabel();
    void setDest(INode node);
    void setLabel(String s);
}
