package com.eltalin.xys.net.entry;

import java.util.List;

public class SearchKeyWordResult extends StatusResult {

    private List<SearchResult> data;

    public List<SearchResult> getData() {
        return data;
    }

    public void setData(List<SearchResult> data) {
        this.data = data;
    }

    public static class SearchResult {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
