package com.eltalin.xys.net.entry;

public class RankPhotoResult {

    public static class RankPhotoData {
    }
}
