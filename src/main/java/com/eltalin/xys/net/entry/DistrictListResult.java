/*
 * Holds a list of District objects from com.eltalin.xys.entry alongside StatusResult's fields; it
 * stays null until setData is called.
 */
package com.eltalin.xys.net.entry;

import com.eltalin.xys.entry.District;
import java.util.List;

public class DistrictListResult extends StatusResult {
    private List<District> data;

    public List<District> getData() {
        return data;
    }

    public void setData(List<District> data) {
        this.data = data;
    }
}
