/*
 * Checks chat text against a word list and reports the first word found.
 */
package com.eltalin.xys.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Text checks of the chat input.
 */
public class EmojiUtil {

    /**
     * Words a chat text may not contain. The code holds no source for them (no caller reads a
     * list from resources or from the server), so the list is empty and every text passes.
     */
    private static final List<String> KEY_WORDS = new ArrayList<String>();

    /**
     * The first banned word that text contains, or null when it contains none.
     */
    public static String containKeyWords(String text) {
        // Null text passes as containing no word.
        if (text == null) {
            return null;
        }
        // Matching is a plain, case-sensitive substring test, and the first word in list order
        // wins.
        for (String keyWord : KEY_WORDS) {
            if (text.contains(keyWord)) {
                return keyWord;
            }
        }
        return null;
    }
}
