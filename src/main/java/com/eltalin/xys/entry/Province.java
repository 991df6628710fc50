/*
 * A Serializable region with id and name like City, but declared id first; it is built empty and
 * filled through setters.
 */
package com.eltalin.xys.entry;

import java.io.Serializable;

public class Province implements Serializable {

    private int regionId;
    private String regionName;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
