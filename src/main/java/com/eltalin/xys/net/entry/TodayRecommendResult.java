package com.eltalin.xys.net.entry;

public class TodayRecommendResult {

    public static class RecommendData {
    }
}
