package com.eltalin.xys.net.entry;

public class MineGiftResult {

    public static class MineGift {
    }
}
