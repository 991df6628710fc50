package com.eltalin.xys.module.wolfkill.bean;

public class ReconnectInfoBean {

    public static class UserInfo {
    }
}
