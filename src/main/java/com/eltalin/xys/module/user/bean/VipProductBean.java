package com.eltalin.xys.module.user.bean;

public class VipProductBean {

    public static class Data {
    }
}
