package com.eltalin.xys.net.entry;

public class RewardRecordsResult {

    public static class UMessage {
    }
}
