/*
 * Creates an end node at (x, y) in the diagram and wraps it in a BeginEndBlock.
 */
package org.dorvoria.view;

import org.dorvoria.data.IDiagram;

public class EndBlockFactory extends BlockFactory{

	@Override
	public Block newInstance(IDiagram d, int x, int y) {
		
		return new BeginEndBlock(d.createEndNode(x, y));
	}

}
