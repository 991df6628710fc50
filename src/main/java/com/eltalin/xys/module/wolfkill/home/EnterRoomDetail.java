/*
 * Groups two SocketData answer types and one row type under an outer class that has no state of
 * its own. RoomDetailResult and ReEnterRoomResult share one layout, a nested Data with an int
 * roomId and a player list, but their rows differ: Player for the first, ReEnterPlayer for the
 * second. Callers reach the room through getData().getRoomId() and its players through
 * getData().getList(); every wrapper and list is null until its setter runs.
 */
package com.eltalin.xys.module.wolfkill.home;

import com.eltalin.xys.socket.SocketData;
import java.util.ArrayList;
import java.util.List;

/**
 * Room answers of the game server: entering a room and entering it again after a reconnect.
 */
public class EnterRoomDetail {

    public static class RoomDetailResult extends SocketData {

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data {

            private int roomId;
            /**
             * Declared as ArrayList rather than List, so setList accepts only an ArrayList, and
             * callers get ArrayList methods without a cast.
             */
            private ArrayList<Player> list;

            public int getRoomId() {
                return roomId;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public ArrayList<Player> getList() {
                return list;
            }

            public void setList(ArrayList<Player> list) {
                this.list = list;
            }
        }
    }

    public static class ReEnterRoomResult extends SocketData {

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data {

            private int roomId;
            /**
             * Typed as List, unlike the ArrayList in RoomDetailResult.Data, so any List
             * implementation can be set here.
             */
            private List<ReEnterPlayer> list;

            public int getRoomId() {
                return roomId;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public List<ReEnterPlayer> getList() {
                return list;
            }

            public void setList(List<ReEnterPlayer> list) {
                this.list = list;
            }
        }
    }

    /**
     * Static nested row type, so it can be created without an EnterRoomDetail instance; its field
     * names match ReconnectInfoBean.UserInfo.
     */
    public static class ReEnterPlayer {

        /**
         * seat, uid and isdie are Strings here but ints in ReconnectInfoBean.UserInfo; code that
         * compares the two must parse, and Integer.parseInt throws NumberFormatException on a
         * non-numeric value.
         */
        private String seat;
        private String uid;
        private String nickname;
        private String avatar;
        private int isSpeak;
        private int isMain;
        private String isdie;
        private int roleID;
        private int isPolice;

        public String getSeat() {
            return seat;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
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

        public String getIsdie() {
            return isdie;
        }

        public void setIsdie(String isdie) {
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
