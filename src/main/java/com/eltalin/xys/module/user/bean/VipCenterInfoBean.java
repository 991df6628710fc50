package com.eltalin.xys.module.user.bean;

public class VipCenterInfoBean {

    public static class Data {
    }

    public static class Vippower {
    }
}
