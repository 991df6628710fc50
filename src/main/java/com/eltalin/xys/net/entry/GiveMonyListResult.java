/*
 * Carries a threadsendTotal count and a threadsendList of GiveMoney entries, each with a username,
 * avatar, int money, dateline string and int buid.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class GiveMonyListResult extends StatusResult {
    /**
     * threadsendTotal is stored on its own and never computed from the list, so it may differ from
     * threadsendList.size() or from the sum of money values; with three entries in the list, the
     * total still reads whatever setThreadsendTotal last received.
     */
    private int threadsendTotal;
    private List<GiveMoney> threadsendList;

    public int getThreadsendTotal() {
        return threadsendTotal;
    }

    public void setThreadsendTotal(int threadsendTotal) {
        this.threadsendTotal = threadsendTotal;
    }

    public List<GiveMoney> getThreadsendList() {
        return threadsendList;
    }

    public void setThreadsendList(List<GiveMoney> threadsendList) {
        this.threadsendList = threadsendList;
    }

    public static class GiveMoney {
        private String username;
        private String avatar;
        private int money;
        private String dateline;

        /**
         * buid is an int that defaults to 0 until set.
         */
        private int buid;

        public int getBuid() {
            return buid;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
