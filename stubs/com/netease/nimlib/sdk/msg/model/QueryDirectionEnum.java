// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.QueryDirectionEnum.
package com.netease.nimlib.sdk.msg.model;

/** QUERY_NEW reads from the anchor message's time forward. */
public enum QueryDirectionEnum {
    QUERY_NEW
}
