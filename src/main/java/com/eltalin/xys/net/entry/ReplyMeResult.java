/*
 * Holds a status answer with a list of ReplymeInfo entries. Each entry carries a tid, its author,
 * avatar, subject, message text and dateline. The outer list is reached through aboutmeInfo, and
 * every entry field is a string except tid.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class ReplyMeResult extends StatusResult {

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<ReplymeInfo> aboutmeInfo;

    public List<ReplymeInfo> getAboutmeInfo() {
        return aboutmeInfo;
    }

    public void setAboutmeInfo(List<ReplymeInfo> aboutmeInfo) {
        this.aboutmeInfo = aboutmeInfo;
    }

    public static class ReplymeInfo {

        /**
         * An int, so an unset tid reads 0.
         */
        private int tid;
        private String author;
        private String avatar;
        private String subject;
        private String message;
        /**
         * Kept as the string it arrived in; no date parsing happens here.
         */
        private String dateline;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
