// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.SystemMessage.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** A system notice from the IM server (the app only notes that one came). */
public class SystemMessage implements Serializable {
    private final String fromAccount;
    private final String content;

    public SystemMessage(String fromAccount, String content) {
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }
}
