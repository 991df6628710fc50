package com.eltalin.xys.net.entry;

public class MyCirclePostListResult {

    public static class AttachmentL {
    }

    public static class MythreadInfo {
    }

    public static class Video {
    }
}
