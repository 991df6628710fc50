/*
 * Holds one MakeMoneyData bean on top of StatusResult; that bean carries chat counts, levels,
 * tariffs and a list of GoodsSeiyuuList entries. All values pass through getters and setters
 * unchanged, and the list and bean references stay null until set.
 */
package com.eltalin.xys.net.entry;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyPageResult extends StatusResult {

    private MakeMoneyData data;

    public MakeMoneyData getData() {
        return data;
    }

    public void setData(MakeMoneyData data) {
        this.data = data;
    }

    public static class MakeMoneyData {

        /**
         * chatNoCount, chatTotalCount, chatTotalTime and todayChatTotalCount are independent ints;
         * this class never derives one from another, so keeping them consistent is up to whoever
         * sets them.
         */
        private int chatNoCount;
        private int chatTotalCount;
        private int chatTotalTime;
        /**
         * check, isGoodSeiyuu and isSeiyuu are int flags that read as 0 when unset.
         */
        private int check;
        /**
         * The element type is this class's nested GoodsSeiyuuList; getGoodsSeiyuuList returns the
         * same list object that was set, so changes made through it show up here.
         */
        private List<MakeMoneyData.GoodsSeiyuuList> goodsSeiyuuList;
        private int grade;
        private int isGoodSeiyuu;
        private int isSeiyuu;
        /**
         * surplus is the one String among mostly int values, so it needs parsing before any
         * arithmetic.
         */
        private String surplus;
        private int tariff;
        private int todayChatTotalCount;
        private int voiceLv;
        /**
         * An int here, but a String in LordCenterHeadInformationResult.LordInformation.
         */
        private int voiceTariff;
        /**
         * The accessors getcTotal and setcTotal keep the lowercase c after get and set; renaming
         * the field or the methods changes the bean property name that JavaBeans introspection
         * derives from them.
         */
        private int cTotal;

        public int getChatNoCount() {
            return chatNoCount;
        }

        public void setChatNoCount(int chatNoCount) {
            this.chatNoCount = chatNoCount;
        }

        public int getChatTotalCount() {
            return chatTotalCount;
        }

        public void setChatTotalCount(int chatTotalCount) {
            this.chatTotalCount = chatTotalCount;
        }

        public int getChatTotalTime() {
            return chatTotalTime;
        }

        public void setChatTotalTime(int chatTotalTime) {
            this.chatTotalTime = chatTotalTime;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public List<MakeMoneyData.GoodsSeiyuuList> getGoodsSeiyuuList() {
            return goodsSeiyuuList;
        }

        public void setGoodsSeiyuuList(List<MakeMoneyData.GoodsSeiyuuList> goodsSeiyuuList) {
            this.goodsSeiyuuList = goodsSeiyuuList;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getIsGoodSeiyuu() {
            return isGoodSeiyuu;
        }

        public void setIsGoodSeiyuu(int isGoodSeiyuu) {
            this.isGoodSeiyuu = isGoodSeiyuu;
        }

        public int getIsSeiyuu() {
            return isSeiyuu;
        }

        public void setIsSeiyuu(int isSeiyuu) {
            this.isSeiyuu = isSeiyuu;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        public int getTariff() {
            return tariff;
        }

        public void setTariff(int tariff) {
            this.tariff = tariff;
        }

        public int getTodayChatTotalCount() {
            return todayChatTotalCount;
        }

        public void setTodayChatTotalCount(int todayChatTotalCount) {
            this.todayChatTotalCount = todayChatTotalCount;
        }

        public int getVoiceLv() {
            return voiceLv;
        }

        public void setVoiceLv(int voiceLv) {
            this.voiceLv = voiceLv;
        }

        public int getVoiceTariff() {
            return voiceTariff;
        }

        public void setVoiceTariff(int voiceTariff) {
            this.voiceTariff = voiceTariff;
        }

        public int getcTotal() {
            return cTotal;
        }

        public void setcTotal(int cTotal) {
            this.cTotal = cTotal;
        }

        /**
         * Implements Serializable while MakeMoneyData does not, so a list element can be
         * serialized on its own but MakeMoneyData cannot. It declares no serialVersionUID, so the
         * JVM computes one from the class shape, and adding or changing fields alters that value.
         */
        public static class GoodsSeiyuuList implements Serializable {

            private int dateNum;
            private int id;
            private int starNum;

            public int getDateNum() {
                return dateNum;
            }

            public void setDateNum(int dateNum) {
                this.dateNum = dateNum;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStarNum() {
                return starNum;
            }

            public void setStarNum(int starNum) {
                this.starNum = starNum;
            }
        }
    }
}
