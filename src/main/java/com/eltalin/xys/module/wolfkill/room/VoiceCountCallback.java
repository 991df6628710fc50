/*
 * Passes VoiceCountThread's countdown on to WolfKillRoomFragment. Each tick is packed into a
 * Message with the seat and remaining time and sent to the fragment's adapterHandle. On finish,
 * and only while the thread still reports isContinue, it hides that seat's countdown and calls
 * muteText when the seat is the player's own.
 */
package com.eltalin.xys.module.wolfkill.room;

import android.os.Bundle;
import android.os.Message;

import com.eltalin.xys.module.wolfkill.bean.VoiceCountThread;

class VoiceCountCallback implements VoiceCountThread.Callback {
    /**
     * External reference to the {@link WolfKillRoomFragment} object.
     */
    final WolfKillRoomFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment the {@link WolfKillRoomFragment} class reference
     */
    VoiceCountCallback(WolfKillRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeRemain(int time, int countSeat) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("seat", countSeat);
        bundle.putInt("remain", time);
        msg.setData(bundle);
        fragment.adapterHandle.sendMessage(msg);
    }

    @Override
    public void onFinish(int countSeat) {
        if (fragment.voiceCountThread.isContinue()) {
            // runOnUiThread moves these view changes onto the main thread.
            fragment.getParentActivity().runOnUiThread(() -> {
                fragment.getAdapter(countSeat).hideCountDown(countSeat);
                if (countSeat == fragment.selfSeat) {
                    fragment.muteText();
                }
            });
        }
    }
}
