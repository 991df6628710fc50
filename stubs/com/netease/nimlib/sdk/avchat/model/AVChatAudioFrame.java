// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame.
package com.netease.nimlib.sdk.avchat.model;

/** A media frame handed to the frame filters; no media flows in the stand-in. */
public class AVChatAudioFrame {
}
