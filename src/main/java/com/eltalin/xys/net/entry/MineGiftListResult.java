/*
 * Wraps a list of MineGiftList rows, each with icon, name and num strings, on top of StatusResult.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class MineGiftListResult extends StatusResult {

    private List<MineGiftList> data;

    public List<MineGiftList> getData() {
        return data;
    }

    public void setData(List<MineGiftList> data) {
        this.data = data;
    }

    public static class MineGiftList {

        private String icon;
        private String name;
        /**
         * num is a String rather than an int, so counts need parsing before any comparison or sum.
         */
        private String num;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
