package com.eltalin.xys.module.wolfkill.bean;

public class HallMainInfo {

    public static class Data {
    }
}
