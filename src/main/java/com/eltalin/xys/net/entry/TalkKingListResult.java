package com.eltalin.xys.net.entry;

public class TalkKingListResult {

    public static class TalkKingList {
    }
}
