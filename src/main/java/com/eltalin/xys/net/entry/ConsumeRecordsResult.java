/*
 * Holds a list, under the field message, of UMessage records that pair a dateline string with an
 * int number. This UMessage is a separate type from DepositRecordsResult.UMessage despite the
 * shared simple name, so code handling both must qualify it.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class ConsumeRecordsResult extends StatusResult {
    private List<UMessage> message;

    public List<UMessage> getMessage() {
        return message;
    }

    public void setMessage(List<UMessage> message) {
        this.message = message;
    }

    public static class UMessage {
        private String dateline;
        private int number;

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
