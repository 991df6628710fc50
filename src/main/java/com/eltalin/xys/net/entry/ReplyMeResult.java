package com.eltalin.xys.net.entry;

public class ReplyMeResult {

    public static class ReplymeInfo {
    }
}
