/*
 * Groups the four ints of a report, a type and three ids, into one Serializable object that can go
 * into a Bundle; every field is 0 until its setter runs.
 */
package com.eltalin.xys.entry;

import java.io.Serializable;

public class ReportParams implements Serializable {

    private int type;
    private int uid;
    private int pid;
    private int fid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
