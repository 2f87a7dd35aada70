/*
 * Key listener that ends in-place editing of the selected block's label. Enter writes the field's
 * text to the node and Escape discards it. Either way, the field is removed from the form's
 * content pane and detached from the block before repainting.
 */
package org.dorvoria.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class BlockLabelEditL extends KeyAdapter {
    private DiagramForm myForm;

    public BlockLabelEditL(DiagramForm df) {
        myForm = df;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        // Acts only when a block is selected and has a field attached; all other keys are ignored.
        if (myForm.getSelectedBlock() != null && myForm.getSelectedBlock().getBlock().getEditableComponent() != null) {
            JTextField tf = myForm.getSelectedBlock().getBlock().getEditableComponent();
            Selection selection = myForm.getSelectedBlock();

            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                String s = tf.getText();
                String oldText = selection.getBlock().getNode().getText();
                selection.getBlock().getNode().setText(s);
                myForm.getContentPane().remove(tf);
                // Detaching the field makes the block draw its text itself again on the next
                // paint.
                selection.getBlock().setEditableComponent(null);
                // fixChanges runs only when the text actually differs, so pressing Enter on
                // unchanged text records nothing.
                if (!s.equals(oldText)) myForm.fixChanges();
                myForm.repaint();
            }
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                myForm.getContentPane().remove(tf);
                selection.getBlock().setEditableComponent(null);
                myForm.repaint();
            }
        }
    }

}
