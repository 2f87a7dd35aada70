/*
 * Stand-in for the JDK-internal package com.sun.image.codec.jpeg, removed since Java 7:
 * only what MainForm.exportDiagram calls, encoding through the JDK's javax.imageio JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
