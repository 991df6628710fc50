/*
 * Extends StatusResult with one list of Banner entries; the list is stored and returned as the
 * same reference and is null until set.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CircleBannerResult extends StatusResult {
    private List<Banner> bannerlist;

    public List<Banner> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<Banner> bannerlist) {
        this.bannerlist = bannerlist;
    }
}
