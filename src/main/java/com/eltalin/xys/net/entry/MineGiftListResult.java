package com.eltalin.xys.net.entry;

public class MineGiftListResult {

    public static class MineGiftList {
    }
}
