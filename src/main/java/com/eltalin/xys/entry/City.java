package com.eltalin.xys.entry;

import java.io.Serializable;

public class City implements Serializable {

    private String regionName;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
