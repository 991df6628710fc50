/*
 * Response holder whose only addition to StatusResult is a nested Data object with three strings:
 * a picture, a link type and a link.
 */
package com.eltalin.xys.module.user.bean;

import com.eltalin.xys.net.entry.StatusResult;

public class VipADBean extends StatusResult {

    /**
     * Null until setData is called, so callers must check it before calling getData().getPic().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String pic;
        private String linkType;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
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
