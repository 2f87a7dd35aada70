/*
 * Main window of a block diagram editor: it holds each open diagram as an internal frame on a
 * desktop pane and drives them from File, Edit and Help menus and a tool bar of mode buttons. Menu
 * actions work on the selected internal frame. They read and write diagrams through the reader and
 * writer classes and export frame snapshots as JPEG files. A custom desktop manager points every
 * tool button's mouse listener at a frame when it is activated and disables the buttons when it is
 * deactivated, so the tool bar follows the active diagram. Closing, by the window button or by
 * Exit, goes through one prompt that can save changed diagrams or keep the window open.
 */
package org.dorvoria.view;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

import org.dorvoria.data.DiagramFactory;
import org.dorvoria.data.IDiagram;
import org.dorvoria.reader.FileReader;
import org.dorvoria.view.listener.DeleteMouseL;
import org.dorvoria.view.listener.MouseL;
import org.dorvoria.view.listener.NewArrowMouseL;
import org.dorvoria.view.listener.NewBeginBlockMouseL;
import org.dorvoria.view.listener.NewBlockMouseL;
import org.dorvoria.view.listener.PointerMouseL;
import org.dorvoria.writer.FileWriter;

public class MainForm extends JFrame {
	/**
	 * Counts the diagrams created in this window. It gives the number in the next default title
	 * and the index passed to each DiagramForm, and it is only ever incremented.
	 */
	private int myDiagramCount = 0;
	private static final long serialVersionUID = 1L;      
	private JDesktopPane myDesktop;
	private JToolBar myToolBar;
	/**
	 * One chooser is shared by Open and Save As, so both start in the directory last used by
	 * either; Export builds its own chooser.
	 */
	private JFileChooser myFileChooser = new JFileChooser();
	private ButtonGroup myButtonGroup = new ButtonGroup();	
	
	public MainForm() {
		super("BlockDiagramEditor");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 550);
		setLocation(140, 60);
		
		// The tool bar must exist before the menu bar is built, because it is added to the menu
		// bar after the three menus.
		createToolBar();

		JMenuBar menubar = new JMenuBar();
		menubar.add(createFileMenu());
		menubar.add(createEditMenu());
		menubar.add(createHelpMenu());
		menubar.add(myToolBar);
		setJMenuBar(menubar);
		
		myDesktop = new JDesktopPane();	
		// Both hooks cast to DiagramForm without a check, so every internal frame placed on this
		// desktop must be a DiagramForm. Activation rebinds the tool buttons to the frame and
		// re-checks which modes are possible there.
		myDesktop.setDesktopManager(new DefaultDesktopManager() { 
			static final long serialVersionUID = 1L;
			@Override
			public void activateFrame(JInternalFrame f) {
				super.activateFrame(f);
				bindButtons((DiagramForm)f);
				checkButtonPossibility();
			}
			@Override 
			public void deactivateFrame(JInternalFrame f) { 
				super.deactivateFrame(f);
				disableButtons();
				((DiagramForm)f).setUnselected();
			}
		});
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// closeWindow runs before the default handling so it can switch the close
				// operation to DO_NOTHING_ON_CLOSE when the user cancels, and then no dispose
				// takes place.
				closeWindow();
				super.windowClosing(e);
			}
		});
		
		myFileChooser.addChoosableFileFilter(new XMLFileFilter());
		setContentPane(myDesktop);
		setVisible(true);
		// The window opens with one empty diagram, which becomes the selected frame.
		createDiagram(DiagramFactory.newDiagram());
		
	}
	
	/**
	 * Returns false only when the user cancels or closes the save prompt, or a save fails. It also
	 * sets the close operation, so the same method serves both the window close button and the
	 * Exit action.
	 */
	private boolean closeWindow() {
		// b becomes true if any diagram has unsaved changes; every frame is deselected along the
		// way.
		boolean b = false;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		for (JInternalFrame f : myDesktop.getAllFrames()) {
			if (((DiagramForm)f).isChanged())
				b = true;
			((DiagramForm)f).setUnselected();
		}
		if (b) {
			int r = JOptionPane.showConfirmDialog(this,
					"Would you like to save changes?");
			if (r == JOptionPane.YES_OPTION) {
				for (JInternalFrame ff : myDesktop.getAllFrames())
					if (((DiagramForm)ff).isChanged()) {
						try {
							// SaveAction works on the selected frame, so each changed frame is
							// selected before it is saved; a veto or a failure here is rethrown as
							// a RuntimeException.
							ff.setSelected(true);
							(new SaveAction()).actionPerformed(null);
						} catch (Exception q) {
							throw new RuntimeException("Error while internal frame selecting");							
						}
						// A save that failed or was cancelled keeps the window open like Cancel.
						if (((DiagramForm)ff).isChanged()) r = JOptionPane.CANCEL_OPTION;
					}
				// Still YES only if every changed diagram saved; returning true lets the default
				// dispose go ahead.
				if (r == JOptionPane.YES_OPTION) return true;	
			}
			// A NO answer skips this branch and reaches the final return true, so the window
			// closes without saving.
			if (r == JOptionPane.CANCEL_OPTION || r == JOptionPane.CLOSED_OPTION) {
				// On cancel or a closed prompt the frame's close operation is switched so the
				// pending windowClosing does not dispose the window.
				setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				return false;
			}
		}
		return true;
	}
	
	public static void main(String[] args) {
		new MainForm();
	}
	
	// ---------- FILE ----------
	private JMenu createFileMenu() {
		JMenu file = new JMenu("File");
		// Each File item also clears the selection in the selected diagram when it is clicked,
		// through ListenableMenuItem.
		ListenableMenuItem nw = new ListenableMenuItem(new NewAction());
		ListenableMenuItem open = new ListenableMenuItem(new OpenAction());
		ListenableMenuItem save = new ListenableMenuItem(new SaveAction());
		ListenableMenuItem saveas = new ListenableMenuItem(new SaveAsAction());
		ListenableMenuItem export = new ListenableMenuItem(new ExportAction());
		ListenableMenuItem exit = new ListenableMenuItem(new ExitAction());
		file.add(nw);
		file.add(open);
		file.addSeparator();
		file.add(save);
		file.add(saveas);
		file.addSeparator();
		file.add(export);
		file.addSeparator();
		file.add(exit);
		return file;
	}

	/**
	 * The extra listener deselects items in the selected diagram. With no frame selected,
	 * getSelectedFrame gives null, the call throws, and the empty catch ignores it.
	 */
	class ListenableMenuItem extends JMenuItem {
		public ListenableMenuItem(Action a) {
			super(a);
			addActionListener(new ActionListener() {
 				public void actionPerformed(ActionEvent e) {
 					try {
						DiagramForm df = (DiagramForm)myDesktop.getSelectedFrame();
						df.setUnselected();
 					} catch(Exception e1) {};
				}
			});
		}
		static final long serialVersionUID = 1L;  
	}
	
	class NewAction extends AbstractAction {
		NewAction() {
			putValue(NAME, "New");			
		}
		private static final long serialVersionUID = 1L;
		
		public void actionPerformed(ActionEvent e) {
			createDiagram(DiagramFactory.newDiagram());
		}
	}

	class OpenAction extends AbstractAction {
		OpenAction() {
			putValue(NAME, "Open...");
		}
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			myFileChooser.setDialogTitle("Open diagram");
			int res = myFileChooser.showOpenDialog(MainForm.this);
			if (res == JFileChooser.APPROVE_OPTION) {
				File f = myFileChooser.getSelectedFile();
				String name = f.getName();
				// readDiagram returns null after showing an error, and createDiagram ignores null,
				// so a failed read opens no frame. The title and path are set only after a
				// successful read, when the new frame is the selected one.
				IDiagram d = readDiagram(f);
				MainForm.this.createDiagram(d);
				if (d != null) {
					DiagramForm df = (DiagramForm)myDesktop.getSelectedFrame();
					// The title is the name up to the first dot: "flow.v2.bde" gives "flow", and a
					// name without a dot is used whole.
					int dot = name.indexOf(".");
					df.setTitle(dot < 0 ? name : name.substring(0, dot));
					df.setFile(f.getPath());
				}
			}
		}
	}

	/**
	 * Directories are accepted so the user can browse; files pass only when the name ends with the
	 * letters bde.
	 */
	class XMLFileFilter extends FileFilter // the .bde file filter
	{		                    
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			return f.getName().endsWith("bde");
		}
		public String getDescription() {
			return "BDE files (*.bde)";
		}
	}
	
	class SaveAction extends AbstractAction {
		SaveAction() {
			putValue(NAME, "Save");
		}
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			DiagramForm df = (DiagramForm)myDesktop.getSelectedFrame();		
			if (df != null) {
				// The diagram is marked saved only when the write succeeds; Save As marks it itself.
				if (df.getFile() != null) {
					if (writeDiagram(df.getDiagram(), df.getFile()))
						df.fixSaveChanges();
				}
				else {
					(new SaveAsAction()).actionPerformed(e);
				}
			}
			else {
				new ErrorForm(MainForm.this, null, "No diagram was selected.", false);
			}
		}
	}
	
	/**
	 * Writes the selected diagram to a chosen path, used exactly as given with no extension added.
	 */
	class SaveAsAction extends AbstractAction {		
		SaveAsAction() {
			putValue(NAME, "Save As...");
		}
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			DiagramForm df = (DiagramForm)myDesktop.getSelectedFrame();
			if (df != null) {
				myFileChooser.setDialogTitle("Save diagram");
				int res = myFileChooser.showSaveDialog(MainForm.this);
				
				if (res == JFileChooser.APPROVE_OPTION) {
					File f = myFileChooser.getSelectedFile();
					String name =  f.getName(), path =  f.getPath();					
					// The file path and title change and the diagram is marked saved only when the
					// write succeeds, so a failed Save As keeps the previous file and the changes.
					if (writeDiagram(df.getDiagram(), path)) {
						df.setFile(path);
						// Same first-dot rule for the title as in Open.
						int dot = name.indexOf(".");
						df.setTitle(dot < 0 ? name : name.substring(0, dot));
						df.fixSaveChanges();
					}
				}				
			}
			else {
				new ErrorForm(MainForm.this, null, "No diagram was selected.", false);
			}
		}
	}
	
	class ExportAction extends AbstractAction {
		ExportAction() {
			putValue(NAME, "Export...");
		}
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			final DiagramForm df = (DiagramForm)myDesktop.getSelectedFrame();
			if (df != null) {
				// A new chooser is built on each export and filtered to names ending in jpeg; the
				// chosen path gets no extension added.
				JFileChooser fc = new JFileChooser();
	            fc.addChoosableFileFilter(new FileFilter() {		                    
	            	public boolean accept(File f) {
	        			if (f.isDirectory())
	        				return true;
	        			return f.getName().endsWith("jpeg");	
	        		}
	            	public String getDescription() {
	            		return "Image files (*.jpeg)";}
	            });
	            fc.setDialogTitle("Export diagram");
	            int res = fc.showSaveDialog(MainForm.this);
				if (res == JFileChooser.APPROVE_OPTION) {
					exportDiagram(df, fc.getSelectedFile().getPath());
				}		
			}
			else {
				new ErrorForm(MainForm.this, null, "No diagram was selected.", false);
			}
		}
	}
	
	/**
	 * Boxes the diagram's full area, takes its snapshot and writes that image as a JPEG file.
	 */
	private void exportDiagram(DiagramForm df, String path) {
		// Unboxing before the full-area box and again after the snapshot leaves the diagram with
		// no box, whatever box the user had before.
		df.setUnBoxed();
		df.setCPBox(new CPBox(0, 0, df.getWidth(), df.getHeight()));
		df.selectCPBox();
		// No output file is opened before the null check below, so an empty snapshot creates no
		// file.
		BufferedImage bi = df.getFrame();
		df.setUnBoxed();
		
		if (bi == null) return; // if no information to save
		
	    BufferedOutputStream out = null;		
		try {
			out = new BufferedOutputStream(new FileOutputStream(path));
		    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
		    // Quality 99 is clamped to 0..100, which leaves it at 99, then divided by 100 to give
		    // 0.99 for setQuality.
		    int quality = 99;
		   
		    quality = Math.max(0, Math.min(quality, 100));
		    param.setQuality(quality / 100.0f, false);
		    encoder.setJPEGEncodeParam(param);
	    	encoder.encode(bi);
	    	out.close();
	    } catch (Exception ee) {
	    	// The stream is closed on failure too; the failure is rethrown unchecked.
	    	try { if (out != null) out.close(); } catch (Exception ec) {}
	    	throw new RuntimeException("IOException while JPEG encoding");
	    } 	    		
	}
	
	class ExitAction extends AbstractAction {		// Exit
		ExitAction() {
			putValue(NAME, "Exit");
		}
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// The window is disposed only when closeWindow allows it; otherwise it stays open with
			// its diagrams.
			if (closeWindow())
				MainForm.this.dispose();
		}
	}
	
	// ---------- EDIT ----------
	private JMenu createEditMenu() {
		JMenu edit = new JMenu("Edit");		
		edit.add(new JMenuItem(new CopyAction()));
		return edit;
	}
	
	class CopyAction extends AbstractAction {
 		CopyAction() {
			putValue(NAME, "Copy to clipboard");
 		}
 		private static final long serialVersionUID = 1L;

 		public void actionPerformed(ActionEvent e) {
			DiagramForm df = (DiagramForm)myDesktop.getSelectedFrame();
			// With no diagram selected there is nothing to copy.
			BufferedImage bi = (df == null) ? null : df.getFrame();
			if (bi == null) return; // if no information to save	
			
			// Unlike Export, this copies whatever getFrame gives for the current state, without
			// boxing the whole diagram first.
			new ClipboardImage().copyToClipboard(bi, MainForm.this);
		}
	}

	// ---------- HELP ----------
	private JMenu createHelpMenu() {
		JMenu help = new JMenu("Help");
		help.add(new JMenuItem(new AboutAction()));
		return help;
	}
	
	class AboutAction extends AbstractAction {
 		AboutAction() {
			putValue(NAME, "About...");
 		}
 		private static final long serialVersionUID = 1L;

 		public void actionPerformed(ActionEvent e) { 			
			DiagramForm df = (DiagramForm)myDesktop.getSelectedFrame();
			// The selection is cleared before the modal dialog opens and blocks this handler.
			if (df != null) df.setUnselected();
			JDialog dialog = createDialog("About...");
			dialog.setVisible(true);			
		}
	}
	
	private JDialog createDialog(String title) {
		// The dialog is modal, so setVisible in AboutAction returns only once it is closed; its
		// bounds are fixed and it cannot be resized.
		JDialog dialog = new JDialog(this, title, true);
		dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);		
		dialog.setLayout(new FlowLayout());
		JLabel label = new JLabel(
				"<html><center><h2>Block Diagram Editor 1.0</h2>"+
				"<p>Program for editing block schema diagrams.</p>" +
				"<p>Written by Jane Doe,</p><p>2006</p></center></html>");
		dialog.add(label);		
		dialog.setBounds(250, 270, 400, 140); 
		dialog.setResizable(false);
		return dialog;
	}
	
	// ---------- NON-ACTION METHODS ----------	
	private void createDiagram(IDiagram d) {
		if (d == null) return;
		// Titles count from 1, while the index passed is the count before the increment: the first
		// diagram is "Diagram 1" with index 0.
		DiagramForm df = new DiagramForm(this, d, new StringBuilder("Diagram ").append(myDiagramCount+1).toString(), myDiagramCount++);
		df.setVisible(true);
		// Selecting the frame after adding it makes it active, which calls bindButtons through the
		// desktop manager; a veto is ignored and the frame stays unselected.
		myDesktop.add(df);
		try {
			df.setSelected(true);
		} catch (PropertyVetoException e) {}
	}
	
	private IDiagram readDiagram(File file) {
		// The file is read into a new diagram, so a failed read never changes an open one; on
		// failure an error form is shown and null is returned.
		IDiagram d = DiagramFactory.newDiagram();
		
		try{
			new FileReader(file).read(d);
		} catch(Exception e) {
			new ErrorForm(this, e, "Error while reading", false);
			return null;
		}
		return d;
	}
	
	/**
	 * Returns false after showing an error form, so callers keep the diagram marked as changed.
	 */
	private boolean writeDiagram(IDiagram d, String f) {		
		try {
			new FileWriter(d).write(f);
		} catch(Exception e) {
			new ErrorForm(this, e, "Error while writing.", false);
			return false;
		}
		return true;
	}
	
	// ---------- TOOL BAR ----------
	public void createToolBar(){
		// Each ToolButton adds itself to the button group and the tool bar in its constructor, so
		// this order is the tool bar's component order. All seven buttons start disabled until a
		// diagram is activated.
		myToolBar = new JToolBar();
		// pointer
		new ToolButton("/org/dorvoria/view/icon/pointer.gif", "Pointer", new PointerMouseL());
		// data node
		new ToolButton("/org/dorvoria/view/icon/data.gif", "DataNode", new NewBlockMouseL(new DataBlockFactory()));
		// condition node
		new ToolButton("/org/dorvoria/view/icon/cond.gif", "ConditionNode", new NewBlockMouseL(new ConditionBlockFactory()));		
		// begin node
		new ToolButton("/org/dorvoria/view/icon/begin.gif", "BeginNode", new NewBeginBlockMouseL());
		// end node
		new ToolButton("/org/dorvoria/view/icon/end.gif", "EndNode", new NewBlockMouseL(new EndBlockFactory()));
		// link
		new ToolButton("/org/dorvoria/view/icon/link.gif", "Link", new NewArrowMouseL());
		// delete
		new ToolButton("/org/dorvoria/view/icon/delete.gif", "Delete", new DeleteMouseL());
		
	}
	
	/**
	 * Toggle button bound to one MouseL; the shared ButtonGroup keeps at most one mode selected.
	 */
	public class ToolButton extends JToggleButton {

        static final long serialVersionUID = 1L;
        private MouseL myListener;

        public ToolButton(String icon, String tip, MouseL l) {
            super (new ImageIcon(MainForm.class.getResource(icon)));
            addActionListener(getBlockButtonL());
            setToolTipText (tip);
            setEnabled(false);

            myListener = l;

            myButtonGroup.add(this);
            myToolBar.add(this);
        }
        
        public MouseL getListener() {
        	return myListener;
        }
        
        /**
         * On click, the selected diagram's box is cleared and its current mouse listener is
         * removed from both listener lists. This button's listener is then pointed at that diagram
         * and installed in its place.
         */
        public ActionListener getBlockButtonL() {
    		return new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				DiagramForm d = (DiagramForm)myDesktop.getSelectedFrame();     				
    				if (d != null) {
    					d.setUnBoxed();
    					d.removeMouseListener(d.getMouseL());
   					
    					d.removeMouseMotionListener(d.getMouseL());
    					myListener.setForm(d);
    					d.setMouseL(myListener);	   					
    				}
    			}
			};    		
    	}
	}
	
	// ---------- TOOLBAR METHODS ----------	
	public void disableButtons() {
		// The first seven tool bar components are the seven ToolButtons created in createToolBar.
		for (int i = 0; i < 7; i++) 
			myToolBar.getComponent(i).setEnabled(false);
	}
	
	/**
	 * Points every button's listener at the newly active diagram. If a mode is already toggled,
	 * its listener replaces the frame's current one, so the chosen tool carries over from one
	 * diagram to the next.
	 */
	public void bindButtons(DiagramForm df) {
		ToolButton tb = null;
		for (Component c : myToolBar.getComponents()) {
			if (c instanceof ToolButton) {
				MouseL l = ((ToolButton)c).getListener();
				l.setForm(df);				
				if (((ToolButton)c).isSelected()) tb = ((ToolButton)c);
			}
		}
		if (tb != null) {
			df.removeMouseListener(df.getMouseL());
			df.removeMouseMotionListener(df.getMouseL());
			df.setMouseL(tb.getListener());
		}		
	}
	
	/**
	 * Each button is enabled only if its listener reports the mode as possible. The listeners must
	 * already be bound to the new frame, so this runs after bindButtons, as activateFrame does.
	 */
	public void checkButtonPossibility() {
		for (Component c : myToolBar.getComponents()) {
			if (c instanceof ToolButton) {
				ToolButton tb = (ToolButton)c;
				tb.setEnabled(tb.getListener().isPossible());
			}
		}
	}
}
