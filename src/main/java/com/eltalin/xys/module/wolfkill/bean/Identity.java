/*
 * Role ids as ints 1 to 7, plus 99 for a player shown only as a good person; Player and Role
 * switch on these values to pick images.
 */
package com.eltalin.xys.module.wolfkill.bean;

public class Identity {
    /** 狼人 */
    public static final int WOLF = 1;
    /** 预言家 */
    public static final int CHECKER = 2;
    /** 守卫 */
    public static final int GUARD = 3;
    /** 女巫 */
    public static final int WITCH = 4;
    /** 平民 */
    public static final int RERESIDENT = 5;
    /** 白痴 */
    public static final int IDIOT = 6;
    /** 猎人 */
    public static final int HUNTER = 7;


    /** 好人 */
    public static final int GOOD_PERSON = 99;
}
