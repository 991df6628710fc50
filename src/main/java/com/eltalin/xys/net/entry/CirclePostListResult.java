/*
 * Extends StatusResult with a list of PostList entries, and declares ThemeInfo, which
 * CirclePostListHeadResult uses for its threadInfo. Each entry holds post fields, media, a nested
 * BadgeList, Video and SingleReplyCard, plus two booleans not filled from the other fields.
 * PostList.BadgeList and PostList.Video inherit every member of CircleDetailHeadResult.BadgeList
 * and CircleDetailHeadResult.ThreadInfo.Video, so those parent types must stay non-final and keep
 * accessible constructors. Lists and objects read null, and ints 0, until set.
 */
package com.eltalin.xys.net.entry;

import com.eltalin.xys.entry.ImageData;

import java.util.List;

public class CirclePostListResult extends StatusResult {
    /**
     * Named threadLists but holds PostList entries; it is stored and returned as the same
     * reference and is null until set.
     */
    private List<PostList> threadLists;

    public List<PostList> getThreadLists() {
        return threadLists;
    }

    public void setThreadLists(List<PostList> threadLists) {
        this.threadLists = threadLists;
    }

    /**
     * Static nested record for one list entry. It holds its own share values, unlike
     * CircleDetailHeadResult, where they sit on the outer result.
     */
    public static class PostList {
        private int tid;
        private int fid;
        private int authorid;
        private String author;
        private String avatar;
        /**
         * avatar and avatarThumb are two independent strings; neither is derived from the other
         * here.
         */
        private String avatarThumb;
        private int age;
        private int gender;
        private String forumName;
        private String threadIcon;
        private String subject;
        private String message;
        /**
         * dateline is a String returned exactly as set, with no parsing or ordering.
         */
        private String dateline;
        /**
         * attachmentV is a String and soundLength an int. They are set separately, so a length may
         * be present with no attachmentV, or the reverse.
         */
        private String attachmentV;
        private int soundLength;
        /**
         * attachmentL uses ImageData from com.eltalin.xys.entry, the same type as threadImg in
         * CircleDetailHeadResult.ThreadInfo.
         */
        private List<ImageData> attachmentL;
        /**
         * Inside PostList, the simple name Video resolves to PostList.Video, so this field accepts
         * only that subclass. A plain CircleDetailHeadResult.ThreadInfo.Video instance cannot be
         * assigned here without conversion.
         */
        private Video video;
        /**
         * Likewise, BadgeList resolves to PostList.BadgeList, so a
         * CircleDetailHeadResult.BadgeList instance cannot be stored here directly, though every
         * accessor of that class is available on this one.
         */
        private BadgeList badgeList;
        /**
         * postInfo is a SingleReplyCard holding just a nickname and message; it stays null until
         * set.
         */
        private SingleReplyCard postInfo;
        /**
         * isPoll and pollNum are independent ints, so a nonzero pollNum with isPoll 0 is stored as
         * is. No poll options travel with an entry, unlike CircleDetailHeadResult.PollData.
         */
        private int isPoll;
        private int pollNum;
        /**
         * countComment and countAuthor are stored as given; nothing here recomputes them from
         * other fields.
         */
        private int countComment;
        private int countAuthor;
        private int isrecommends;
        /**
         * handle and isrecommends are plain ints with no range check.
         */
        private int handle;
        /**
         * These per-entry share values mirror the four in CircleDetailHeadResult but are separate
         * fields with no shared type.
         */
        private int shareNumber;
        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        /**
         * play and expanded are booleans, false on a new entry, and their getters use the is
         * prefix; nothing else in this class sets or reads them.
         */
        private boolean play;
        private boolean expanded;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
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

        public String getAvatarThumb() {
            return avatarThumb;
        }

        public void setAvatarThumb(String avatarThumb) {
            this.avatarThumb = avatarThumb;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getForumName() {
            return forumName;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }

        public String getThreadIcon() {
            return threadIcon;
        }

        public void setThreadIcon(String threadIcon) {
            this.threadIcon = threadIcon;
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

        public String getAttachmentV() {
            return attachmentV;
        }

        public void setAttachmentV(String attachmentV) {
            this.attachmentV = attachmentV;
        }

        public int getSoundLength() {
            return soundLength;
        }

        public void setSoundLength(int soundLength) {
            this.soundLength = soundLength;
        }

        public List<ImageData> getAttachmentL() {
            return attachmentL;
        }

        public void setAttachmentL(List<ImageData> attachmentL) {
            this.attachmentL = attachmentL;
        }

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }

        public BadgeList getBadgeList() {
            return badgeList;
        }

        public void setBadgeList(BadgeList badgeList) {
            this.badgeList = badgeList;
        }

        public SingleReplyCard getPostInfo() {
            return postInfo;
        }

        public void setPostInfo(SingleReplyCard postInfo) {
            this.postInfo = postInfo;
        }

        public int getIsPoll() {
            return isPoll;
        }

        public void setIsPoll(int isPoll) {
            this.isPoll = isPoll;
        }

        public int getPollNum() {
            return pollNum;
        }

        public void setPollNum(int pollNum) {
            this.pollNum = pollNum;
        }

        public int getCountComment() {
            return countComment;
        }

        public void setCountComment(int countComment) {
            this.countComment = countComment;
        }

        public int getCountAuthor() {
            return countAuthor;
        }

        public void setCountAuthor(int countAuthor) {
            this.countAuthor = countAuthor;
        }

        public int getIsrecommends() {
            return isrecommends;
        }

        public void setIsrecommends(int isrecommends) {
            this.isrecommends = isrecommends;
        }

        public int getHandle() {
            return handle;
        }

        public void setHandle(int handle) {
            this.handle = handle;
        }

        public int getShareNumber() {
            return shareNumber;
        }

        public void setShareNumber(int shareNumber) {
            this.shareNumber = shareNumber;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        // the same badge record as in a post's detail head
        public static class BadgeList extends CircleDetailHeadResult.BadgeList {
        }

        /**
         * Holds a nickname and message for one reply. It has no id field, so cards with equal text
         * carry nothing else to tell them apart.
         */
        public static class SingleReplyCard {
            private String nickname;
            private String message;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }

        // the same video record as in a post's detail head
        public static class Video extends CircleDetailHeadResult.ThreadInfo.Video {
        }
    }

    /**
     * Declared here but held by CirclePostListHeadResult.threadInfo; it is a different class from
     * the ThreadInfo classes in CircleDetailHeadResult, ChooseTypeResult and CircleForumResult.
     * favid, favtimes, posts and status are independent ints, none derived from another, and no
     * status value is checked here.
     */
    public static class ThemeInfo {
        private String name;
        private String icon;
        private String description;
        private int favid;
        private int favtimes;
        private int posts;
        private int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getFavid() {
            return favid;
        }

        public void setFavid(int favid) {
            this.favid = favid;
        }

        public int getFavtimes() {
            return favtimes;
        }

        public void setFavtimes(int favtimes) {
            this.favtimes = favtimes;
        }

        public int getPosts() {
            return posts;
        }

        public void setPosts(int posts) {
            this.posts = posts;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
