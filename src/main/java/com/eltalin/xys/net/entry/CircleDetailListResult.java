/*
 * Extends StatusResult with a list of FthreadInfo records. Each record pairs author details with
 * its text, a favorite count and two int flags. Fields are plain, with getter and setter pairs,
 * and the list is held by reference and is null until set.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CircleDetailListResult extends StatusResult {
    private List<FthreadInfo> fthreadInfo;

    public List<FthreadInfo> getFthreadInfo() {
        return fthreadInfo;
    }

    public void setFthreadInfo(List<FthreadInfo> fthreadInfo) {
        this.fthreadInfo = fthreadInfo;
    }

    /**
     * Unlike CircleDetailHeadResult.ThreadInfo, it carries no media fields. Its dateline is a
     * String returned exactly as set, with no parsing.
     */
    public static class FthreadInfo {
        private int pid;
        private int authorid;
        /**
         * lcnumber is an int stored as given; nothing here orders the list by it or checks it
         * against list position.
         */
        private int lcnumber;
        private String author;
        private String avatar;
        private int age;
        private int gender;
        private String dateline;
        private String message;
        /**
         * pfavCount and isPfav are separate fields, so a caller that changes one leaves the other
         * as it was.
         */
        private int pfavCount;
        private int isPfav;
        /**
         * ismy is an int, not a boolean, so values other than 0 and 1 are stored without
         * complaint.
         */
        private int ismy;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public int getLcnumber() {
            return lcnumber;
        }

        public void setLcnumber(int lcnumber) {
            this.lcnumber = lcnumber;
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

        public int getPfavCount() {
            return pfavCount;
        }

        public void setPfavCount(int pfavCount) {
            this.pfavCount = pfavCount;
        }

        public int getIsPfav() {
            return isPfav;
        }

        public void setIsPfav(int isPfav) {
            this.isPfav = isPfav;
        }

        public int getIsmy() {
            return ismy;
        }

        public void setIsmy(int ismy) {
            this.ismy = ismy;
        }
    }
}
