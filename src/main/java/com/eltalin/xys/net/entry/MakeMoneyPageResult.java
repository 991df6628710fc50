package com.eltalin.xys.net.entry;

public class MakeMoneyPageResult {

    public static class MakeMoneyData {

        public static class GoodsSeiyuuList {
        }
    }
}
