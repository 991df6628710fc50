package com.eltalin.xys.net.entry;

public class VoicerEnterResult {

    public static class VoicerEnterData {
    }
}
