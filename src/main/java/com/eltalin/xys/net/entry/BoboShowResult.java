/*
 * Response extending StatusResult with a list of BoboShow entries. Each entry holds cover, title
 * and src strings plus an int goodsId, all exposed through plain getters and setters.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class BoboShowResult extends StatusResult {
    /**
     * Null until setData is called; the setter keeps the caller's list reference.
     */
    private List<BoboShow> data;

    public List<BoboShow> getData() {
        return data;
    }

    public void setData(List<BoboShow> data) {
        this.data = data;
    }

    public static class BoboShow {
        private String cover;
        private String title;
        private String src;
        /**
         * Defaults to 0 when never set, so 0 cannot be told apart from a missing id.
         */
        private int goodsId;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }
    }
}
