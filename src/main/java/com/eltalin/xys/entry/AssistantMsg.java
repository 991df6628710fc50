/*
 * A LitePal row with a sid, a type tag, the message text and a long times value. Extending
 * DataSupport gives it save and query methods, and LitePal maps each private field to a column.
 */
package com.eltalin.xys.entry;

import org.litepal.crud.DataSupport;

/**
 * Assistant message stored with LitePal; its columns are the ones AssistantMsgDBHelper queries.
 */
public class AssistantMsg extends DataSupport {

    /**
     * sid is an int and defaults to 0 until set.
     */
    private int sid;
    private String type;
    private String message;
    private long times;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
