/*
 * Holds a list of FeadbackHistoryDetail entries, each a message, a dateline string and an int
 * type, under StatusResult's fields.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class FeadbackHistoryDetailResult extends StatusResult {
    private List<FeadbackHistoryDetail> data;

    public List<FeadbackHistoryDetail> getData() {
        return data;
    }

    public void setData(List<FeadbackHistoryDetail> data) {
        this.data = data;
    }

    public static class FeadbackHistoryDetail {
        private String message;
        private String dateline;
        /**
         * type is an int with no range check here, so any value the setter receives is kept;
         * dateline is a string and needs parsing to compare times.
         */
        private int type;


        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
