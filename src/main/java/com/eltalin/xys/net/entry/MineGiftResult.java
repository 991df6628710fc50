/*
 * Declares only a nested bean holding one assetsFlowers string; the outer class has no fields and
 * no superclass beyond Object.
 */
package com.eltalin.xys.net.entry;

public class MineGiftResult {

    public static class MineGift {

        private String assetsFlowers;

        public String getAssetsFlowers() {
            return assetsFlowers;
        }

        public void setAssetsFlowers(String assetsFlowers) {
            this.assetsFlowers = assetsFlowers;
        }
    }
}
