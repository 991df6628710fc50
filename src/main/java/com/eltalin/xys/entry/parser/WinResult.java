/*
 * Models a win statistics response: a status result whose data is a PersonalStatus. That object
 * holds a total, wins, losses, a win rate text and a list of per-role CharacterStatus records.
 * Several getters turn numbers into display strings, so text can be bound straight from the
 * object. Both nested types are non-static inner classes of WinResult.
 */
package com.eltalin.xys.entry.parser;

import com.eltalin.xys.net.entry.StatusResult;

import java.util.ArrayList;

public class WinResult extends StatusResult {
    private PersonalStatus data;

    public PersonalStatus getData() {
        return data;
    }

    public void setData(PersonalStatus data) {
        this.data = data;
    }

    public class PersonalStatus {
        private int totle;
        private int wins;
        private String winLv;
        private int loses;
        private ArrayList<CharacterStatus> list;

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public int getWins() {
            return wins;
        }
        /**
         * Returns wins as text through string concatenation: wins of 7 gives the String 7.
         */
        public String getWinString() {
            return wins + "";
        }
        public void setWins(int wins) {
            this.wins = wins;
        }

        public String getWinLv() {
            return winLv;
        }

        /**
         * Adds a percent sign after the stored rate text: 62.5 gives 62.5%, and a rate never set
         * (null) gives null%.
         */
        public String getWinRateString() {
            return winLv + "%";
        }

        public void setWinLv(String winRate) {
            this.winLv = winRate;
        }

        /**
         * Unlike getWins, returns a String: a loses count of 3 yields the text 3.
         */
        public String getLoses() {
            return loses + "";
        }

        public void setLoses(int loses) {
            this.loses = loses;
        }

        public ArrayList<CharacterStatus> getList() {
            return list;
        }

        public void setList(ArrayList<CharacterStatus> list) {
            this.list = list;
        }
        /**
         * Delegates to Object.equals, so two PersonalStatus objects are equal only when they are
         * the same instance.
         */
        @Override
        public boolean equals(Object other) {

            return super.equals(other);
        }
    }

    public  class CharacterStatus {
        private int roleId;
        private String roleName;
        private String roleIcon;
        private int totle = 0;
        private int wins = 0;

        /**
         * The only constructor takes a role icon; totle and wins start at 0, and the other fields
         * stay unset until their setters run.
         */
        public CharacterStatus(String roleIcon) {
            super();
            this.roleIcon = roleIcon;
        }

        public String getRoleIcon() {
            return roleIcon;
        }

        public void setRoleIcon(String roleIcon) {
            this.roleIcon = roleIcon;
        }

        public String getRoleName() {
            return roleName;
        }


        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public int getWins() {
            return wins;
        }

        public void setWins(int wins) {
            this.wins = wins;
        }
    }
}
