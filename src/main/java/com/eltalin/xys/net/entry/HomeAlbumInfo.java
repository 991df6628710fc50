/*
 * Adds one dateline string to everything AlbumList holds; dateline is null until setDateline is
 * called.
 */
package com.eltalin.xys.net.entry;

// an album picture as AlbumNewActivity lists it: AlbumList plus its upload date
public class HomeAlbumInfo extends AlbumList {
    private String dateline;

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
