/*
 * Groups a datetime string with a list of HomeAlbumInfo entries; unlike AlbumNewResult, it does
 * not extend StatusResult.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class AlbumNewBean {
    private String datetime;
    private List<HomeAlbumInfo> list;

    /**
     * Leaves both fields null; the two-argument constructor stores the given list reference
     * without copying it.
     */
    public AlbumNewBean() {
    }

    public AlbumNewBean(String datetime, List<HomeAlbumInfo> list) {
        this.datetime = datetime;
        this.list = list;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<HomeAlbumInfo> getList() {
        return list;
    }

    public void setList(List<HomeAlbumInfo> list) {
        this.list = list;
    }
}
