/*
 * Response extending StatusResult with a single list of HomeAlbumInfo entries, null until
 * setHomeAlbumInfo is called.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class AlbumNewResult extends StatusResult {
    private List<HomeAlbumInfo> homeAlbumInfo;

    public List<HomeAlbumInfo> getHomeAlbumInfo() {
        return homeAlbumInfo;
    }

    public void setHomeAlbumInfo(List<HomeAlbumInfo> homeAlbumInfo) {
        this.homeAlbumInfo = homeAlbumInfo;
    }
}
