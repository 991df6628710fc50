// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.AVChatStateObserver.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

/** Events of the current call or voice room (AVChatManager.observeAVChatState). */
public interface AVChatStateObserver {
    void onTakeSnapshotResult(String account, boolean success, String file);

    void onConnectionTypeChanged(int netType);

    void onLocalRecordEnd(String[] files, int event);

    void onAudioMixingEvent(int event);

    void onStartLiveResult(int code);

    void onStopLiveResult(int code);

    void onCallEstablished();

    void onDeviceEvent(int code, String desc);

    void onDisconnectServer();

    void onFirstVideoFrameAvailable(String account);

    void onFirstVideoFrameRendered(String account);

    void onJoinedChannel(int code, String audioFile, String videoFile);

    void onLeaveChannel();

    void onNetworkQuality(String account, int quality);

    void onProtocolIncompatible(int status);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onUserJoined(String account);

    /** event 0: the user left normally; -1: the user's connection timed out. */
    void onUserLeave(String account, int event);

    void onVideoFpsReported(String account, int fps);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    int onVideoFrameFilter(AVChatVideoFrame frame);

    int onAudioFrameFilter(AVChatAudioFrame frame);

    void onAudioDeviceChanged(int device);
}
