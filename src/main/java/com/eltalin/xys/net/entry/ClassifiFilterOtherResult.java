/*
 * Carries a list of ClassifiFilterOther entries, each a catId and catName pair; getData returns
 * null until setData runs, which is distinct from an empty list.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class ClassifiFilterOtherResult extends StatusResult {
    private List<ClassifiFilterOther> data;

    public List<ClassifiFilterOther> getData() {
        return data;
    }

    public void setData(List<ClassifiFilterOther> data) {
        this.data = data;
    }

    public static class ClassifiFilterOther {
        /**
         * catId and catName are set independently, so nothing here keeps an id matched to its
         * name.
         */
        private int catId;
        private String catName;

        public int getCatId() {
            return catId;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }
    }
}
