/*
 * Returns login data: a nested UserLoginInfo bean plus a youLoveSM string, on top of StatusResult.
 * Callers reach the user fields through getUserInfo, which returns null until setUserInfo runs, so
 * a read of any user field has to check that reference first.
 */
package com.eltalin.xys.net.entry;

public class LoginResult extends StatusResult {

    private UserLoginInfo userInfo;
    private String youLoveSM;

    public UserLoginInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserLoginInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getYouLoveSM() {
        return youLoveSM;
    }

    public void setYouLoveSM(String youLoveSM) {
        this.youLoveSM = youLoveSM;
    }

    public static class UserLoginInfo {

        /**
         * age, uid and isHavePwd are primitive ints, so an unset value reads as 0 rather than
         * null.
         */
        private int age;
        private String avatar;
        /**
         * gender is a String here, whereas LordCenterHeadInformationResult.LordInformation holds
         * gender as an int, so values cannot be copied across without conversion.
         */
        private String gender;
        private String title;
        private int uid;
        private String username;
        private String wycpwd;
        private int isHavePwd;
        private String phonenum;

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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getWycpwd() {
            return wycpwd;
        }

        public void setWycpwd(String wycpwd) {
            this.wycpwd = wycpwd;
        }

        public int getIsHavePwd() {
            return isHavePwd;
        }

        public void setIsHavePwd(int isHavePwd) {
            this.isHavePwd = isHavePwd;
        }

        /**
         * phonenum has a getter but no setter, so outside this class it can be read but not
         * assigned through a method.
         */
        public String getPhonenum() {
            return phonenum;
        }
    }
}
