package com.eltalin.xys.net.entry;

public class SMSAreaCodeListResult {

    public static class SMSAreaCode {
    }
}
