/*
 * Holds one CommentInfo under fthreadInfo, null until set, on top of StatusResult.
 */
package com.eltalin.xys.net.entry;

public class MoreCommentHeadResult extends StatusResult {

    private CommentInfo fthreadInfo;

    public CommentInfo getFthreadInfo() {
        return fthreadInfo;
    }

    public void setFthreadInfo(CommentInfo fthreadInfo) {
        this.fthreadInfo = fthreadInfo;
    }
}
