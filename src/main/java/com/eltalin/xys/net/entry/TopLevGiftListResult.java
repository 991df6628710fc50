package com.eltalin.xys.net.entry;

public class TopLevGiftListResult {

    public static class TopLevGiftList {
    }
}
