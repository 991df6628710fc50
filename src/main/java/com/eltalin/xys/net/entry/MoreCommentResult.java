package com.eltalin.xys.net.entry;

public class MoreCommentResult {

    public static class CommentInfo {
    }
}
