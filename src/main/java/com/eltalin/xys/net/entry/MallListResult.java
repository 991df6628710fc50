package com.eltalin.xys.net.entry;

public class MallListResult {

    public static class MallList {
    }
}
