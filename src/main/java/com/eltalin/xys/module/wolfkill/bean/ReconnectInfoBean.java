/*
 * SocketData subtype whose nested Data wraps a list of UserInfo rows, each keyed by an int seat.
 * Callers go through getData().getList() and then read each row; the wrapper and the list are both
 * null until their setters run. UserInfo sits directly in the outer class, not inside Data, so
 * other code names it as ReconnectInfoBean.UserInfo.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;
import java.util.List;

public class ReconnectInfoBean extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Null until setList runs; a null list and an empty list are different states that callers
         * must check separately.
         */
        private List<UserInfo> list;

        public List<UserInfo> getList() {
            return list;
        }

        public void setList(List<UserInfo> list) {
            this.list = list;
        }
    }

    public static class UserInfo {

        private int seat;
        /**
         * seat, uid and isdie are int here, while EnterRoomDetail.ReEnterPlayer keeps them as
         * Strings, so mapping between the two needs explicit parsing.
         */
        private int uid;
        private String nickname;
        private String avatar;
        /**
         * isSpeak, isMain, isdie and isPolice are int flags; nothing here limits them to 0 or 1,
         * and each reads 0 when never set.
         */
        private int isSpeak;
        private int isMain;
        private int isdie;
        private int roleID;
        private int isPolice;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public int getIsSpeak() {
            return isSpeak;
        }

        public void setIsSpeak(int isSpeak) {
            this.isSpeak = isSpeak;
        }

        public int getIsMain() {
            return isMain;
        }

        public void setIsMain(int isMain) {
            this.isMain = isMain;
        }

        public int getIsdie() {
            return isdie;
        }

        public void setIsdie(int isdie) {
            this.isdie = isdie;
        }

        public int getRoleID() {
            return roleID;
        }

        public void setRoleID(int roleID) {
            this.roleID = roleID;
        }

        public int getIsPolice() {
            return isPolice;
        }

        public void setIsPolice(int isPolice) {
            this.isPolice = isPolice;
        }
    }
}
