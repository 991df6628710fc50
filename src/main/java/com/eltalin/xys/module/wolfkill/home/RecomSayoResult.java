package com.eltalin.xys.module.wolfkill.home;

public class RecomSayoResult {

    public static class RecomSayou {
    }
}
