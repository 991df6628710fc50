/*
 * Asks for wolf-kill hall data for a WolfKillHomeView. getPersonalInfo builds a bbsUrl request
 * with the action xys_game_wolf_hall and sends it through HttpManage as a Volley GET with a String
 * listener.
 */
package com.eltalin.xys.module.wolfkill.home;

import com.android.volley.Response;
import com.eltalin.xys.manage.HttpManage;

import libcore.io.RequestParam;

public class WolfKillHomePresenter {
    private WolfKillHomeView view;

    public WolfKillHomePresenter(WolfKillHomeView view) {
        this.view = view;
    }

    public void getPersonalInfo() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_game_wolf_hall");
        HttpManage.getInstance().volleyRequestByGet(paramPath.getRquestUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(final String result) {

            }
        });
    }
}
