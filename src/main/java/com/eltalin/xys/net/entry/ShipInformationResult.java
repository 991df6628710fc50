package com.eltalin.xys.net.entry;

public class ShipInformationResult {

    public static class LogisticInfo {
    }

    public static class ShipInformation {
    }
}
