/*
 * Defines int codes for room, role, night, campaign, voting and speaking events. The values are
 * not contiguous: most lie between 0 and 33, while CHANGE_TIME, GAME_DAY and SPEAK_OVER use 257,
 * 256 and 512. A new code must be checked against every existing value to stay unique.
 */
package com.eltalin.xys.module.wolfkill.bean;

/**
 * 游戏中handler处理的各状态定义，命名规则如下
 * 1.包含关键字一致则为同一块时间阶段，如ROOM_
 * 2.在相关阶段下的一些行为如异常行为取名为XX_EXCEPTION
 */

public class HandlerConst {
    /**
     * Private so the class serves only as a holder of constants.
     */
    private HandlerConst(){}

    /** 房间时间状态阶段 */
    public static final int ROOM_MAIN_QUIT = 1;
    public static final int ROOM_READY_INFO = 2;
    public static final int ROOM_START_INFO = 3;
    /** 分配角色阶段 */
    public static final int ALLOT_ROLE_INFO = 4;

    /** 黑暗阶段 */
    public static final int NIGHT_START = 5;

    /** 狼人可以选择的范围 */
    public static final int WHO_CAN_BE_KILL = 6;

    /** 上麦阶段 */
    public static final int PLAYER_ENTER = 7;

    /** 跳过讨论 */
    public static final int SPEAK_SKIP = 8;

    /** 游戏进入某个阶段 */
    public static final int STAGE = 9;

    /** 剩余时间阶段 */
    public static final int CHANGE_TIME = 257;
    public static final int GAME_DAY = 256;

    /** 发言结束 */
    public static final int SPEAK_OVER = 512;


    /** 开始选举 */
    public static final int ROOM_CAMPAIGN = 22;

    /** 退出竞选 */
    public static final int CAMPAIGN_GIVE_UP = 24;

    /** 跳过竞选 */
    public static final int CAMPAIGN_SKIP = 23;

    /** 投票结束，唱票 */
    public static final int TELL_RESULT = 25;

    /** 购买技能包 */
    public static final int BUY_ROLE = 16;
    /** 进入白天 */
    public static final int DAY_START = 17;

    /** 狼人投票反馈 */
    public static final int WOLF_VOTE_FEEDBACK = 18;

    /** 狼人可以投票的玩家 */
    public static final int WHO_CAN_BE_VOTE = 19;

    /** 狼人投票结果 */
    public static final int WOLF_KILL_RESULT = 20;

    /** 预言家查验结果 */
    public static final int CHECKER_RESULT = 21;

    /** 警徽流向选票 */
    public static final int DECISION_CAMPAIGN = 32;

    /** 警徽流向选票循环投票 */
    public static final int DAY_POLL = 33;

    /** 下麦 */
    public static final int USER_QUIT = 0;
}
