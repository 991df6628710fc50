/*
 * Holds a status answer with a list of RecommendData entries: a uid, an avatar, a nickname and
 * suggest text, plus two ints, voiceSeconds and voiceTariff.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class TodayRecommendResult extends StatusResult {

    /**
     * Null until set.
     */
    private List<RecommendData> data;

    public List<RecommendData> getData() {
        return data;
    }

    public void setData(List<RecommendData> data) {
        this.data = data;
    }

    public static class RecommendData {

        /**
         * Has a getter but no setter, so only reflective access, as a JSON parser uses, can fill
         * it; otherwise it stays 0.
         */
        private int uid;
        private String avatar;
        private String nickname;
        private String suggest;
        /**
         * voiceSeconds and voiceTariff are plain ints with no range check; both read 0 when unset.
         */
        private int voiceSeconds;
        private int voiceTariff;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public int getVoiceSeconds() {
            return voiceSeconds;
        }

        public void setVoiceSeconds(int voiceSeconds) {
            this.voiceSeconds = voiceSeconds;
        }

        public int getVoiceTariff() {
            return voiceTariff;
        }

        public void setVoiceTariff(int voiceTariff) {
            this.voiceTariff = voiceTariff;
        }
    }
}
