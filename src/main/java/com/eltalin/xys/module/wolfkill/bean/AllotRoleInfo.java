/*
 * Socket message carrying a list of per-seat entries, each with seat, role, name and word; data
 * stays null until setData runs.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;
import java.util.List;

public class AllotRoleInfo extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wrapper whose only content is the list, which may be null.
     */
    public static class Data {

        private List<listItem> list;

        public List<listItem> getList() {
            return list;
        }

        public void setList(List<listItem> list) {
            this.list = list;
        }
    }

    /**
     * Nested beside Data, so callers reach entries as getData().getList().
     */
    public static class listItem {

        /**
         * Both ints default to 0 and both Strings to null when unset.
         */
        private int seat;
        private int role;
        private String name;
        private String word;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
