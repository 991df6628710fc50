/*
 * Holds an int count and a list of WeiboInfo records under a StatusResult subclass. WeiboInfo is
 * static and Serializable, and is built only from ints, Strings and a boolean, so a whole record
 * can go through Java serialization. Accessors read and write fields directly with no checks.
 */
package com.eltalin.xys.net.entry;

import java.io.Serializable;
import java.util.List;

public class MyFansResult extends StatusResult {

    /**
     * Stored independently of weiboInfo; nothing here keeps count equal to the list's size, so the
     * two may disagree.
     */
    private int count;
    private List<WeiboInfo> weiboInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<WeiboInfo> getWeiboInfo() {
        return weiboInfo;
    }

    public void setWeiboInfo(List<WeiboInfo> weiboInfo) {
        this.weiboInfo = weiboInfo;
    }

    /**
     * With no serialVersionUID declared, the JVM derives one from the class structure, so changing
     * its fields makes older serialized forms unreadable.
     */
    public static class WeiboInfo implements Serializable {

        private int age;
        private String avatar;
        private int gender;
        private int isFans;
        private int isvip;
        private int stars;
        private String suggest;
        private int uidRel;
        private String userName;
        private String vipicon;
        /**
         * Not transient, so it is written and restored with the other fields during serialization;
         * it starts false.
         */
        private boolean selected;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIsFans() {
            return isFans;
        }

        public void setIsFans(int isFans) {
            this.isFans = isFans;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public int getStars() {
            return stars;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public int getUidRel() {
            return uidRel;
        }

        public void setUidRel(int uidRel) {
            this.uidRel = uidRel;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getVipicon() {
            return vipicon;
        }

        public void setVipicon(String vipicon) {
            this.vipicon = vipicon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
