/*
 * Wraps one Profile under a StatusResult subclass. Profile is a flat record of ints and Strings
 * plus one field typed as LordCenterHeadInformationResult.LordInformation.Label, a nested class
 * from the same package used without an import. Every accessor reads or writes its field directly,
 * with no validation, and no value is derived from another, so each field must be set on its own.
 */
package com.eltalin.xys.net.entry;

public class PersonalProfileResult extends StatusResult {

    /**
     * Null until setData is called, so callers of getData must check before reading the profile.
     */
    private Profile data;

    public Profile getData() {
        return data;
    }

    public void setData(Profile data) {
        this.data = data;
    }

    /**
     * Static nested, so a Profile can be built without an outer PersonalProfileResult.
     */
    public static class Profile {

        private int appRecommend;
        private String avatar;
        /**
         * color is kept as a String; nothing here checks its format.
         */
        private String color;
        private int gender;
        /**
         * haoLv, userLv and voiceLv are separate ints with no relation enforced among them.
         */
        private int haoLv;
        private String honor;
        /**
         * Typed with another result class's nested Label, so changes to that class change what
         * this field can hold; it stays null unless setIcon is called.
         */
        private LordCenterHeadInformationResult.LordInformation.Label icon;
        /**
         * isGoodseiyuu, newUser, notificationInfo and appRecommend are ints, not booleans, so any
         * int value can be stored, not just 0 or 1.
         */
        private int isGoodseiyuu;
        private int newUser;
        private int notificationInfo;
        /**
         * stars and starsIcon are both Strings, so any numeric use of stars requires parsing.
         */
        private String stars;
        private String starsIcon;
        private String tips;
        private int userLv;
        private String username;
        /**
         * visitorPoor is a String stored beside the int visitorTotal, as weibofengPoor is beside
         * the int weibofeng; no code here computes either String from its int.
         */
        private String visitorPoor;
        private int visitorTotal;
        private int voiceLv;
        private int weibofeng;
        private String weibofengPoor;
        private int weiboguan;
        /**
         * zans is an int and, like every int field here, reads 0 when not set.
         */
        private int zans;

        public int getAppRecommend() {
            return appRecommend;
        }

        public void setAppRecommend(int appRecommend) {
            this.appRecommend = appRecommend;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getHaoLv() {
            return haoLv;
        }

        public void setHaoLv(int haoLv) {
            this.haoLv = haoLv;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public LordCenterHeadInformationResult.LordInformation.Label getIcon() {
            return icon;
        }

        public void setIcon(LordCenterHeadInformationResult.LordInformation.Label icon) {
            this.icon = icon;
        }

        public int getIsGoodseiyuu() {
            return isGoodseiyuu;
        }

        public void setIsGoodseiyuu(int isGoodseiyuu) {
            this.isGoodseiyuu = isGoodseiyuu;
        }

        public int getNewUser() {
            return newUser;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public int getNotificationInfo() {
            return notificationInfo;
        }

        public void setNotificationInfo(int notificationInfo) {
            this.notificationInfo = notificationInfo;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getStarsIcon() {
            return starsIcon;
        }

        public void setStarsIcon(String starsIcon) {
            this.starsIcon = starsIcon;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getUserLv() {
            return userLv;
        }

        public void setUserLv(int userLv) {
            this.userLv = userLv;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVisitorPoor() {
            return visitorPoor;
        }

        public void setVisitorPoor(String visitorPoor) {
            this.visitorPoor = visitorPoor;
        }

        public int getVisitorTotal() {
            return visitorTotal;
        }

        public void setVisitorTotal(int visitorTotal) {
            this.visitorTotal = visitorTotal;
        }

        public int getVoiceLv() {
            return voiceLv;
        }

        public void setVoiceLv(int voiceLv) {
            this.voiceLv = voiceLv;
        }

        public int getWeibofeng() {
            return weibofeng;
        }

        public void setWeibofeng(int weibofeng) {
            this.weibofeng = weibofeng;
        }

        public String getWeibofengPoor() {
            return weibofengPoor;
        }

        public void setWeibofengPoor(String weibofengPoor) {
            this.weibofengPoor = weibofengPoor;
        }

        public int getWeiboguan() {
            return weiboguan;
        }

        public void setWeiboguan(int weiboguan) {
            this.weiboguan = weiboguan;
        }

        public int getZans() {
            return zans;
        }

        public void setZans(int zans) {
            this.zans = zans;
        }
    }
}
