/*
 * Hashes a string with MessageDigest and renders the digest in hex.
 */
package com.eltalin.xys.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes, as 32 lower-case hex digits.
 */
public class MD5 {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text throws here. UTF-8 gives the same hash on every device whatever its
            // default charset.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte yields two digits, high nibble first. The 0xf mask drops the sign, so
                // byte 0xA5 gives "a5", and 0x05 keeps its leading "0".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
