package com.eltalin.xys.net.entry;

public class SayuSearchResult {

    public static class SayuSearch {
    }
}
