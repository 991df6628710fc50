package com.eltalin.xys.net.entry;

public class RevenueJuniorResult {

    public static class RevenueJunior {
    }
}
