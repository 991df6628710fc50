/*
 * Sends one blocking HTTP request per call of request(), so it must run off the main thread. The
 * URL gets the query params first. The headers are then applied, and the form body, if there is
 * one, is streamed in chunks with progress reports. The reply is read whole as UTF-8 text and
 * returned with the status code. The connection is always disconnected before the method returns
 * or throws.
 */
package com.telnora.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP requests of the SDK over HttpURLConnection.
 */
public class HttpRequest2 {

    /**
     * Sends a request to url: a POST of postParams as form fields when there are any, else a GET.
     *
     * @param headers     extra request headers, may be null
     * @param queryParams added to the URL's query, may be null
     * @param listener    told the upload progress 0..100 of the form body, may be null
     * @param postParams  form fields, may be null
     * @return {Integer status code, String response body}
     */
    public static Object[] request(Map<String, String> headers, Map<String, String> queryParams,
                                   Callbacks.ProgressListener listener, Map<String, String> postParams, String url)
            throws IOException {
        String target = url;
        if (queryParams != null && !queryParams.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + encode(queryParams);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // A null or empty postParams map leaves the method as the default GET and writes no
            // body.
            if (postParams != null && !postParams.isEmpty()) {
                byte[] body = encode(postParams).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The exact length is declared up front, so the body streams as written instead of
                // being buffered whole, and the progress counts track the actual writes.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                int chunk = 4096;
                for (int off = 0; off < body.length; off += chunk) {
                    int len = Math.min(chunk, body.length - off);
                    out.write(body, off, len);
                    if (listener != null) {
                        // Reports the share of bytes written so far. For a 10000-byte body the
                        // chunks end at 4096, 8192 and 10000, giving 40, 81 and 100, because
                        // integer division rounds down.
                        listener.onProgress((off + len) * 100 / body.length);
                    }
                }
                out.close();
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above are read from the error stream. That stream may be null, and
            // then the body text stays "".
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buffer.write(b, 0, n);
                }
                in.close();
                text = buffer.toString("UTF-8");
            }
            return new Object[]{code, text};
        } finally {
            // Runs on both success and exception, so a failed read or write still releases the
            // connection.
            conn.disconnect();
        }
    }

    /**
     * Joins the params as key=value pairs separated by '&', in the map's iteration order. Keys and
     * values are URL-encoded as UTF-8, so a space becomes "+", and a null value is sent as an
     * empty string.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
              .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
