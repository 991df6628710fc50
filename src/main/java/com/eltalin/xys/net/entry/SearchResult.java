package com.eltalin.xys.net.entry;

public class SearchResult {

    public static class SearchData {
    }
}
