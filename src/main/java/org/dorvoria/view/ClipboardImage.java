/*
 * Puts a BufferedImage on the system clipboard of a frame's toolkit. The image is held in this
 * owner and read by the inner Transferable only when data is requested. That Transferable offers
 * just the standard image flavour. A later copy through the same instance therefore changes what
 * an earlier selection returns.
 */
package org.dorvoria.view;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JFrame;

public class ClipboardImage implements ClipboardOwner {
    private static DataFlavor myFlavor = DataFlavor.imageFlavor;
    private BufferedImage myImage;

    /**
     * AWT calls this when another owner takes the clipboard; it only logs the event.
     */
    public void lostOwnership (Clipboard cb, Transferable trans) {
        System.out.println("Lost ownership of system clipboard");
    }

    public void copyToClipboard(BufferedImage bi, JFrame o) {
        myImage = bi;
        Clipboard clipboard = o.getToolkit().getSystemClipboard();
        // Passing this as owner is what lets lostOwnership be notified.
        clipboard.setContents(new ImageSelection(), this);
    }

    class ImageSelection implements Transferable {

        public synchronized DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { myFlavor };
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return myFlavor.equals(flavor);
        }

        public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            // Any other flavour is rejected with the exception the Transferable contract requires.
            if (!myFlavor.equals(flavor))
                throw new UnsupportedFlavorException(flavor);
            return myImage;
        }
    }    
}
