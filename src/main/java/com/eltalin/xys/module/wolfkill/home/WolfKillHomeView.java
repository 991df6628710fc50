/*
 * Callbacks for failure, player data, game entry and room search results.
 */
package com.eltalin.xys.module.wolfkill.home;

public interface WolfKillHomeView {
    void onFail();

    void onGetPersonalData(Player player);

    void onEnterNormalGame();

    void onRoomSearchResult();
}
