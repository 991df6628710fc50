package com.eltalin.xys.net.entry;

public class LoginResult {

    public static class UserLoginInfo {
    }
}
