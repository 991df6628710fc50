/*
 * Builds and signs request parameters. toQuery turns a field map into a key-sorted query string,
 * and sign hashes that string with the key appended. getSign takes the key from
 * SystemConfigManage, and getEncodeInput packs the user id and current time with their sign into
 * one URL-safe string.
 */
package com.eltalin.xys.util.http;

import android.util.Base64;

import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.util.MD5;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs requests with the sign the server hands out at login (SystemConfigManage.getSign), by the
 * rule SocketEncoder uses: MD5 of "k1=v1&k2=v2...&sign=KEY", upper case, fields in key order.
 */
public class HttpRequestSignUtil {

    /**
     * The fields in key order as "k1=v1&k2=v2".
     */
    public static String toQuery(Map<String, String> fields) {
        StringBuilder query = new StringBuilder();
        // Copying into a TreeMap sorts by the keys' natural String order, so the caller's map
        // order never changes the sign. Upper-case keys sort before lower-case ones, and an empty
        // map gives an empty string.
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(e.getKey()).append('=').append(e.getValue());
        }
        return query.toString();
    }

    public static String sign(Map<String, String> fields, String key) {
        // For fields {b=2, a=1} and key K this hashes "a=1&b=2&sign=K", then upper-cases the
        // digest MD5.md5 returns.
        return MD5.md5(toQuery(fields) + "&sign=" + key).toUpperCase();
    }

    /**
     * The sign of these fields with the signed-in user's key.
     */
    public static String getSign(Map<String, String> fields) {
        return sign(fields, SystemConfigManage.getInstance().getSign());
    }

    /**
     * The "input" a web page of the app gets: the user id and the time in seconds, signed, as
     * URL-safe Base64 of "time=T&uid=U&sign=S".
     */
    public static String getEncodeInput() {
        Map<String, String> fields = new TreeMap<>();
        fields.put("uid", String.valueOf(UserConfigManage.getInstance().getUserId()));
        fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Uses the same query string that was signed, so the encoded text carries exactly the
        // string whose sign follows it, e.g. "time=100&uid=7&sign=S".
        String input = toQuery(fields) + "&sign=" + getSign(fields);
        // URL_SAFE swaps "+" and "/" for "-" and "_", NO_WRAP drops line breaks and NO_PADDING
        // drops trailing "=", so the result needs no URL escaping.
        return Base64.encodeToString(input.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
