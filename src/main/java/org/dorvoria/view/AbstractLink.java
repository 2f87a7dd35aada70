/*
 * Base for drawn links that each carry one data-model arrow, fixed at construction, on a 1500 by
 * 1500 component.
 */
package org.dorvoria.view;

import org.dorvoria.data.IArrow;

public abstract class AbstractLink extends Line {
    private IArrow myArrow;
    static final long serialVersionUID = 1L;

    AbstractLink(IArrow a){
        myArrow = a;
        setSize(1500, 1500);
    }

    public IArrow getArrow() {
        return myArrow;
    }

}
