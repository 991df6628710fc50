/*
 * Holds a status response whose payload is a list of past game records. Each record carries a sid,
 * an integral value, a duration, a role icon and role id, a score type and a start time as text.
 * The list is held in GameResult, and its elements are instances of the inner GameResultHistory
 * class. Callers fetch the list first and then read each record's getters.
 */
package com.eltalin.xys.entry;

import com.eltalin.xys.net.entry.StatusResult;

import java.util.ArrayList;

public class GameResult extends StatusResult  {

    /**
     * Starts as an empty list, so getData returns a non-null list until setData replaces it;
     * setData stores the given reference as is, including null.
     */
    private ArrayList<GameResultHistory> data = new ArrayList<GameResult.GameResultHistory>();

    public ArrayList<GameResultHistory> getData() {
        return data;
    }

    public void setData(ArrayList<GameResultHistory> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so a record created in code needs an enclosing GameResult
     * instance.
     */
    public class GameResultHistory {
        private int sid;
        private int integral;

        private int longTime;
        private String roleIcon;
        private int roleId;
        private int scoreType;
        private String startTime;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getIntegral() {
            return integral;
        }

        /**
         * Builds display text by putting a prefix before the integral value: an integral of 25
         * gives EXP25, and -3 gives EXP-3.
         */
        public String getExp(){
            return  "EXP"+ integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getLongTime() {
            return longTime;
        }

        public void setLongTime(int longTime) {
            this.longTime = longTime;
        }

        public String getRoleIcon() {
            return roleIcon;
        }

        public void setRoleIcon(String roleIcon) {
            this.roleIcon = roleIcon;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public int getScoreType() {
            return scoreType;
        }

        public void setScoreType(int scoreType) {
            this.scoreType = scoreType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

    }
}
