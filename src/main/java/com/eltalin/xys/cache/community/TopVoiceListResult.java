package com.eltalin.xys.cache.community;

public class TopVoiceListResult {

    public static class TopVoiceList {
    }
}
