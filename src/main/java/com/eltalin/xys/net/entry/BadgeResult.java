/*
 * Response extending StatusResult with an avatar string, two int counters and one BadgeData
 * object. BadgeData splits its rows into two lists of Sex, female and male. Each Sex row carries a
 * name, an icon, a field string and an int status.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class BadgeResult extends StatusResult {
    private String avatar;
    /**
     * Both int counters read 0 when never set.
     */
    private int tuhao;
    private int charm;
    /**
     * Null until setData is called, so callers must check it before calling getFemale() or
     * getMale().
     */
    private BadgeData data;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTuhao() {
        return tuhao;
    }

    public void setTuhao(int tuhao) {
        this.tuhao = tuhao;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public BadgeData getData() {
        return data;
    }

    public void setData(BadgeData data) {
        this.data = data;
    }

    public static class BadgeData {
        /**
         * The two lists are independent and either may stay null when only one is set.
         */
        private List<Sex> female;
        private List<Sex> male;

        public List<Sex> getFemale() {
            return female;
        }

        public void setFemale(List<Sex> female) {
            this.female = female;
        }

        public List<Sex> getMale() {
            return male;
        }

        public void setMale(List<Sex> male) {
            this.male = male;
        }

        // a row of the badge list; BadgeActivity builds section titles with (title, "")
        public static class Sex {
            private String field;
            private int status;

            private String name;
            private String icon;

            /**
             * As the only constructor, this removes Java's default no-argument constructor. Field
             * and status keep their defaults, null and 0, until their setters run.
             */
            public Sex(String name, String icon) {
                this.name = name;
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
