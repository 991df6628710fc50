/*
 * Holds a list of GoodComment entries, each with a username, avatar, content text, an int
 * goodsRank and a dateline string. The list is kept by reference, so changes made to it after
 * setData are visible to every reader.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class GoodCommentResult extends StatusResult {
    private List<GoodComment> data;

    public List<GoodComment> getData() {
        return data;
    }

    public void setData(List<GoodComment> data) {
        this.data = data;
    }

    public static class GoodComment {
        private String username;
        private String avatar;
        private String content;
        /**
         * goodsRank accepts any int; no range is enforced here, so code that maps it onto a fixed
         * scale has to bound it itself.
         */
        private int goodsRank;
        private String dateline;


        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGoodsRank() {
            return goodsRank;
        }

        public void setGoodsRank(int goodsRank) {
            this.goodsRank = goodsRank;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
