/*
 * Holds a list of Province entries under a StatusResult subclass; data is null until setData is
 * called.
 */
package com.eltalin.xys.net.entry;

import com.eltalin.xys.entry.Province;
import java.util.List;

public class ProvinceListResult extends StatusResult {
    private List<Province> data;

    public List<Province> getData() {
        return data;
    }

    public void setData(List<Province> data) {
        this.data = data;
    }
}
