/*
 * A socket message for the vote result: a Data payload holding a game-over int and a list of
 * TellData entries, one per seat, each with a seat, a role id and a death flag.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

import java.util.ArrayList;

//role:角色id  （99是好人）1狼人  2预言家  3守卫 4女巫 5平民 6白痴 7猎人
//isdie: 0没死 1死了

public class TellResult extends SocketData{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data and TellData are inner, non-static classes, so creating one needs an enclosing
     * TellResult instance.
     */
    public class Data {
        private int gameOver;
        /**
         * Starts empty, so getList returns a list rather than null unless setList was given null.
         */
        private ArrayList<TellData> list=new ArrayList<>();

        public ArrayList<TellData> getList() {
            return list;
        }

        public void setList(ArrayList<TellData> list) {
            this.list = list;
        }


        public int getGamOver() {
            return gameOver;
        }

        public void setGamOver(int gamOver) {
            this.gameOver = gamOver;
        }

    }

    public class TellData {
        private int seat;
        private int role;
        private int isdie;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getIsdie() {
            return isdie;
        }

        public void setIsdie(int isdie) {
            this.isdie = isdie;
        }
    }
}
