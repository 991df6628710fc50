/*
 * Holds a status answer plus two ints, isCharming and remainUmony, and a Data record giving a gift
 * string with an int num.
 */
package com.eltalin.xys.net.entry;

public class SendFlowerResult extends StatusResult {

    /**
     * Null until set, unlike the two int fields beside it.
     */
    private Data data;
    /**
     * Both ints read 0 when unset, which looks the same as a sent 0.
     */
    private int isCharming;
    private int remainUmony;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getIsCharming() {
        return isCharming;
    }

    public void setIsCharming(int isCharming) {
        this.isCharming = isCharming;
    }

    public int getRemainUmony() {
        return remainUmony;
    }

    public void setRemainUmony(int remainUmony) {
        this.remainUmony = remainUmony;
    }

    public static class Data {

        private String gift;
        private int num;

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
