/*
 * Holds a status answer whose data is one ShipInformation. It has the strings nu, ship, tel and
 * time, plus a list of LogisticInfo steps, each a context text and a time string. LogisticInfo
 * sits beside ShipInformation in the outer class, so ShipInformation names it directly.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class ShipInformationResult extends StatusResult {

    private ShipInformation data;

    public ShipInformation getData() {
        return data;
    }

    public void setData(ShipInformation data) {
        this.data = data;
    }

    public static class LogisticInfo {

        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class ShipInformation {

        /**
         * Null until set. The list keeps whatever order it was given in, and nothing here sorts it
         * by time.
         */
        private List<LogisticInfo> logistic;
        private String nu;
        private String ship;
        private String tel;
        /**
         * Separate from the time of each LogisticInfo step.
         */
        private String time;

        public List<LogisticInfo> getLogistic() {
            return logistic;
        }

        public void setLogistic(List<LogisticInfo> logistic) {
            this.logistic = logistic;
        }

        public String getNu() {
            return nu;
        }

        public void setNu(String nu) {
            this.nu = nu;
        }

        public String getShip() {
            return ship;
        }

        public void setShip(String ship) {
            this.ship = ship;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
