// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Send state of a message. */
public enum MsgStatusEnum {
    sending, success, fail
}
