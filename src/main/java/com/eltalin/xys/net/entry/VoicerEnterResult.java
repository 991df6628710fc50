/*
 * Holds a status answer with a list of VoicerEnterData entries, each an int id, an int ismy and a
 * name string.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class VoicerEnterResult extends StatusResult {

    /**
     * Null until set.
     */
    private List<VoicerEnterData> data;

    public List<VoicerEnterData> getData() {
        return data;
    }

    public void setData(List<VoicerEnterData> data) {
        this.data = data;
    }

    public static class VoicerEnterData {

        private int id;
        /**
         * An int that reads 0 when unset; nothing here limits it to 0 or 1.
         */
        private int ismy;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsmy() {
            return ismy;
        }

        public void setIsmy(int ismy) {
            this.ismy = ismy;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
