/*
 * Extends StatusResult with a list of CircleNotice entries, a single topic name and fid, and a
 * list of CircleTopic entries. The single topic values and the topic list are set separately, so
 * nothing ties topicName or topicFid to any entry of topicList.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CircleHomeNoticeResult extends StatusResult {
    private List<CircleNotice> notices;
    private String topicName;
    private int topicFid;
    private List<CircleTopic> topicList;

    public List<CircleNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<CircleNotice> notices) {
        this.notices = notices;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicFid() {
        return topicFid;
    }

    public void setTopicFid(int topicFid) {
        this.topicFid = topicFid;
    }

    public List<CircleTopic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<CircleTopic> topicList) {
        this.topicList = topicList;
    }

    /**
     * Besides tid and lastpost, holds status as a plain int; no value of it is checked or rejected
     * here.
     */
    public static class CircleNotice {
        private int tid;
        private String lastpost;
        // 2 is a management notice
        private int status;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getLastpost() {
            return lastpost;
        }

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Holds only lastpost. CircleNotice also has a lastpost, but the two classes share no parent,
     * so one cannot be used where the other is expected.
     */
    public static class CircleTopic {
        private String lastpost;

        public String getLastpost() {
            return lastpost;
        }

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }
    }
}
