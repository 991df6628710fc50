/*
 * Adds no fields to StatusResult; its nested EmojiData just holds one name string, null until set.
 */
package com.eltalin.xys.net.entry;

public class EmojiListResult extends StatusResult {

    public static class EmojiData {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
