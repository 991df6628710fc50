package com.eltalin.xys.net.entry;

public class MinePostResult {

    public static class MinePost {
    }
}
