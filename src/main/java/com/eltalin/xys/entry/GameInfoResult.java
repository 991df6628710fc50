/*
 * Extends the shared status response with a single Player as its data payload, read and written
 * through a plain getter and setter.
 */
package com.eltalin.xys.entry;

import com.eltalin.xys.module.wolfkill.home.Player;
import com.eltalin.xys.net.entry.StatusResult;

public class GameInfoResult extends StatusResult {

    private Player data;

    public Player getData() {
        return data;
    }

    public void setData(Player data) {
        this.data = data;
    }

}
