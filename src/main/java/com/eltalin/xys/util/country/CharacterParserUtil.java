/*
 * Converts text to lower-case ASCII pinyin with an ICU transliterator. The transliterator is
 * created on first use and kept for later calls on the same instance.
 */
package com.eltalin.xys.util.country;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin, to sort and group names alphabetically.
 */
public class CharacterParserUtil {

    private Transliterator mTransliterator;

    /**
     * The pinyin of the text in lower case without tones or spaces ("中国" gives "zhongguo");
     * characters that are not Chinese stay as they are (letters lower-cased).
     */
    public String getSelling(String text) {
        if (text == null) {
            // Null gives an empty string, so sort keys built from it are never null.
            return "";
        }
        if (mTransliterator == null) {
            // The chain turns Han into Latin with tone marks, strips the marks to ASCII, then
            // lower-cases the result.
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        // The transliterator separates syllables with spaces ("zhong guo"), and these are removed
        // here.
        return mTransliterator.transliterate(text).replace(" ", "");
    }
}
