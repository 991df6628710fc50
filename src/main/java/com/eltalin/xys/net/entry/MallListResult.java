/*
 * Wraps a list of MallList rows, each an int id with name, image and price strings, on top of
 * StatusResult; the list is null until setData runs.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class MallListResult extends StatusResult {

    private List<MallList> data;

    public List<MallList> getData() {
        return data;
    }

    public void setData(List<MallList> data) {
        this.data = data;
    }

    public static class MallList {

        private int id;
        private String name;
        private String image;
        /**
         * price is kept as a String, so sorting or summing needs parsing; a malformed value would
         * only fail at that point.
         */
        private String price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
