package com.eltalin.xys.net.entry;

public class MallPayResultResult {

    public static class PayResult {
    }
}
