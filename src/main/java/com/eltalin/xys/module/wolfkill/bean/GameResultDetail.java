package com.eltalin.xys.module.wolfkill.bean;

public class GameResultDetail {

    public static class Player {
    }
}
