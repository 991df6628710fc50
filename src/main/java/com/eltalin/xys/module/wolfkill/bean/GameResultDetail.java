/*
 * Plain holder, not a SocketData, for a game's outcome: the int gameWin plus two player lists,
 * goodPeo and badPeo, which are null until set.
 */
package com.eltalin.xys.module.wolfkill.bean;

import java.util.List;

public class GameResultDetail {

    private int gameWin;
    private List<Player> goodPeo;
    private List<Player> badPeo;

    public int getGameWin() {
        return gameWin;
    }

    public void setGameWin(int gameWin) {
        this.gameWin = gameWin;
    }

    public List<Player> getGoodPeo() {
        return goodPeo;
    }

    public void setGoodPeo(List<Player> goodPeo) {
        this.goodPeo = goodPeo;
    }

    public List<Player> getBadPeo() {
        return badPeo;
    }

    public void setBadPeo(List<Player> badPeo) {
        this.badPeo = badPeo;
    }

    /**
     * Adds the int isdie to com.eltalin.xys.module.wolfkill.home.Player; the two share a simple
     * name, so inside this file Player means this nested type.
     */
    public static class Player extends com.eltalin.xys.module.wolfkill.home.Player {

        private int isdie;

        public int getIsdie() {
            return isdie;
        }

        public void setIsdie(int isdie) {
            this.isdie = isdie;
        }
    }
}
