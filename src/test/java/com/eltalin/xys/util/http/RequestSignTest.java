/*
 * Pins down request signing. MD5.md5 must give the standard lower-case hex digest.
 * HttpRequestSignUtil must build a query string sorted by key and sign it by appending "&sign="
 * plus the key, then upper-casing the MD5. The same two fields are put into two maps in opposite
 * orders, which shows the signature depends only on the keys and values.
 */
package com.eltalin.xys.util.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eltalin.xys.util.MD5;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSignTest {

    /** MD5 is the 32 lower-case hex digits of the UTF-8 bytes (passwords are sent this way). */
    @Test
    public void md5IsLowerCaseHex() {
        // The first two are the well-known MD5 vectors for "abc" and the empty string; the third
        // pins the digest of two non-ASCII characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.md5(""));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5.md5("\u4e2d\u6587"));
    }

    /** The sign is MD5("k1=v1&k2=v2&sign=KEY") in upper case, fields in key order whatever order they came in. */
    @Test
    public void signCoversTheFieldsInKeyOrderAndTheKey() {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("uid", "7");
        a.put("action", "xys_home_info");
        // A HashMap has no set iteration order, so matching the LinkedHashMap's signature shows
        // that sign sorts the keys itself.
        Map<String, String> b = new HashMap<>();
        b.put("action", "xys_home_info");
        b.put("uid", "7");
        String expected = MD5.md5("action=xys_home_info&uid=7&sign=KEY").toUpperCase();
        assertEquals("action=xys_home_info&uid=7", HttpRequestSignUtil.toQuery(a));
        assertEquals(expected, HttpRequestSignUtil.sign(a, "KEY"));
        assertEquals(expected, HttpRequestSignUtil.sign(b, "KEY"));
        // A different key must change the result, so the key is part of what gets hashed.
        assertEquals(false, expected.equals(HttpRequestSignUtil.sign(a, "OTHER")));
    }
}
