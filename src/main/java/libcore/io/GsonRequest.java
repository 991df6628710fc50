/*
 * Turns a form-field request into a Volley request whose JSON answer Gson reads into the given
 * class. The constructor copies the caller's fields into string form once, Volley reads them back
 * through getParams, and parseNetworkResponse turns the raw bytes into the typed result or a
 * ParseError before deliverResponse hands a success to the listener.
 */
package libcore.io;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A volley request that sends form fields and parses the JSON answer with Gson into a class.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson mGson = new Gson();
    /**
     * Target type of the answer; String.class skips Gson and delivers the body text unchanged.
     */
    private final Class<T> mClass;
    private final Map<String, String> mParams = new HashMap<>();
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, Map<String, ?> params, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClass = clazz;
        mListener = listener;
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Every value becomes its String.valueOf text and a null value becomes an empty
                // field, so the map holds no nulls; a null params map leaves the request without
                // fields.
                mParams.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = mClass == String.class ? (T) json : mGson.fromJson(json, mClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // A body Gson cannot read becomes a ParseError for the error listener, and the success
            // listener is not called.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
