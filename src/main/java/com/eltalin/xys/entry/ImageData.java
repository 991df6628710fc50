/*
 * A URL with an int type tag, both set through setters; type is 0 until set.
 */
package com.eltalin.xys.entry;

public class ImageData {

    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
