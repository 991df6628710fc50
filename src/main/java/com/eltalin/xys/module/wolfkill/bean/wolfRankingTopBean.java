/*
 * A bean for a ranking response: a content string, a status code and a list of Data entries. Each
 * entry is one ranked user with profile fields and a nested Badge of levels and counters. Every
 * member is a plain field with a setter and a getter and no logic, so values come back exactly as
 * set or parsed; nothing validates or converts them.
 */
package com.eltalin.xys.module.wolfkill.bean;

import java.util.List;

/**
 * 排行榜
 */

public class wolfRankingTopBean {
    /**
     * Null until setContent is called; there is no default.
     */
    private String content;
    /**
     * Reads 0 until set, the int default, so a missing status cannot be told apart from an
     * explicit 0.
     */
    private int status;
    /**
     * Null until setData is called, unlike TellResult's list, which starts empty; check for null
     * before iterating.
     */
    private List<Data> data;

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * An inner, non-static class, so each Data instance belongs to an enclosing
     * wolfRankingTopBean.
     */
    public class Data {
        private int age;
        private String avatar;
        private Badge badge;
        /**
         * gender is a String here, while Player stores gender as an int defaulting to 2, so
         * copying between them needs a conversion.
         */
        private String gender;
        private String nickname;
        /**
         * uid is a String here but an int in Player, so matching a ranked user to a seat needs
         * parsing.
         */
        private String uid;
        /**
         * wins is kept as text, so ordering must parse it first: compared as strings, "10" sorts
         * before "9".
         */
        private String wins;

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBadge(Badge badge) {
            this.badge = badge;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWins(String wins) {
            this.wins = wins;
        }

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public Badge getBadge() {
            return badge;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public String getWins() {
            return wins;
        }


        /**
         * Nested inside Data as another inner class, so building a Badge needs a Data instance,
         * which in turn needs the outer bean.
         */
        public class Badge {
            /**
             * goodseiyuu and vipicon are the only String fields in Badge; they stay null until
             * set, while the int fields read 0.
             */
            private String goodseiyuu;
            private String vipicon;
            private int money;
            private int totaltime;
            private int voicelv;
            private int userlv;
            private int haolv;
            private int membership;
            private int newuser;
            private int official;
            private int memberstars;
            /**
             * The three numbered counters are separate fields with their own accessors rather than
             * an array, so adding a fourth means a new field and accessor pair.
             */
            private int callsayutotal1;
            private int callsayutotal2;
            private int callsayutotal3;

            public void setGoodseiyuu(String goodseiyuu) {
                this.goodseiyuu = goodseiyuu;
            }

            public void setVipicon(String vipicon) {
                this.vipicon = vipicon;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setTotaltime(int totaltime) {
                this.totaltime = totaltime;
            }

            public void setVoicelv(int voicelv) {
                this.voicelv = voicelv;
            }

            public void setUserlv(int userlv) {
                this.userlv = userlv;
            }

            public void setHaolv(int haolv) {
                this.haolv = haolv;
            }

            public void setMembership(int membership) {
                this.membership = membership;
            }

            public void setNewuser(int newuser) {
                this.newuser = newuser;
            }

            public void setOfficial(int official) {
                this.official = official;
            }

            public void setMemberstars(int memberstars) {
                this.memberstars = memberstars;
            }

            public void setCallsayutotal1(int callsayutotal1) {
                this.callsayutotal1 = callsayutotal1;
            }

            public void setCallsayutotal2(int callsayutotal2) {
                this.callsayutotal2 = callsayutotal2;
            }

            public void setCallsayutotal3(int callsayutotal3) {
                this.callsayutotal3 = callsayutotal3;
            }

            public String getGoodseiyuu() {
                return goodseiyuu;
            }

            public String getVipicon() {
                return vipicon;
            }

            public int getMoney() {
                return money;
            }

            public int getTotaltime() {
                return totaltime;
            }

            public int getVoicelv() {
                return voicelv;
            }

            public int getUserlv() {
                return userlv;
            }

            public int getHaolv() {
                return haolv;
            }

            public int getMembership() {
                return membership;
            }

            public int getNewuser() {
                return newuser;
            }

            public int getOfficial() {
                return official;
            }

            public int getMemberstars() {
                return memberstars;
            }

            public int getCallsayutotal1() {
                return callsayutotal1;
            }

            public int getCallsayutotal2() {
                return callsayutotal2;
            }

            public int getCallsayutotal3() {
                return callsayutotal3;
            }
        }
    }
}
