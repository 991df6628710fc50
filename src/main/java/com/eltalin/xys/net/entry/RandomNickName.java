/*
 * Adds a single nickname String, null until set, to StatusResult.
 */
package com.eltalin.xys.net.entry;

public class RandomNickName extends StatusResult {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
