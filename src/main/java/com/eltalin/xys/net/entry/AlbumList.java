/*
 * Serializable bean for one picture entry: an int picid plus file and thumbnail path strings, used
 * as the element type of AlbumListResult's list.
 */
package com.eltalin.xys.net.entry;

import java.io.Serializable;

/**
 * Every field is an int or a String, so Java serialization handles instances without further
 * marking.
 */
public class AlbumList implements Serializable {
    private int picid;
    private String filePath;
    private String thumbPath;

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
