/*
 * Stand-in for the JDK-internal package com.sun.image.codec.jpeg, removed since Java 7:
 * writes an image to the stream through the JDK's javax.imageio JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {
    private OutputStream myOut;
    private JPEGEncodeParam myParam = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream out) {
        myOut = out;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param) {
        myParam = param;
    }

    /**
     * Leaves the output stream open: the caller closes it.
     */
    public void encode(BufferedImage bi) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(myParam.getQuality());
        ImageOutputStream ios = ImageIO.createImageOutputStream(myOut);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(bi, null, null), param);
        } finally {
            // closing the image stream flushes it into myOut without closing myOut
            ios.close();
            writer.dispose();
        }
    }
}
