/*
 * A region entry with a name and a numeric id. It is Serializable, so it can be stored in a
 * Bundle, and it has only the implicit no-argument constructor.
 */
package com.eltalin.xys.entry;

import java.io.Serializable;

public class City implements Serializable {

    private String regionName;
    private int regionId;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
