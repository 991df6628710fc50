package com.eltalin.xys.net.entry;

public class UmoneyChargeListResult {

    public static class UmoneyCharge {
    }
}
