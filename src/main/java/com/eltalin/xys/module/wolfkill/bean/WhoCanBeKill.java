package com.eltalin.xys.module.wolfkill.bean;

public class WhoCanBeKill {

    public static class Data {
    }
}
