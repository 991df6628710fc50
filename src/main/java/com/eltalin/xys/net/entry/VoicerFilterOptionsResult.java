package com.eltalin.xys.net.entry;

public class VoicerFilterOptionsResult {

    public static class FilterData {
    }
}
