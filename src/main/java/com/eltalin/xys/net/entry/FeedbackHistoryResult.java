/*
 * Carries a list of FeedbackHistory entries, each with an int id, a message, a dateline string and
 * an int isnew. Compared with FeadbackHistoryDetailResult, these entries carry an id and isnew
 * instead of type.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class FeedbackHistoryResult extends StatusResult {
    private List<FeedbackHistory> data;

    public List<FeedbackHistory> getData() {
        return data;
    }

    public void setData(List<FeedbackHistory> data) {
        this.data = data;
    }

    public static class FeedbackHistory {
        private int id;
        private String message;
        private String dateline;
        /**
         * isnew is an int, not a boolean, and is stored without any check, so callers test it
         * numerically.
         */
        private int isnew;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getIsnew() {
            return isnew;
        }

        public void setIsnew(int isnew) {
            this.isnew = isnew;
        }
    }
}
