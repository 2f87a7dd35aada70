/*
 * Stand-in for the JDK-internal package com.sun.image.codec.jpeg, removed since Java 7:
 * the encoding settings, of which only the quality is used.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    private float myQuality = 0.75f;

    /**
     * Quality from 0.0 to 1.0; the javax.imageio writer always writes baseline JPEG, so the
     * second argument changes nothing.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        myQuality = quality;
    }

    float getQuality() {
        return myQuality;
    }
}
