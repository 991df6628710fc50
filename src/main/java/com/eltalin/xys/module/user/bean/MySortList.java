/*
 * Comparator that sorts HomeAlbumInfo entries by dateline, descending: swapping the operands puts
 * the greater dateline first.
 */
package com.eltalin.xys.module.user.bean;

import com.eltalin.xys.net.entry.HomeAlbumInfo;

import java.util.Comparator;

public class MySortList implements Comparator<HomeAlbumInfo> {
    @Override
    public int compare(HomeAlbumInfo o1, HomeAlbumInfo o2) {
        return o2.getDateline().compareTo(o1.getDateline());
    }
}
