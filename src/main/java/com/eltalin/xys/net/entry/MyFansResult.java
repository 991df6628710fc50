package com.eltalin.xys.net.entry;

public class MyFansResult {

    public static class WeiboInfo {
    }
}
