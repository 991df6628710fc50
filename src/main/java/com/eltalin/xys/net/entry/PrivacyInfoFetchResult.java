package com.eltalin.xys.net.entry;

public class PrivacyInfoFetchResult {

    public static class PrivacyInfo {
    }
}
