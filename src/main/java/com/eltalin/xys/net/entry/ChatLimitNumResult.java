/*
 * Extends StatusResult with one int, num, which reads 0 until setNum runs.
 */
package com.eltalin.xys.net.entry;

public class ChatLimitNumResult extends StatusResult {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
