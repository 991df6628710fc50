package com.eltalin.xys.net.entry;

public class SearchVoicerResult {

    public static class SearchHot {
    }
}
