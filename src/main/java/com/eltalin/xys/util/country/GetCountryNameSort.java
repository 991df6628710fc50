/*
 * Maps a country's sort key to the single index letter the list groups that country under.
 */
package com.eltalin.xys.util.country;

import java.util.Locale;

/**
 * Index letters of the country list.
 */
public class GetCountryNameSort {

    /**
     * The upper-case first letter of the sort key, "#" when it starts with no letter A-Z, null for
     * an empty key.
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().length() == 0) {
            return null;
        }
        // Locale.US keeps upper-casing the same in every device language; " zambia" gives "Z", and
        // "1x" gives "#".
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.US);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
