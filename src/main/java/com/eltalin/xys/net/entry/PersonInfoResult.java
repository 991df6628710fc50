package com.eltalin.xys.net.entry;

public class PersonInfoResult {

    public static class UserInfo {

        public static class Badge {
        }
    }
}
