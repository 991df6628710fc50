/*
 * A base bean of three fields, action, code and msg, with plain getters and setters. code is an
 * int and reads 0 when unset.
 */
package com.eltalin.xys.socket;

/**
 * One JSON line from the game server: the action it answers, its code (200 on success) and message.
 * The messages of each action extend it with their data.
 */
public class SocketData {

    private String action;
    /**
     * Reads 0 until set, so an unset code does not equal 200.
     */
    private int code;
    private String msg;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
