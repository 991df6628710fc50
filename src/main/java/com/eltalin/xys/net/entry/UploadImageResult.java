/*
 * Extends the status answer with two path strings, filepath and thumbfilepath, both null until
 * set.
 */
package com.eltalin.xys.net.entry;

public class UploadImageResult extends StatusResult {

    private String filepath;
    /**
     * Set independently of filepath; nothing ties the two together.
     */
    private String thumbfilepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getThumbfilepath() {
        return thumbfilepath;
    }

    public void setThumbfilepath(String thumbfilepath) {
        this.thumbfilepath = thumbfilepath;
    }
}
