package org.dorvoria.view.listener;

import org.dorvoria.data.IBeginNode;
import org.dorvoria.data.INode;
import org.dorvoria.view.BeginBlockFactory;

/**
 * Places the begin block; possible only while the diagram has none.
 */
public class NewBeginBlockMouseL extends NewBlockMouseL {

	public NewBeginBlockMouseL() {
		super(new BeginBlockFactory());
	}

	@Override
	public boolean isPossible() {
		// One begin node per diagram: any begin node disables the tool.
		for (INode n : getForm().getDiagram().getNodes())
			if (n instanceof IBeginNode) return false;
		return true;
	}
}
