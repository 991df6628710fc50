/*
 * Holds one seat's state in a room: occupant profile, game flags, display flags for the seat view,
 * timer values and the seats that voted for this player. reset empties the seat so isEmplty turns
 * true, and resetState clears round and display flags while keeping the occupant. Neither touches
 * roleId, the vote list, witchAction, isGood or the timer values. getActionResource and
 * getIdentityImage turn action and role ids into drawable resources, and the first also reads
 * witchAction for action 4.
 */
package com.eltalin.xys.module.wolfkill.home;

import com.eltalin.xys.R;
import com.eltalin.xys.module.wolfkill.bean.Identity;
import com.eltalin.xys.net.entry.StatusResult;

import java.util.ArrayList;

/**
 * 每个玩家的bean类，在房间内构成ArrayList的元素
 */

public class Player extends StatusResult {
    private String nickname = "";
    /**
     * -1 marks an empty seat: isEmplty tests exactly this value, and reset restores it.
     */
    private int uid = -1;
    private String avatar;
    /**
     * 0 on construction but -1 after reset, so code looking for an unassigned seat may meet either
     * value.
     */
    private int seat;
    // 玩家是否可以发言
    private int isSpeak = 0;
    // 玩家角色id
    private int roleId = -1;
    // 是否为主持人
    private int isMain = 0;
    // 性别，默认2
    private int gender = 2;
    private int age;
    private String gradeIcon;
    /**
     * Kept as a String, null until set; money and credits are never parsed here.
     */
    private String money;
    /**
     * isReady treats only 1 as ready; the raw int has a setter but no getter.
     */
    private int isready = 0;
    //操作id
    private int action = -1;
    private String credits;
    //0:正常 1：已死
    private int death = 0;
    //是否为自己
    private boolean isSelf = false;
    //身份(警长)
    private boolean isPolice = false;
    //正在竞选
    private boolean isElecting = false;
    //竞选结束
    private boolean isExitElecting = false;
    //展示身份图片
    private boolean showIdentity = false;
    //展示Action图片
    private boolean showAction = false;
    //展示倒计时
    private boolean showCountDown = false;
    //视频遮罩
    private boolean showCover = false;
    //计时器实时信息
    private int remainTime = 0;
    //计时器最长时间
    private int maxTime = 10;
    //投该玩家的人
    private ArrayList<Integer> beVotedby = new ArrayList<>();
    //女巫当前技能
    private WitchAction witchAction = WitchAction.POISON;
    //是否为好人
    private int isGood;

    /**
     * 女巫的技能：救人、毒药
     */
    public enum WitchAction {
        /**
         * The field defaults to POISON, so getActionResource shows the poison image for action 4
         * until setWitchAction(SAVE) is called.
         */
        SAVE, POISON
    }


    /**
     * Clears who sits in the seat: afterwards isEmplty is true and getSeat is -1. Game flags other
     * than showCover keep their values, as do profile fields such as avatar, gender, age and
     * money, so call resetState too when the seat's state must be cleared as well.
     */
    public void reset()
    {
        nickname = "";
        uid = -1;
        isSelf = false;
        action = -1;
        seat = -1;
        showCover = false;
    }

    /**
     * Clears per-round state for the same occupant: ready, death, speaking, police and election
     * flags and all four display flags. isready becomes 0, so isReady turns false.
     */
    public void resetState()
    {
        isready = 0;
        death = 0;
        isSpeak = 0;
        isPolice = false;
        isElecting = false;
        isExitElecting = false;
        showIdentity = false;
        showAction = false;
        showCountDown = false;
        showCover = false;
    }


    public boolean isShowCover() {
        return showCover;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public int getDeath() {
        return death;
    }

    public void setDeath(int death) {
        this.death = death;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public WitchAction getWitchAction() {
        return witchAction;
    }

    public void setWitchAction(WitchAction witchAction) {
        this.witchAction = witchAction;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public boolean isShowAction() {
        return showAction;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    public boolean isPolice() {
        return isPolice;
    }

    public void setPolice(boolean police) {
        isPolice = police;
    }

    public boolean isElecting() {
        return isElecting;
    }

    public void setElecting(boolean electing) {
        isElecting = electing;
    }

    public boolean isExitElecting() {
        return isExitElecting;
    }

    public void setExitElecting(boolean exitElecting) {
        isExitElecting = exitElecting;
    }

    /**
     * True exactly when uid is -1, the value set by the field default and by reset.
     */
    public boolean isEmplty() {
        return this.uid == -1;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public void setIsready(int isready) {
        this.isready = isready;
    }

    /**
     * 获取行动id
     *
     * @return 行动id
     */
    public int getAction() {
        return this.action;
    }

    /**
     * 设置行动id
     *
     * @param action 行动id
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * 根据行动id获取对应的图片
     * @param action 行动id
     * @return 图片资源，无对应时为0
     */
    public int getActionResource(int action)
    {
        // Switches on the parameter, not the action field, so showing this player's own action
        // means passing getAction(). Example: 4 with witchAction SAVE gives the help image, while
        // 2 and the default -1 have no case and both give 0.
        int actionResource = 0;
        switch (action)
        {
            //投票
            case 0:
            // Actions 0 and 6 share the vote image.
            case 6:
                actionResource = R.mipmap.werewolf_kill_game_vote;
                break;
            //守护
            case 1:
                actionResource = R.mipmap.werewolf_kill_game_keeper;
                break;
            //查看
            case 3:
                actionResource = R.mipmap.werewolf_kill_game_see;
                break;
            //女巫技能
            case 4:
                if (this.witchAction == WitchAction.SAVE)
                {
                    //救人
                    actionResource = R.mipmap.werewolf_kill_game_help;
                } else
                {
                    //毒药
                    actionResource = R.mipmap.werewolf_kill_game_poison;
                }
                break;
            //投警徽
            case 5:
                actionResource = R.mipmap.werewolf_kill_game_hand;
                break;
            //狼人投死
            case 7:
                actionResource = R.mipmap.werewolf_kill_game_kill;
                break;
        }
        return actionResource;
    }

    /**
     * Returns the field itself, so changes made through the returned list change this player's
     * votes.
     */
    public ArrayList<Integer> getBeVotedby() {
        return beVotedby;
    }

    /**
     * Scans every entry and appends only when the seat is absent, so each voter appears at most
     * once; adding seat 3 twice leaves [3].
     */
    public void addBeVotedby(int seat) {
        boolean hasRepeat = false;
        for (int i = 0; i < beVotedby.size(); i++) {
            if (beVotedby.get(i) == seat) {
                hasRepeat = true;
            }
        }
        if (!hasRepeat) {
            beVotedby.add(seat);
        }
    }

    /**
     * Removes the first entry equal to inputSeat and stops. Because i is an int, remove(i) picks
     * the index overload and drops that position rather than a value. A seat not in the list
     * leaves it unchanged.
     */
    public void removeVoteby(int inputSeat) {
        for (int i = 0; i < beVotedby.size(); i++) {
            if (beVotedby.get(i) == inputSeat) {
                beVotedby.remove(i);
                break;
            }
        }
    }

    public void removeAllVote() {
        beVotedby.clear();
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isShowIdentity() {
        return showIdentity;
    }

    public void setShowIdentity(boolean showIdentity) {
        this.showIdentity = showIdentity;
    }

    public boolean isReady() {
        return isready == 1;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getIsSpeak() {
        return isSpeak;
    }

    public void setIsSpeak(int isSpeak) {
        this.isSpeak = isSpeak;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /**
     * Covers every Identity constant, including RERESIDENT and GOOD_PERSON. Any other id, such as
     * the default -1, returns -1, whereas getActionResource returns 0 when nothing matches.
     */
    public int getIdentityImage()
    {
        int resource = -1;
        switch(roleId)
        {
            case Identity.WOLF:
                resource = R.mipmap.werewolf_kill_game_identity_4;
                break;
            case Identity.CHECKER:
                resource = R.mipmap.werewolf_kill_game_identity_5;
                break;
            case Identity.GUARD:
                resource = R.mipmap.werewolf_kill_game_identity_7;
                break;
            case Identity.WITCH:
                resource = R.mipmap.werewolf_kill_game_identity_3;
                break;
            case Identity.RERESIDENT:
                resource = R.mipmap.werewolf_kill_game_identity_6;
                break;
            case Identity.IDIOT:
                resource = R.mipmap.werewolf_kill_game_identity_2;
                break;
            case Identity.HUNTER:
                resource = R.mipmap.werewolf_kill_game_identity_1;
                break;
            case Identity.GOOD_PERSON:
                resource = R.mipmap.werewolf_kill_game_good;
                break;
        }
        return resource;
    }
}
