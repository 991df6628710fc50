package com.eltalin.xys.net.entry;

public class RechargeRecordsResult {

    public static class UMessage {
    }
}
