/*
 * Creates a new, empty diagram and hands it out through the IDiagram interface.
 */
package org.dorvoria.data;

import org.dorvoria.data.impl.Diagram;

public class DiagramFactory {
    static public IDiagram newDiagram()
    {
        return new Diagram();
    }
}
