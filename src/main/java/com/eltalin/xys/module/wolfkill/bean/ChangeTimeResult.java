/*
 * Socket message whose data is a bare int rather than a nested object, 0 until set.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class ChangeTimeResult extends SocketData {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
