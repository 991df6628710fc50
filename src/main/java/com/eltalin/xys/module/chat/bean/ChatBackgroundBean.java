/*
 * Response type whose data field is a list of entries, each holding two image strings, imgPath and
 * imgThumb, set and read through plain getters and setters.
 */
package com.eltalin.xys.module.chat.bean;

import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class ChatBackgroundBean extends StatusResult {

    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String imgPath;
        private String imgThumb;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgThumb() {
            return imgThumb;
        }

        public void setImgThumb(String imgThumb) {
            this.imgThumb = imgThumb;
        }
    }
}
