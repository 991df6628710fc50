/*
 * Holds a list of City objects from com.eltalin.xys.entry on top of StatusResult, stored and
 * returned by reference without copying.
 */
package com.eltalin.xys.net.entry;

import com.eltalin.xys.entry.City;

import java.util.List;

public class CityListResult extends StatusResult {
    private List<City> data;

    public List<City> getData() {
        return data;
    }

    public void setData(List<City> data) {
        this.data = data;
    }
}
