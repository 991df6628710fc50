/*
 * Bundles, on top of StatusResult, one ThreadInfo record with its nested Video, a list of
 * ThreadPeople, a BadgeList, PollData and four share values. Every nested type is a static class
 * holding only fields with getter and setter pairs, so the tree is built by setting fields top
 * down and is read back unchanged. CirclePostListResult.PostList subclasses ThreadInfo.Video and
 * BadgeList from here, so adding or renaming a member in either changes those subclasses too.
 * Object and list fields read null, and ints 0, until set.
 */
package com.eltalin.xys.net.entry;

import com.eltalin.xys.entry.ImageData;

import java.util.List;

public class CircleDetailHeadResult extends StatusResult {
    /**
     * A single record, unlike threadPeople, which is a list. This nested ThreadInfo is a different
     * class from the ThreadInfo records in ChooseTypeResult and CircleForumResult, despite the
     * shared simple name.
     */
    private ThreadInfo threadInfo;
    /**
     * Each entry holds only an avatar string; the list is stored and returned as the same
     * reference.
     */
    private List<ThreadPeople> threadPeople;
    /**
     * threadats is kept as one raw String; nothing here splits or parses it.
     */
    private String threadats;
    private BadgeList badgeList;
    private PollData pollData;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * shareNumber is an int kept beside three share strings; all four are set independently, and
     * nothing keeps them consistent with each other.
     */
    private int shareNumber;

    public ThreadInfo getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(ThreadInfo threadInfo) {
        this.threadInfo = threadInfo;
    }

    public List<ThreadPeople> getThreadPeople() {
        return threadPeople;
    }

    public void setThreadPeople(List<ThreadPeople> threadPeople) {
        this.threadPeople = threadPeople;
    }

    public String getThreadats() {
        return threadats;
    }

    public void setThreadats(String threadats) {
        this.threadats = threadats;
    }

    public BadgeList getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(BadgeList badgeList) {
        this.badgeList = badgeList;
    }

    public PollData getPollData() {
        return pollData;
    }

    public void setPollData(PollData pollData) {
        this.pollData = pollData;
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

    public int getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(int shareNumber) {
        this.shareNumber = shareNumber;
    }

    /**
     * Field-only record mixing int identifiers, text, a voice value with its length, an image
     * list, a Video, a MyBill and several int flags.
     */
    public static class ThreadInfo {
        private int fid;
        private int pid;
        private int pids;
        private int spid;
        private int authorid;
        private String author;
        private String avatar;
        private int age;
        private int gender;
        /**
         * dateline is a String, so no parsing, time zone or ordering is applied here; it is
         * returned exactly as set.
         */
        private String dateline;
        private String message;
        /**
         * The voice value is a String while its duration is an int. The two are set separately,
         * and nothing checks that a duration is present only when a voice value is.
         */
        private String threadVoice;
        private int threadVoiceDuration;
        /**
         * Images use ImageData from com.eltalin.xys.entry, a package outside this one; the list is
         * held by reference and is null until set.
         */
        private List<ImageData> threadImg;
        /**
         * The simple name Video here resolves to ThreadInfo.Video, declared below, which
         * CirclePostListResult.PostList.Video extends.
         */
        private Video video;
        private MyBill mybill;
        /**
         * isRecommend, closed, userU and displayorder are plain ints rather than booleans or
         * enums, so any int value is stored and returned without checks.
         */
        private int isRecommend;
        private int favCount;
        private int closed;
        private int userU;
        private int displayorder;
        private String delreson;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getPids() {
            return pids;
        }

        public void setPids(int pids) {
            this.pids = pids;
        }

        public int getSpid() {
            return spid;
        }

        public void setSpid(int spid) {
            this.spid = spid;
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

        public String getThreadVoice() {
            return threadVoice;
        }

        public void setThreadVoice(String threadVoice) {
            this.threadVoice = threadVoice;
        }

        public int getThreadVoiceDuration() {
            return threadVoiceDuration;
        }

        public void setThreadVoiceDuration(int threadVoiceDuration) {
            this.threadVoiceDuration = threadVoiceDuration;
        }

        public List<ImageData> getThreadImg() {
            return threadImg;
        }

        public void setThreadImg(List<ImageData> threadImg) {
            this.threadImg = threadImg;
        }

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }

        public MyBill getMybill() {
            return mybill;
        }

        public void setMybill(MyBill mybill) {
            this.mybill = mybill;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getFavCount() {
            return favCount;
        }

        public void setFavCount(int favCount) {
            this.favCount = favCount;
        }

        public int getClosed() {
            return closed;
        }

        public void setClosed(int closed) {
            this.closed = closed;
        }

        public int getUserU() {
            return userU;
        }

        public void setUserU(int userU) {
            this.userU = userU;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public String getDelreson() {
            return delreson;
        }

        public void setDelreson(String delreson) {
            this.delreson = delreson;
        }

        /**
         * Keeps duration as a String, unlike threadVoiceDuration above, which is an int, so
         * arithmetic on it needs a conversion first. Changing a member here also changes
         * CirclePostListResult.PostList.Video, which inherits it.
         */
        public static class Video {
            private String path;
            private String pic;
            private String duration;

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

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }
    }

    /**
     * Holds only an avatar string and no name or id, so entries in threadPeople can be told apart
     * only by that string.
     */
    public static class ThreadPeople {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Flat set of badge values: one String and twelve ints.
     * CirclePostListResult.PostList.BadgeList extends it, so members added here appear there too.
     */
    public static class BadgeList {
        private int membership;
        private String vipicon;
        private int official;
        /**
         * The underscore in is_goodseiyuu carries into the accessor names getIs_goodseiyuu and
         * setIs_goodseiyuu, so renaming the field alone leaves those names as they are.
         */
        private int is_goodseiyuu;
        private int grade;
        private int voiceLv;
        private int haoLv;
        private int newuser;
        private int totaltime;
        private int money;
        /**
         * The three callsayutotal counters are independent ints; nothing here sums them or relates
         * one to another.
         */
        private int callsayutotal1;
        private int callsayutotal2;
        private int callsayutotal3;

        public int getMembership() {
            return membership;
        }

        public void setMembership(int membership) {
            this.membership = membership;
        }

        public String getVipicon() {
            return vipicon;
        }

        public void setVipicon(String vipicon) {
            this.vipicon = vipicon;
        }

        public int getOfficial() {
            return official;
        }

        public void setOfficial(int official) {
            this.official = official;
        }

        public int getIs_goodseiyuu() {
            return is_goodseiyuu;
        }

        public void setIs_goodseiyuu(int is_goodseiyuu) {
            this.is_goodseiyuu = is_goodseiyuu;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getVoiceLv() {
            return voiceLv;
        }

        public void setVoiceLv(int voiceLv) {
            this.voiceLv = voiceLv;
        }

        public int getHaoLv() {
            return haoLv;
        }

        public void setHaoLv(int haoLv) {
            this.haoLv = haoLv;
        }

        public int getNewuser() {
            return newuser;
        }

        public void setNewuser(int newuser) {
            this.newuser = newuser;
        }

        public int getTotaltime() {
            return totaltime;
        }

        public void setTotaltime(int totaltime) {
            this.totaltime = totaltime;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getCallsayutotal1() {
            return callsayutotal1;
        }

        public void setCallsayutotal1(int callsayutotal1) {
            this.callsayutotal1 = callsayutotal1;
        }

        public int getCallsayutotal2() {
            return callsayutotal2;
        }

        public void setCallsayutotal2(int callsayutotal2) {
            this.callsayutotal2 = callsayutotal2;
        }

        public int getCallsayutotal3() {
            return callsayutotal3;
        }

        public void setCallsayutotal3(int callsayutotal3) {
            this.callsayutotal3 = callsayutotal3;
        }
    }

    /**
     * isPoll and pollList are set separately, so a nonzero isPoll with a null list, or the
     * reverse, can occur; readers should check both.
     */
    public static class PollData {
        private int isPoll;
        private List<PollList> pollList;

        public int getIsPoll() {
            return isPoll;
        }

        public void setIsPoll(int isPoll) {
            this.isPoll = isPoll;
        }

        public List<PollList> getPollList() {
            return pollList;
        }

        public void setPollList(List<PollList> pollList) {
            this.pollList = pollList;
        }

        /**
         * One option with an int id and its text; ids are not checked for uniqueness within the
         * list.
         */
        public static class PollList {
            private int id;
            private String polloption;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPolloption() {
                return polloption;
            }

            public void setPolloption(String polloption) {
                this.polloption = polloption;
            }
        }
    }
}
