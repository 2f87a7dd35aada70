/*
 * A titled error dialog that lays out the message above the exception text, with an OK button
 * below that disposes it; the constructor both builds and shows it.
 */
package org.dorvoria.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Error dialog that shows itself: the message, the exception's own message when there is an
 * exception, and an OK button that closes it.
 */
public class ErrorForm extends JDialog {

	private static final long serialVersionUID = 1L;

	public ErrorForm(JFrame owner, Exception e, String message, boolean modal) {
		super(owner, "Error", modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel text = new JPanel(new BorderLayout(0, 5));
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		text.add(new JLabel(message), BorderLayout.NORTH);
		if (e != null) {
			text.add(new JLabel(e.getMessage()), BorderLayout.CENTER);
		}
		add(text, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		// Packing first gives the dialog its final size, so the centring on the owner uses that
		// size.
		pack();
		setLocationRelativeTo(owner);
		// For a modal dialog this call blocks the constructor until the dialog is closed.
		setVisible(true);
	}
}
