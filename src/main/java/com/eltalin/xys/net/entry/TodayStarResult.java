package com.eltalin.xys.net.entry;

public class TodayStarResult {

    public static class StarData {
    }
}
