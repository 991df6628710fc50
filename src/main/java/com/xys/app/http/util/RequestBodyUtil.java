/*
 * Turns a param map into an okhttp form body that a request can send.
 */
package com.xys.app.http.util;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Request bodies of the okhttp request stack.
 */
public class RequestBodyUtil {

    /**
     * The params as a form body (application/x-www-form-urlencoded).
     */
    public static RequestBody createFormRequestBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map gives an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty string, because FormBody does not accept null
                // values.
                builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return builder.build();
    }
}
