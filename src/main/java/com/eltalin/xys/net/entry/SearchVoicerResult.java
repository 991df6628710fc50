/*
 * Holds a status answer with a list of SearchHot entries, each wrapping just one keywords string.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class SearchVoicerResult extends StatusResult {

    /**
     * Null until set; returned as the same list it was given.
     */
    private List<SearchHot> searchHot;

    public List<SearchHot> getSearchHot() {
        return searchHot;
    }

    public void setSearchHot(List<SearchHot> searchHot) {
        this.searchHot = searchHot;
    }

    public static class SearchHot {

        private String keywords;

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
    }
}
