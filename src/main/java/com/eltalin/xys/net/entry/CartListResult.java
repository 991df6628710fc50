/*
 * Response extending StatusResult with a list of CartGoods rows and one Advertise object. Each row
 * holds a name, an image string, an int itemId and quantity, a float price and a selected flag.
 * The Advertise object holds content and link strings plus an int linkType. The two nested types
 * are independent and are filled through their own setters.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CartListResult extends StatusResult {
    private List<CartGoods> data;
    /**
     * Null until setAds is called, so callers must check it before reading content or link.
     */
    private Advertise ads;

    public List<CartGoods> getData() {
        return data;
    }

    public void setData(List<CartGoods> data) {
        this.data = data;
    }

    public Advertise getAds() {
        return ads;
    }

    public void setAds(Advertise ads) {
        this.ads = ads;
    }

    public static class CartGoods {
        private String goodsName;
        private String goodsImg;

        private int itemId;
        private int num;
        /**
         * Stored as a float, so decimal prices are kept as the nearest binary value; 19.99, for
         * example, is not held exactly.
         */
        private float price;
        /**
         * Defaults to false, so rows start unselected unless setSelected(true) is called.
         */
        private boolean selected;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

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
    }

    public static class Advertise {
        private String content;
        /**
         * Reads 0 when never set; the content and link strings read null.
         */
        private int linkType;
        private String link;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
