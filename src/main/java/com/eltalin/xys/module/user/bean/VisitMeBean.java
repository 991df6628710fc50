package com.eltalin.xys.module.user.bean;

public class VisitMeBean {

    public static class Data {
    }
}
