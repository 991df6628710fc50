package com.eltalin.xys.net.entry;

public class MyBillDataResponse {

    public static class BillData {
    }
}
