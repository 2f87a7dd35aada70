/*
 * Internal frame that shows one diagram. It builds a Swing component for each data, condition,
 * begin and end node and for each out-arrow. It tracks the single selected block, the copy box and
 * the items gathered under it. It keeps a dirty flag that is mirrored by a '*' in the title. Text
 * edits live in temporary text fields, and setUnselected writes them back into the model before a
 * selection is dropped. Closing asks to save when the diagram is dirty and can keep the frame
 * open.
 */
package org.dorvoria.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MouseInputAdapter;

import org.dorvoria.data.DiagramFactory;
import org.dorvoria.data.IArrow;
import org.dorvoria.data.IBeginNode;
import org.dorvoria.data.IConditionNode;
import org.dorvoria.data.IDataNode;
import org.dorvoria.data.IDiagram;
import org.dorvoria.data.IEndNode;
import org.dorvoria.data.INode;
import org.dorvoria.view.listener.PointerMouseL;
import org.dorvoria.view.param.SColor;

public class DiagramForm extends JInternalFrame {

	private IDiagram myDiagram;

	private static final long serialVersionUID = 1L;
	
	/**
	 * Cascade step in pixels: the frame at position n sits at (30n, 30n) and is that much smaller
	 * than the owner.
	 */
	private static final int xOffset = 30;
	private static final int yOffset = 30;
	
	private String myFile = null;
	
	private MainForm myOwner;
	
	private SetOfSelectedItems myUnderCursor = new SetOfSelectedItems();
	private Selection mySelectedBlock;
	private MouseInputAdapter myMouseL;
	
	private boolean myHasChanged = false;
	
	private CPBox myCPBox = null;
	
	
	DiagramForm(MainForm mainForm, IDiagram diagram, String title, int position) {
		super(title,
			true, //resizable
			true, //closable
			true, //maximizable
			true);//iconifiable
		myOwner = mainForm;
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Example: an owner of 1000x800 at position 2 gives 1000-60-8=932 by 800-60-96=644.
		setSize(mainForm.getWidth() - position*xOffset - 8, mainForm.getHeight() - position*yOffset - 96);
		
		setLocation(xOffset*position, yOffset*position);
		// Null layout, so components keep the bounds they are given instead of being arranged by a
		// layout manager.
		setLayout(null);
		myDiagram = diagram == null? DiagramFactory.newDiagram() : diagram;
		
		drawDiagram();
		
		PointerMouseL pml = new PointerMouseL();
		pml.setForm(this);
		setMouseL(pml);
		
		addInternalFrameListener(new InternalFrameAdapter() {
			
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				// Commits any open text edit first, so an edit typed just before closing sets the
				// dirty flag before it is tested.
				setUnselected();
				// Reset on every close because an earlier cancelled close left DO_NOTHING_ON_CLOSE
				// set.
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				if (myHasChanged) {
					int res = JOptionPane.showConfirmDialog(
							DiagramForm.this,
							"Save this diagram?"
							);
					if (res == JOptionPane.YES_OPTION) {
						myOwner.new SaveAction().actionPerformed(null);
					}
					if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION
							|| res == JOptionPane.YES_OPTION && myHasChanged) {
						// Cancel, a closed prompt or a failed save keeps the frame open; returning
						// skips disabling the owner's buttons.
						setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
						return;
					}
				}
				myOwner.disableButtons();
				super.internalFrameClosed(e);
			}
		});
		addKeyListener(new BlockLabelEditL(this));
	}
	
	
	/**
	 * Adds all blocks before any link, then one link per non-null out-arrow. A condition node's
	 * first out-arrow passes true to ConditionLink and its other out-arrows pass false.
	 */
	private void drawDiagram() {
		for (INode n : myDiagram.getNodes()) {
			if (n instanceof IDataNode) {
				getContentPane().add(new DataBlock((IDataNode) n));
			} else if (n instanceof IConditionNode) {
				getContentPane().add(new ConditionBlock((IConditionNode) n));
			} else if (n instanceof IBeginNode){// beginNode
				getContentPane().add(new BeginEndBlock((IBeginNode) n));
			} else if (n instanceof IEndNode) {// endNode
				getContentPane().add(new BeginEndBlock((IEndNode) n));
			}
		}
		for (INode nn : myDiagram.getNodes()) {
			for (IArrow a : nn.getOutArrows()) {
				if (a != null) {
					if (nn instanceof IConditionNode) {
						getContentPane().add(new ConditionLink(a, nn.getOutArrows().indexOf(a) == 0));
					} else
					{
						getContentPane().add(new Link(a));
					}
				}
			}
		}
	}
	
	
	public IDiagram getDiagram() {
		return myDiagram;
	}

	
	String getFile() {
		return myFile;
	}


	void setFile(String file) {
		myFile = file;
	}


	/**
	 * Commits the selected block's open text field into its node, then removes both the field and
	 * the selection overlay. With no selected block, it commits every open condition-link label
	 * instead. The dirty flag is set only when the text really differs.
	 */
	public void setUnselected() {
		if (mySelectedBlock != null) {
			JTextField tf = mySelectedBlock.getBlock().getEditableComponent();
			if (tf != null) {
				String s = tf.getText();
				String oldText = mySelectedBlock.getBlock().getNode().getText();
				mySelectedBlock.getBlock().getNode().setText(s);
				getContentPane().remove(tf);
				mySelectedBlock.getBlock().setEditableComponent(null);
				if (!s.equals(oldText)) {
					fixChanges();
				}
				
			}
			mySelectedBlock.unSelect();
			getContentPane().remove(mySelectedBlock);
			mySelectedBlock = null;
			repaint();
		} else {
			for (Component o : getContentPane().getComponents()) {
				if (o instanceof ConditionLink) {
					JTextField jtf = (((ConditionLink) o).getEditableComponent());
					if (jtf != null) {
						String s = jtf.getText();
						String oldLabel = ((ConditionLink) o).getArrow().getLabel();
						((ConditionLink) o).getArrow().setLabel(s);
						getContentPane().remove(jtf);
						(((ConditionLink) o)).setEditableComponent(null);
						if (!s.equals(oldLabel)) {
							fixChanges();
						}
						repaint();
					}
				}
			}
		}
		
	}


	/**
	 * Drops the copy box and empties the set of items it had gathered.
	 */
	public void setUnBoxed() {
		if (myCPBox != null) {
			getContentPane().remove(myCPBox);
			myUnderCursor.clear();
			myCPBox = null;
			repaint();
		}
	}


	public MouseInputAdapter getMouseL() {
		return myMouseL;
	}


	public void setMouseL(MouseInputAdapter adapter) {
		myMouseL = adapter;
		addMouseMotionListener(adapter);
		addMouseListener(adapter);
	}


	/**
	 * Marks the diagram dirty and appends a single '*' to the title; repeated calls add no more.
	 */
	public void fixChanges()
	{
		myHasChanged = true;
		if (this.title.indexOf('*') == -1) {
			title += "*";
		}
	}


	/**
	 * Clears the dirty flag and cuts the title at its first '*', so 'Flow*' becomes 'Flow'.
	 */
	public void fixSaveChanges()
	{
		myHasChanged = false;
		int i = title.indexOf('*');
		if (i > -1) {
			setTitle(title.substring(0, i));
		}
	}


	public boolean isChanged() {
		return myHasChanged;
	}


	/**
	 * Returns null when there is no copy box. Otherwise it paints only the gathered items onto a
	 * light background the size of the frame, then crops the result to the box rectangle.
	 */
	public BufferedImage getFrame() {
		if (myCPBox == null) {
			return null;
		}
		Rectangle r = myCPBox.getParameters();
		BufferedImage bi = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.getGraphics();
		g.setColor(new Color(228, 235, 229));
		g.fillRect(0, 0, getWidth(), getHeight());
		for (Component o : myUnderCursor.getComponents()) {
			o.paint(g);
		}
		bi = bi.getSubimage(r.x, r.y, r.width, r.height);
		g.dispose();
		return bi;
	}


	public Selection getSelectedBlock() {
		return mySelectedBlock;
	}


	public void setSelectedBlock(Selection selection) {
		mySelectedBlock = selection;
	}


	public SetOfSelectedItems getUnderCursor() {
		return myUnderCursor;
	}


	public void setUnderCursor(SetOfSelectedItems items) {
		myUnderCursor = items;
	}


	public CPBox getCPBox() {
		return myCPBox;
	}


	public void setCPBox(CPBox box) {
		myCPBox = box;
	}


	public MainForm getOwner() {
		return myOwner;
	}


	/**
	 * Rebuilds the gathered set from the copy box. A block joins when it enters the box, and a
	 * link joins only when the blocks of both its source and its destination enter it. Everything
	 * gathered is then drawn in the selecting color.
	 */
	public void selectCPBox() {
		Rectangle r = myCPBox.getParameters();
		myUnderCursor.clear();
		for (Component o : getContentPane().getComponents()) {
			if (o instanceof Block) {
				Block b = (Block) o;
				if (b.entersArea(r)) {
					myUnderCursor.addBlock(b);
				} else {
					myUnderCursor.removeBlock(b);
				}
			}
		}
		for (Component o : getContentPane().getComponents()) {
			if (o instanceof AbstractLink) {
				AbstractLink l = (AbstractLink) o;
				INode source = l.getArrow().getSource();
				INode dest = l.getArrow().getDest();
				boolean sourceEntered = false;
				boolean destEntered = false;
				// For each link, scans every component and matches blocks to its ends by node
				// identity.
				for (Component oo : getContentPane().getComponents()) {
					if (oo instanceof Block) {
						if ((((Block) oo).getNode() == source) && ((Block) oo).entersArea(r)) {
							sourceEntered = true;
						}
						if ((((Block) oo).getNode() == dest) && ((Block) oo).entersArea(r)){
							destEntered = true;
						}
					}
				}
				if (sourceEntered && destEntered) {
					myUnderCursor.addLink(l);
				} else {
					myUnderCursor.removeLink(l);
				}
			}
		}
		myUnderCursor.setSelected(SColor.selecting());
	}
}
