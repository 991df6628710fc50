package com.eltalin.xys.net.entry;

public class SearchDataResult {

    public static class SearchList {
    }

    public static class SearchpostList {
    }
}
