/*
 * Carries one GoodDetail object rather than a list: name, image and description strings, a price
 * string, and the ints sales, commentCount and isCollect.
 */
package com.eltalin.xys.net.entry;

public class GoodDetailResult extends StatusResult {
    private GoodDetail data;

    public GoodDetail getData() {
        return data;
    }

    public void setData(GoodDetail data) {
        this.data = data;
    }

    public static class GoodDetail {
        private String goodsName;
        private String goodsImg;
        /**
         * price is a String, unlike the int counters below it, so arithmetic on it needs parsing
         * first.
         */
        private String price;
        private int sales;
        /**
         * commentCount is a stored number, not the size of any comment list held here, so it can
         * differ from how many comments a separate request returns.
         */
        private int commentCount;
        /**
         * isCollect is an int, not a boolean, and nothing here limits it to particular values.
         */
        private int isCollect;
        private String goodsDesc;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }
    }
}
