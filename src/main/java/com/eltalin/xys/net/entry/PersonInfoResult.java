/*
 * Wraps one UserInfo under a StatusResult subclass, and UserInfo in turn may hold one Badge. The
 * three classes only store values through plain accessors, so the path runs from the outer object
 * to userInfo to badge, and each link is null until set. Callers must null-check userInfo and
 * badge before reading through them.
 */
package com.eltalin.xys.net.entry;

public class PersonInfoResult extends StatusResult {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {

        private String affectivestatus;
        private String avatar;
        /**
         * Typed as UserInfo.Badge, the static class nested at the end of UserInfo, which holds
         * only the int isGoodseiyuu.
         */
        private UserInfo.Badge badge;
        /**
         * birthday and birthmonth are separate ints, with nowYear beside them. Nothing here
         * derives uAge or constellation from them, so all of these are set independently and may
         * disagree.
         */
        private int birthday;
        private int birthmonth;
        private String constellation;
        private int gender;
        /**
         * mobile is a String, so leading zeros and separators stay exactly as given.
         */
        private String mobile;
        private int nowYear;
        private String reside;
        private String suggest;
        private String username;
        private int uAge;

        public String getAffectivestatus() {
            return affectivestatus;
        }

        public void setAffectivestatus(String affectivestatus) {
            this.affectivestatus = affectivestatus;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public UserInfo.Badge getBadge() {
            return badge;
        }

        public void setBadge(UserInfo.Badge badge) {
            this.badge = badge;
        }

        public int getBirthday() {
            return birthday;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public int getBirthmonth() {
            return birthmonth;
        }

        public void setBirthmonth(int birthmonth) {
            this.birthmonth = birthmonth;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getNowYear() {
            return nowYear;
        }

        public void setNowYear(int nowYear) {
            this.nowYear = nowYear;
        }

        public String getReside() {
            return reside;
        }

        public void setReside(String reside) {
            this.reside = reside;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * The accessor names getuAge and setuAge keep the field's lowercase first letter after get
         * and set.
         */
        public int getuAge() {
            return uAge;
        }

        public void setuAge(int uAge) {
            this.uAge = uAge;
        }

        /**
         * isGoodseiyuu is an int, 0 until set; PersonalProfileResult.Profile has its own int of
         * the same name with no link to this one.
         */
        public static class Badge {

            private int isGoodseiyuu;

            public int getIsGoodseiyuu() {
                return isGoodseiyuu;
            }

            public void setIsGoodseiyuu(int isGoodseiyuu) {
                this.isGoodseiyuu = isGoodseiyuu;
            }
        }
    }
}
