/*
 * Checks the pinyin sorting of country names. CharacterParserUtil turns a name into a lower-case
 * pinyin key, and GetCountryNameSort maps that key to an upper-case group letter.
 * CountryComparator then orders CountrySortModel rows by letter first and key second. The model
 * helper builds each row from its key and then derives the letter from that same key, so the two
 * values the comparator reads always agree.
 */
package com.eltalin.xys.util.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountrySortTest {

    /** A Chinese name sorts by its pinyin, and groups under the pinyin's first letter. */
    @Test
    public void chineseNamesGetPinyinKeyAndLetter() {
        CharacterParserUtil parser = new CharacterParserUtil();
        GetCountryNameSort letters = new GetCountryNameSort();
        assertEquals("zhongguo", parser.getSelling("\u4e2d\u56fd"));
        assertEquals("Z", letters.getSortLetterBySortKey(parser.getSelling("\u4e2d\u56fd")));
        // A key that starts with a digit goes to the "#" group instead of a letter.
        assertEquals("#", letters.getSortLetterBySortKey("1abc"));
        // An empty key gives null rather than "#", so a row built from an empty name has no group
        // letter.
        assertNull(letters.getSortLetterBySortKey(""));
    }

    /** The list runs A to Z by letter, then by key, with "#" last. */
    @Test
    public void comparatorOrdersByLetterThenKeyWithHashLast() {
        List<CountrySortModel> list = new ArrayList<>();
        list.add(model("\u4e2d\u56fd", "+86"));      // zhongguo
        list.add(model("\u6fb3\u95e8", "+853"));     // aomen
        list.add(model("9 Islands", "+1"));          // #
        list.add(model("\u5fb7\u56fd", "+49"));      // deguo
        list.add(model("\u5965\u5730\u5229", "+43")); // aodili
        // The letters are A, A, D, Z, #. The two A rows tie on letter and split on key: "aodili"
        // comes before "aomen" because d precedes m. That gives +43, +853, +49, +86, with the
        // digit-led name last.
        Collections.sort(list, new CountryComparator());
        assertEquals("+43", list.get(0).countryNumber);
        assertEquals("+853", list.get(1).countryNumber);
        assertEquals("+49", list.get(2).countryNumber);
        assertEquals("+86", list.get(3).countryNumber);
        assertEquals("+1", list.get(4).countryNumber);
    }

    private static CountrySortModel model(String name, String number) {
        String key = new CharacterParserUtil().getSelling(name);
        CountrySortModel m = new CountrySortModel(name, number, key);
        // The letter is set after construction from the same key the row was built with.
        m.sortLetters = new GetCountryNameSort().getSortLetterBySortKey(key);
        return m;
    }
}
