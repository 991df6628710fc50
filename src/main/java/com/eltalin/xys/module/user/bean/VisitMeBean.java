/*
 * Response holder for a list of Data entries. Each entry is one visitor with an id, profile
 * fields, an isvip flag, an icon, a suggest text and two time strings. The bean also has its own
 * message string besides the StatusResult fields.
 */
package com.eltalin.xys.module.user.bean;

import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class VisitMeBean extends StatusResult {

    private List<Data> data;
    /**
     * Kept apart from the text StatusResult returns through getContent; reading one does not give
     * the other.
     */
    private String message;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {

        /**
         * uid and age are ints that default to 0 when never set, while gender is a String, so
         * comparisons on it need equals rather than ==.
         */
        private int uid;
        private String nickname;
        private String avatar;
        private int age;
        private String gender;
        private int isvip;
        private String vipicon;
        private String suggest;
        /**
         * date and visitTime are both raw strings that are not parsed here; any sorting or
         * grouping by time needs the caller to parse them first.
         */
        private String date;
        private String visitTime;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public String getVipicon() {
            return vipicon;
        }

        public void setVipicon(String vipicon) {
            this.vipicon = vipicon;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }
    }
}
