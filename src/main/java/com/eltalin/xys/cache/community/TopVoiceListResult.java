/*
 * Holds one page of the top-voice list. StatusResult supplies the status part and data the
 * entries. Each entry is a TopVoiceList with the user's id, profile, VIP and voice fields. There
 * are only getters and setters, so every field is filled by whatever maps the response onto this
 * class.
 */
package com.eltalin.xys.cache.community;

import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class TopVoiceListResult extends StatusResult {

    /**
     * Stays null until set, so getData may return null rather than an empty list.
     */
    private List<TopVoiceList> data;

    public List<TopVoiceList> getData() {
        return data;
    }

    public void setData(List<TopVoiceList> data) {
        this.data = data;
    }

    /**
     * One ranked user. isOnline is kept as a String while isVip is an int, so the two flags are
     * read and compared differently.
     */
    public static class TopVoiceList {

        /**
         * Numeric fields default to 0 and text fields to null until their setters run.
         */
        private int uid;
        private String nickname;
        private String avatar;
        private int age;
        private int gender;
        private String isOnline;
        private int isVip;
        private String value;
        private String vipicon;
        /**
         * Kept as a plain int; no unit or conversion is applied here.
         */
        private int voiceTariff;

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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getVipicon() {
            return vipicon;
        }

        public void setVipicon(String vipicon) {
            this.vipicon = vipicon;
        }

        public int getVoiceTariff() {
            return voiceTariff;
        }

        public void setVoiceTariff(int voiceTariff) {
            this.voiceTariff = voiceTariff;
        }
    }
}
