/*
 * Carries a list of CommentInfo beans under fthreadInfotwo, on top of StatusResult. CommentInfo is
 * also the type of MoreCommentHeadResult's single entry, so one bean shape serves both the list
 * and the head item, and any field change affects both.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class MoreCommentResult extends StatusResult {

    private List<CommentInfo> fthreadInfotwo;

    public List<CommentInfo> getFthreadInfotwo() {
        return fthreadInfotwo;
    }

    public void setFthreadInfotwo(List<CommentInfo> fthreadInfotwo) {
        this.fthreadInfotwo = fthreadInfotwo;
    }

    /**
     * Static nested, so other classes can create it without a MoreCommentResult instance.
     */
    public static class CommentInfo {

        private String author;
        /**
         * authorid, pids, sparentid, spid and tid are primitive ints, so a missing value reads as
         * 0 and cannot be told apart from a real 0.
         */
        private int authorid;
        private String avatar;
        /**
         * dateline is kept as text; no parsing or ordering happens in this class.
         */
        private String dateline;
        private String message;
        private int pids;
        /**
         * replyAuthor is a plain String, null until setReplyAuthor runs; nothing here links it to
         * sparentid.
         */
        private String replyAuthor;
        private int sparentid;
        private int spid;
        private int tid;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getPids() {
            return pids;
        }

        public void setPids(int pids) {
            this.pids = pids;
        }

        public String getReplyAuthor() {
            return replyAuthor;
        }

        public void setReplyAuthor(String replyAuthor) {
            this.replyAuthor = replyAuthor;
        }

        public int getSparentid() {
            return sparentid;
        }

        public void setSparentid(int sparentid) {
            this.sparentid = sparentid;
        }

        public int getSpid() {
            return spid;
        }

        public void setSpid(int spid) {
            this.spid = spid;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }
    }
}
