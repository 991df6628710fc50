/*
 * Orders CountrySortModel entries for an indexed list, by group letter first and pinyin key
 * second.
 */
package com.eltalin.xys.util.country;

import java.util.Comparator;

/**
 * Orders countries by index letter A-Z with "#" (and no letter) last, then by sort key.
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel a, CountrySortModel b) {
        boolean aOther = a.sortLetters == null || "#".equals(a.sortLetters);
        boolean bOther = b.sortLetters == null || "#".equals(b.sortLetters);
        // This rule is needed because "#" has a lower character code than "A" and would otherwise
        // sort first.
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        if (!aOther) {
            int byLetter = a.sortLetters.compareTo(b.sortLetters);
            if (byLetter != 0) {
                return byLetter;
            }
        }
        // Null keys count as empty, so such models come first within their group.
        String ka = a.countrySortKey == null ? "" : a.countrySortKey;
        String kb = b.countrySortKey == null ? "" : b.countrySortKey;
        return ka.compareTo(kb);
    }
}
