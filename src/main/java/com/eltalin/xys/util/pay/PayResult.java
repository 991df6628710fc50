/*
 * Walks the ";"-separated parts of the answer and keeps, for each of the three known keys, the
 * text between "={" and the last "}". Unknown parts are skipped. A key that is not found, or a
 * null answer, leaves its field null.
 */
package com.eltalin.xys.util.pay;

/**
 * Alipay's answer string "resultStatus={9000};memo={...};result={...}" taken apart.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf('}');
        // For "memo={abc}", the prefix "memo={" is 6 characters and the last "}" is at 9, giving
        // "abc". "memo={}" gives an empty string, and a part without the braces gives null.
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
