/*
 * Key handler for a condition link's label editor: it finds the first condition link with an open
 * text field, commits the text on Enter and discards it on Escape.
 */
package org.dorvoria.view;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class LinkLabelEditL extends KeyAdapter{

	private DiagramForm myForm;
	
	
	public LinkLabelEditL(DiagramForm df) {
		myForm = df;
	}


	@Override
	public void keyPressed(KeyEvent ke) {
		JTextField jtf = null;
		ConditionLink cl = null;
		for (Component o : myForm.getContentPane().getComponents()) {
			if (o instanceof ConditionLink && (((ConditionLink) o).getEditableComponent() != null)) {
				cl = (ConditionLink) o;
				jtf = cl.getEditableComponent();
				break;
			}
		}
		// Keys are ignored while no label is being edited.
		if (jtf == null) {
			return;
		}
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			String s = jtf.getText();
			String oldLabel = cl.getArrow().getLabel();
			cl.getArrow().setLabel(s);
			myForm.getContentPane().remove(jtf);
			cl.setEditableComponent(null);
			// Only a real change marks the diagram dirty.
			if (!s.equals(oldLabel)) {
				myForm.fixChanges();
			}
			myForm.repaint();
		}
		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			myForm.getContentPane().remove(jtf);
			cl.setEditableComponent(null);
			myForm.repaint();
		}
		
	}
}
