/*
 * Holds one countdown duration constant, 60*1000 = 60000; the private constructor blocks
 * instances.
 */
package com.eltalin.xys.module.wolfkill.bean;

/**
 * 倒计时时长
 */
public class GameCountDownDuration {
    private GameCountDownDuration(){}
    /** 白天发言时长 */
    public static final int DAY_SPEAK = 60*1000;
}
