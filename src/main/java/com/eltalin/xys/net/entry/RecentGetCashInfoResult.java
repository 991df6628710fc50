package com.eltalin.xys.net.entry;

public class RecentGetCashInfoResult {

    public static class GetCashInfo {
    }
}
