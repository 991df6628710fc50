/*
 * Outgoing value object: the constructor fixes action, type and seat, while sign is supplied later
 * through setSign and stays null if that call is skipped.
 */
package com.eltalin.xys.module.wolfkill.bean;

/**
 * A vote sent to the game server as JSON: {"action", "type", "seat", "sign"}.
 */
public class VoteData {

    private String action;
    private int type;
    private int seat;
    private String sign;

    public VoteData(String action, int type, int seat) {
        this.action = action;
        this.type = type;
        this.seat = seat;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
