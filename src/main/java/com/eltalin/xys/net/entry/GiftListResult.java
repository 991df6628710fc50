/*
 * Holds a gift list plus two int balances, remainUmony and remainCharm, that sit beside the list
 * rather than inside any entry. Each Gift carries an id, name, unit, worth and worthUnit, a
 * localGiftPath string, its own list of GiftInfo, and the fields num and choosed. Gift and
 * GiftInfo implement Serializable, so a Gift serializes only if the object held in giftList is
 * itself serializable, as ArrayList is.
 */
package com.eltalin.xys.net.entry;

import java.io.Serializable;
import java.util.List;

public class GiftListResult extends StatusResult {
    /**
     * The two balances are not derived from the gifts; changing a gift's worth or num leaves them
     * as they were.
     */
    private int remainUmony;
    private int remainCharm;
    private List<Gift> data;

    public int getRemainUmony() {
        return remainUmony;
    }

    public void setRemainUmony(int remainUmony) {
        this.remainUmony = remainUmony;
    }

    public int getRemainCharm() {
        return remainCharm;
    }

    public void setRemainCharm(int remainCharm) {
        this.remainCharm = remainCharm;
    }

    public List<Gift> getData() {
        return data;
    }

    public void setData(List<Gift> data) {
        this.data = data;
    }

    public static class Gift implements Serializable {
        private int id;
        private String name;
        private String unit;
        private int worth;
        private String worthUnit;
        private String localGiftPath;
        private List<GiftInfo> giftList;
        /**
         * num defaults to 0 and choosed to false; both are plain mutable fields, so when one Gift
         * instance is shared, a change made through one holder is seen by all others.
         */
        private int num;
        private boolean choosed;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getWorth() {
            return worth;
        }

        public void setWorth(int worth) {
            this.worth = worth;
        }

        public String getWorthUnit() {
            return worthUnit;
        }

        public void setWorthUnit(String worthUnit) {
            this.worthUnit = worthUnit;
        }

        public String getLocalGiftPath() {
            return localGiftPath;
        }

        public void setLocalGiftPath(String localGiftPath) {
            this.localGiftPath = localGiftPath;
        }

        public List<GiftInfo> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<GiftInfo> giftList) {
            this.giftList = giftList;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        /**
         * GiftInfo's num is its own field and is neither summed into nor read from the enclosing
         * Gift's num.
         */
        public static class GiftInfo implements Serializable {
            private String name;

            private int num;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
