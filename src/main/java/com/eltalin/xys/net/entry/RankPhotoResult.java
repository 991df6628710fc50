/*
 * Wraps one RankPhotoData holding six Strings, one for each pairing of today, week and totle with
 * charm and tuhao. Unlike most result classes here, it does not extend StatusResult. Each accessor
 * stores or returns its field directly, so data and every String are null until set.
 */
package com.eltalin.xys.net.entry;

public class RankPhotoResult {

    private RankPhotoData data;

    public RankPhotoData getData() {
        return data;
    }

    public void setData(RankPhotoData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built on its own. Its six fields share one type and nothing
     * links them, so setting one pair leaves the others null.
     */
    public static class RankPhotoData {

        private String todaycharm;
        private String todaytuhao;
        private String totlecharm;
        private String totletuhao;
        private String weekcharm;
        private String weektuhao;

        public String getTodaycharm() {
            return todaycharm;
        }

        public void setTodaycharm(String todaycharm) {
            this.todaycharm = todaycharm;
        }

        public String getTodaytuhao() {
            return todaytuhao;
        }

        public void setTodaytuhao(String todaytuhao) {
            this.todaytuhao = todaytuhao;
        }

        public String getTotlecharm() {
            return totlecharm;
        }

        public void setTotlecharm(String totlecharm) {
            this.totlecharm = totlecharm;
        }

        public String getTotletuhao() {
            return totletuhao;
        }

        public void setTotletuhao(String totletuhao) {
            this.totletuhao = totletuhao;
        }

        public String getWeekcharm() {
            return weekcharm;
        }

        public void setWeekcharm(String weekcharm) {
            this.weekcharm = weekcharm;
        }

        public String getWeektuhao() {
            return weektuhao;
        }

        public void setWeektuhao(String weektuhao) {
            this.weektuhao = weektuhao;
        }
    }
}
