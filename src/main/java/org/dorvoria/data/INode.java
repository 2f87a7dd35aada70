/*
 * A node's position, size and text, plus its outgoing arrows and whether it may start a new arrow
 * (canBind) or receive one (canBeBound).
 */
package org.dorvoria.data;

import java.util.List;

public interface INode {
    int getX();
    int getY();
    int getHeight();
    int getWidth();
    String getText();
    List<IArrow> getOutArrows();
    boolean canBeBound();
    boolean canBind();
    void setHeight(int height);
    void setWidth(int width);
    void setX(int x);
    void setY(int y);
    void setText(String s);
}
