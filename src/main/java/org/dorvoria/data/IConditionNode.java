/*
 * A decision node with one true and one false outgoing branch; each check reports whether that
 * branch is still free.
 */
package org.dorvoria.data;

public interface IConditionNode extends INode {
    boolean canBindByTrueBranch();
    boolean canBindByFalseBranch();
}
