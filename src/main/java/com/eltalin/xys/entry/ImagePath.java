/*
 * Pairs a small and a big image string, set at construction though the setters can still change
 * them; there is no no-argument constructor.
 */
package com.eltalin.xys.entry;

public class ImagePath {

    private String smallImage;
    private String bigImage;

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public ImagePath(String smallImage, String bigImage) {
        this.smallImage = smallImage;
        this.bigImage = bigImage;
    }
}
