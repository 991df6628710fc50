/*
 * Response extending StatusResult with an int total and a list of AlbumList entries.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class AlbumListResult extends StatusResult {
    /**
     * Stored separately from the list, so it need not equal homeAlbumInfo.size(); nothing here
     * keeps the two in step.
     */
    private int homeAlbumTotal;
    private List<AlbumList> homeAlbumInfo;

    public int getHomeAlbumTotal() {
        return homeAlbumTotal;
    }

    public void setHomeAlbumTotal(int homeAlbumTotal) {
        this.homeAlbumTotal = homeAlbumTotal;
    }

    public List<AlbumList> getHomeAlbumInfo() {
        return homeAlbumInfo;
    }

    public void setHomeAlbumInfo(List<AlbumList> homeAlbumInfo) {
        this.homeAlbumInfo = homeAlbumInfo;
    }
}
