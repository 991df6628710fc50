/*
 * Shows WolfKillHomeFragment in the container and can pass it a room to enter. startActivity opens
 * the screen from a given Context. startActivityAndEnterRoom uses MainActivity.getContext() and
 * puts the room id under "enterRoom". initView reads that extra back and calls setRequestRoom only
 * when the extra is present.
 */
package com.eltalin.xys.module.wolfkill.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.module.global.view.activity.MainActivity;

public class WolfKillHomeActivity extends XYSBaseActivity {
    private String requestRoom;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolf_kill_home;
    }

    private WolfKillHomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        homeFragment = new WolfKillHomeFragment();
        // The key must match the one written in startActivityAndEnterRoom. It is null when the
        // screen was opened through startActivity.
        requestRoom = getIntent().getStringExtra("enterRoom");
        if (requestRoom != null)
            homeFragment.setRequestRoom(requestRoom);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commitAllowingStateLoss();
    }

    public static void startActivityAndEnterRoom(String roomId) {
        // There is no Context parameter, so this depends on MainActivity.getContext() returning a
        // context that can start activities.
        Intent intent = new Intent(MainActivity.getContext(), WolfKillHomeActivity.class);
        intent.putExtra("enterRoom", roomId);
        MainActivity.getContext().startActivity(intent);

    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WolfKillHomeActivity.class));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
