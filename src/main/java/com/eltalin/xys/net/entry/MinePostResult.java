/*
 * Carries a list of MinePost entries under mythreadInfo, added to StatusResult. Each MinePost is a
 * flat bean of ids, counts, text, share strings and video fields, plus an attachment list whose
 * element type comes from MyCirclePostListResult. Nothing is computed; getters return stored
 * values, and references stay null until set.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class MinePostResult extends StatusResult {

    private List<MinePost> mythreadInfo;

    public List<MinePost> getMythreadInfo() {
        return mythreadInfo;
    }

    public void setMythreadInfo(List<MinePost> mythreadInfo) {
        this.mythreadInfo = mythreadInfo;
    }

    public static class MinePost {

        /**
         * Reuses MyCirclePostListResult.AttachmentL as its element type, so changing that nested
         * class also changes what this list holds.
         */
        private List<MyCirclePostListResult.AttachmentL> attachmentL;
        /**
         * authorid, fid, pid and tid are Strings here, whereas MoreCommentResult.CommentInfo keeps
         * authorid and tid as ints, so comparing ids across the two needs conversion.
         */
        private String authorid;
        /**
         * browseCount is an int and defaults to 0, while recommends and replies are Strings that
         * stay null when unset.
         */
        private int browseCount;
        private String dateline;
        /**
         * A primitive int, 0 unless set; this class does no ordering with it.
         */
        private int displayorder;
        private String fid;
        private String fidname;
        /**
         * isrecommends is an int flag, separate from the recommends String below; the two are set
         * independently and nothing here keeps them in step.
         */
        private int isrecommends;
        private String message;
        private String pid;
        private String recommends;
        private String replies;
        /**
         * The three share strings are stored as given; this class does not build them from the
         * post fields.
         */
        private String shareContent;
        private String shareTitle;
        private String shareUrl;
        private String tid;
        /**
         * videoduration, videopath and videopic are Strings, null until set; videoduration needs
         * parsing before any time arithmetic.
         */
        private String videoduration;
        private String videopath;
        private String videopic;

        /**
         * Returns the stored list itself, so edits made through it change this bean.
         */
        public List<MyCirclePostListResult.AttachmentL> getAttachmentL() {
            return attachmentL;
        }

        public void setAttachmentL(List<MyCirclePostListResult.AttachmentL> attachmentL) {
            this.attachmentL = attachmentL;
        }

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public int getBrowseCount() {
            return browseCount;
        }

        public void setBrowseCount(int browseCount) {
            this.browseCount = browseCount;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFidname() {
            return fidname;
        }

        public void setFidname(String fidname) {
            this.fidname = fidname;
        }

        public int getIsrecommends() {
            return isrecommends;
        }

        public void setIsrecommends(int isrecommends) {
            this.isrecommends = isrecommends;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getRecommends() {
            return recommends;
        }

        public void setRecommends(String recommends) {
            this.recommends = recommends;
        }

        public String getReplies() {
            return replies;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getVideoduration() {
            return videoduration;
        }

        public void setVideoduration(String videoduration) {
            this.videoduration = videoduration;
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
    }
}
