// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.AttachmentProgress.
package com.netease.nimlib.sdk.msg.model;

/** How far the attachment of the message uuid has been transferred. */
public class AttachmentProgress {
    private final String uuid;
    private final long transferred;
    private final long total;

    public AttachmentProgress(String uuid, long transferred, long total) {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
