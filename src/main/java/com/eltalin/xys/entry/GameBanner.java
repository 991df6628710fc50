/*
 * Mirrors a response with an int code and a nested Data object that holds a banner title and a
 * picture string; Data is static, so it can be created without a GameBanner.
 */
package com.eltalin.xys.entry;

public class GameBanner {

    private int code;
    /**
     * Stays null until set, so getData may return null.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String title;
        private String pic;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
