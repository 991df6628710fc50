package com.eltalin.xys.net.entry;

public class PostCollectionResult {

    public static class PostCollection {
    }
}
