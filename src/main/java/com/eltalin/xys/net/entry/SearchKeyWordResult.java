package com.eltalin.xys.net.entry;

public class SearchKeyWordResult {

    public static class SearchResult {
    }
}
