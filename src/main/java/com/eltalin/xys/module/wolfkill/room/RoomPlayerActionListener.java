/*
 * Actions a player can take on one seat in a room. Every method receives the target seat number.
 */
package com.eltalin.xys.module.wolfkill.room;

public interface RoomPlayerActionListener {
    //点头像
    void onHeadClick(int seat);

    //救或毒
    void save(int seat);

    void poisoning(int seat);

    //投票
    void voting(int seat);

    //投票给警长
    void voteForPolice(int seat);

    void kill(int seat);

    //检查某人
    void check(int seat);

    //射击某人
    void shoot(int seat);

    //转移警徽
    void transferPolice(int seat);

    void guard(int seat);
}
