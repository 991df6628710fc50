package com.eltalin.xys.module.wolfkill.bean;

public class WhoCanBeVote {

    public static class Data {
    }
}
