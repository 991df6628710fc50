// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Kind of a conversation; None means no conversation. */
public enum SessionTypeEnum {
    None, P2P, ChatRoom
}
