/*
 * Builds a multipart/form-data POST body by hand: one part per form field, then at most one file
 * part, then the closing delimiter. getBodyContentType and getBody must use the same boundary,
 * which is fixed once per request. The whole body, file included, is assembled in memory before
 * Volley sends it. The answer is decoded to text and handed to the listener.
 */
package libcore.io;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A volley POST that uploads one file with form fields as multipart/form-data and hands on the
 * answer as a string.
 */
public class MultiPartRequest extends Request<String> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Set once when the request is built, so the header and every delimiter in the body carry the
     * same value.
     */
    private final String mBoundary = "----MultiPart" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mFileParamName;
    private final File mFile;
    private final Map<String, ?> mParams;

    public MultiPartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String fileParamName, File file, Map<String, ?> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFileParamName = fileParamName;
        mFile = file;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        // Must name the same boundary that getBody writes, or the server cannot split the parts.
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        // The file is read in full into this buffer, so the body's size is the file size plus the
        // part headers.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, ?> e : mParams.entrySet()) {
                    // Each field is a delimiter line, a Content-Disposition header, a blank line,
                    // then its value and CRLF.
                    write(body, "--" + mBoundary + "\r\n");
                    write(body, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                    write(body, (e.getValue() == null ? "" : String.valueOf(e.getValue())) + "\r\n");
                }
            }
            // Without a file the body holds only the fields and the closing delimiter.
            if (mFile != null) {
                write(body, "--" + mBoundary + "\r\n");
                write(body, "Content-Disposition: form-data; name=\"" + mFileParamName + "\"; filename=\"" + mFile.getName() + "\"\r\n");
                write(body, "Content-Type: application/octet-stream\r\n\r\n");
                // Copied in 8 KB chunks until read returns -1; the stream is closed even when a
                // read fails.
                InputStream in = new FileInputStream(mFile);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // The CRLF ends the file data so that the closing delimiter starts on its own
                // line.
                write(body, "\r\n");
            }
            // The trailing "--" marks the last delimiter of the body.
            write(body, "--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // Read errors are rethrown unchecked because this override cannot declare IOException.
            throw new IllegalStateException("cannot read " + mFile, e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Header lines, names and field values are all encoded as UTF-8.
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset falls back to UTF-8, so this request always succeeds once an
            // answer arrives.
            text = new String(response.data, UTF_8);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
