// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Whether a message was sent (Out) or received (In). */
public enum MsgDirectionEnum {
    Out, In
}
