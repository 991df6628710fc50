package com.eltalin.xys.module.wolfkill.room;

/**
 * 游戏阶段
 */

public class GamePhase {
    //  等待
    public static final int WAIT = 0;
    //  准备中
    public static final int PREPARE = 1;
    //  准备完毕
    public static final int READY = 2;
    //  开始游戏
    public static final int START = 3;
    //  狼刀
    public static final int WOLF_KILL = 4;
    //  预言家查验
    public static final int SEER_CHECK = 5;
    //  女巫操作
    public static final int WITCH = 6;
    //  守卫操作
    public static final int GUARD = 7;
    //  申请警长
    public static final int APPLY_FOR_DETECITVE = 8;
    //  投票为警长
    public static final int VOTE_FOT_DETECTIVE = 9;
    //  发言中
    public static final int SPEAKING = 10;
}
