/*
 * Holds a status answer whose data is a single RefundInfo: an int refund status, a refund amount
 * kept as a string, and a dateline string.
 */
package com.eltalin.xys.net.entry;

public class RefundInfoResult extends StatusResult {
    private RefundInfo data;

    public RefundInfo getData() {
        return data;
    }

    public void setData(RefundInfo data) {
        this.data = data;
    }

    public static class RefundInfo {
        /**
         * A primitive int, so it reads 0 when never set rather than null, and a caller cannot tell
         * that apart from a sent 0.
         */
        private int refundStatus;
        private String refundAmount;
        private String dateline;

        public int getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
