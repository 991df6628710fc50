/*
 * Holds five int values, each 0 until set, with plain getters and setters. Because it is
 * Serializable with no declared serialVersionUID, the runtime derives one from the class shape, so
 * adding, removing or retyping a field makes copies serialized before the change unreadable.
 */
package com.eltalin.xys.net.entry;

import java.io.Serializable;

// held by CallingUserInfo, which travels in Intents as Serializable
public class IconStatu implements Serializable {
    private int goodseiyuu;
    private int newUser;
    private int voiceLv;
    private int userLv;
    private int haoLv;

    public int getGoodseiyuu() {
        return goodseiyuu;
    }

    public void setGoodseiyuu(int goodseiyuu) {
        this.goodseiyuu = goodseiyuu;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getVoiceLv() {
        return voiceLv;
    }

    public void setVoiceLv(int voiceLv) {
        this.voiceLv = voiceLv;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public int getHaoLv() {
        return haoLv;
    }

    public void setHaoLv(int haoLv) {
        this.haoLv = haoLv;
    }
}
