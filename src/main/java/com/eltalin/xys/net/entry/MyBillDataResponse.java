package com.eltalin.xys.net.entry;

import java.util.List;

public class MyBillDataResponse extends StatusResult {

    private List<BillData> data;

    public List<BillData> getData() {
        return data;
    }

    public void setData(List<BillData> data) {
        this.data = data;
    }

    public static class BillData {
    }
}
