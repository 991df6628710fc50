/*
 * Carries one GoodsListAdvertise object, not a list, holding a pic string, an int linkType and a
 * link string.
 */
package com.eltalin.xys.net.entry;

public class GoodsListAdvertiseResult extends StatusResult {
    private GoodsListAdvertise data;

    public GoodsListAdvertise getData() {
        return data;
    }

    public void setData(GoodsListAdvertise data) {
        this.data = data;
    }

    public static class GoodsListAdvertise {
        private String pic;
        /**
         * linkType and link are set independently, and nothing here checks that the link suits the
         * type, so readers take both together.
         */
        private int linkType;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
