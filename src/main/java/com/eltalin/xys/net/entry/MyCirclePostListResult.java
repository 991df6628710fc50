/*
 * Extends StatusResult with a list of MythreadInfo entries, and each entry can hold a list of
 * AttachmentL items and one Video. All three nested classes are static and only store values
 * through getters and setters, with no validation, so data moves only by field reads and writes.
 * Reference fields start null, ints 0 and booleans false, so callers must null-check the outer
 * list, attachmentL and video before use.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class MyCirclePostListResult extends StatusResult {

    /**
     * Null until setMythreadInfo runs; the setter keeps the caller's list itself, so later edits
     * to that list show through getMythreadInfo.
     */
    private List<MythreadInfo> mythreadInfo;

    public List<MythreadInfo> getMythreadInfo() {
        return mythreadInfo;
    }

    public void setMythreadInfo(List<MythreadInfo> mythreadInfo) {
        this.mythreadInfo = mythreadInfo;
    }

    /**
     * Holds one attachment as an int type and a url string; nothing here ties particular type
     * values to url contents.
     */
    public static class AttachmentL {

        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Mixes data fields with two boolean flags, expanded and play, which start false and change
     * only through their setters.
     */
    public static class MythreadInfo {

        private List<AttachmentL> attachmentL;
        /**
         * dateline is kept as a String, not a number, so any ordering or formatting is left to
         * callers.
         */
        private String dateline;
        private int fid;
        private String fidname;
        private int isrecommends;
        private String message;
        /**
         * recommends and replies are Strings while isrecommends, special and specialCount are
         * ints, so numeric use of the first two needs parsing.
         */
        private String recommends;
        private String replies;
        private int special;
        private int specialCount;
        private int tid;
        /**
         * Null when no Video has been set; voiceduration and voicepath are separate plain fields
         * here, not part of Video.
         */
        private Video video;
        private int voiceduration;
        private String voicepath;
        /**
         * Not tied to any other field; toggling expanded or play changes nothing else in this
         * object.
         */
        private boolean expanded;
        private boolean play;

        public List<AttachmentL> getAttachmentL() {
            return attachmentL;
        }

        public void setAttachmentL(List<AttachmentL> attachmentL) {
            this.attachmentL = attachmentL;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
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

        public int getSpecial() {
            return special;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        public int getSpecialCount() {
            return specialCount;
        }

        public void setSpecialCount(int specialCount) {
            this.specialCount = specialCount;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }

        public int getVoiceduration() {
            return voiceduration;
        }

        public void setVoiceduration(int voiceduration) {
            this.voiceduration = voiceduration;
        }

        public String getVoicepath() {
            return voicepath;
        }

        public void setVoicepath(String voicepath) {
            this.voicepath = voicepath;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }

    public static class Video {

        /**
         * A long, unlike the int voiceduration in MythreadInfo, so the two durations use different
         * types.
         */
        private long duration;
        private String path;
        private String pic;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
