package com.eltalin.xys.module.wolfkill.room;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.eltalin.xys.service.TcpService;

/**
 * Wires the fragment to the bound TcpService. The presenter needs the service, so it is created
 * here rather than earlier.
 */
class TcpServiceConnection implements ServiceConnection {
    /**
     * External reference to the {@link WolfKillRoomFragment} object.
     */
    final WolfKillRoomFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment the {@link WolfKillRoomFragment} class reference
     */
    TcpServiceConnection(WolfKillRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.tcpService = ((TcpService.TcpBinder) service).getMyService();
        fragment.presenter = new RoomPresenter(fragment, fragment.roomId, fragment.tcpService);
        fragment.presenter.joinRoom();
        // Only a fresh entry asks for the player list, 2 s after joining; a re-entry skips it.
        // A room left by then (onLeaveRoom empties roomId) is not asked.
        if (!fragment.isReEnter) {
            new Handler().postDelayed(() -> { if (!fragment.roomId.isEmpty()) fragment.presenter.getUsers(Integer.parseInt(fragment.roomId)); }, 2000);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
