/*
 * Carries a status answer together with two independent lists, one of SearchList user rows and one
 * of SearchpostList post rows, which a caller reads side by side. Both lists have getters but no
 * setters, so nothing in this class assigns them; they are filled only by reflective field access,
 * as a JSON parser does, or they stay null. Each row type is a plain bean with getters and setters
 * over its own fields.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

/**
 * The answer of a voicer/post search: the matching users and the matching posts.
 */
public class SearchDataResult extends StatusResult {

    /**
     * There is no setter. The getter hands back this very list, so edits made through it change
     * this result.
     */
    private List<SearchList> searchList;
    private List<SearchpostList> searchpostList;

    public List<SearchList> getSearchList() {
        return searchList;
    }

    public List<SearchpostList> getSearchpostList() {
        return searchpostList;
    }

    public static class SearchList {

        private String avatar;
        /**
         * birthyear is text, so code that needs a number must parse it and handle a null or
         * non-numeric value.
         */
        private String birthyear;
        /**
         * gender and isfriend are ints that read 0 when unset, so an absent value and a sent 0
         * look the same.
         */
        private int gender;
        private int isfriend;
        private String nickname;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBirthyear() {
            return birthyear;
        }

        public void setBirthyear(String birthyear) {
            this.birthyear = birthyear;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIsfriend() {
            return isfriend;
        }

        public void setIsfriend(int isfriend) {
            this.isfriend = isfriend;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    public static class SearchpostList {

        private String author;
        private String avatar;
        /**
         * circleName sits beside isCircle, but nothing here ties them, so a row may carry one
         * without the other.
         */
        private String circleName;
        private String dateline;
        /**
         * favid, fid and tid are ints defaulting to 0; the class checks none of them.
         */
        private int favid;
        private int fid;
        private int isCircle;
        private String message;
        private int tid;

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

        public String getCircleName() {
            return circleName;
        }

        public void setCircleName(String circleName) {
            this.circleName = circleName;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getFavid() {
            return favid;
        }

        public void setFavid(int favid) {
            this.favid = favid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getIsCircle() {
            return isCircle;
        }

        public void setIsCircle(int isCircle) {
            this.isCircle = isCircle;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }
    }
}
