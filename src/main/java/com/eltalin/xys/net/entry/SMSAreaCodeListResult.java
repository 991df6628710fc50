/*
 * Holds a status answer whose message maps each string key to a list of SMSAreaCode entries, each
 * a names string and an int sid.
 */
package com.eltalin.xys.net.entry;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SMSAreaCodeListResult extends StatusResult {

    /**
     * A LinkedHashMap iterates its keys in insertion order, so the groups come back in the order
     * they were put in.
     */
    private LinkedHashMap<String, ArrayList<SMSAreaCode>> message;

    public LinkedHashMap<String, ArrayList<SMSAreaCode>> getMessage() {
        return message;
    }

    public void setMessage(LinkedHashMap<String, ArrayList<SMSAreaCode>> message) {
        this.message = message;
    }

    public static class SMSAreaCode {

        private String names;
        private int sid;

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }
    }
}
