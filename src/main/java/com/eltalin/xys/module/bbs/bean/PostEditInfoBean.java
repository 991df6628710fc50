/*
 * Holds a status response whose payload is a post's editable content: its forum, text, mentioned
 * users, attachments, voice clip and video. PostEditInfoBean adds thread_info to the fields
 * inherited from StatusResult, ThreadInfo carries the post's fields, and AttachmentL carries one
 * attachment's url. All three are plain holders: the getters hand back what is stored, and the
 * setters store it without checks.
 */
package com.eltalin.xys.module.bbs.bean;

import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class PostEditInfoBean extends StatusResult {

    /**
     * Null until setThread_info stores a value, so callers check it before reading the post.
     */
    private ThreadInfo thread_info;

    public ThreadInfo getThread_info() {
        return thread_info;
    }

    public void setThread_info(ThreadInfo thread_info) {
        this.thread_info = thread_info;
    }

    /**
     * Every list getter returns the stored reference itself, so a caller that changes the list
     * changes this object.
     */
    public static class ThreadInfo {

        private String fid;
        private String fname;
        private String message;
        /**
         * isgroup is kept as text, so callers compare its string value and not a boolean.
         */
        private String isgroup;
        /**
         * The at and attachmentL lists stay null, not empty, when they were never set.
         */
        private List<String> at;
        private List<AttachmentL> attachmentL;
        private String attachmentV;
        /**
         * The int and double fields are 0 when never set, which cannot be told apart from a stored
         * 0.
         */
        private int voiceaid;
        private int soundLength;
        private String videopath;
        private String videopic;
        /**
         * videoduration is a double, so a fractional length such as 12.5 is kept whole.
         */
        private double videoduration;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getIsgroup() {
            return isgroup;
        }

        public void setIsgroup(String isgroup) {
            this.isgroup = isgroup;
        }

        public List<String> getAt() {
            return at;
        }

        public void setAt(List<String> at) {
            this.at = at;
        }

        public List<AttachmentL> getAttachmentL() {
            return attachmentL;
        }

        public void setAttachmentL(List<AttachmentL> attachmentL) {
            this.attachmentL = attachmentL;
        }

        public String getAttachmentV() {
            return attachmentV;
        }

        public void setAttachmentV(String attachmentV) {
            this.attachmentV = attachmentV;
        }

        public int getVoiceaid() {
            return voiceaid;
        }

        public void setVoiceaid(int voiceaid) {
            this.voiceaid = voiceaid;
        }

        public int getSoundLength() {
            return soundLength;
        }

        public void setSoundLength(int soundLength) {
            this.soundLength = soundLength;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }

        public String getVideopic() {
            return videopic;
        }

        public void setVideopic(String videopic) {
            this.videopic = videopic;
        }

        public double getVideoduration() {
            return videoduration;
        }

        public void setVideoduration(double videoduration) {
            this.videoduration = videoduration;
        }
    }

    /**
     * One attachment, with its url as the only field.
     */
    public static class AttachmentL {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
