/*
 * Holds the fluent setters shared by GET and POST builders. Each setter returns this so calls
 * chain. Params and headers stay null until first used. Subclasses turn the collected fields into
 * a concrete request in build().
 */
package com.xys.app.http.builder;

import com.xys.app.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects url, tag, params and headers of one request; build() makes the call.
 */
public abstract class BaseBuilder implements IBuilder {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public BaseBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public BaseBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseBuilder addHeader(String key, String val) {
        if (headers == null) {
            // LinkedHashMap keeps insertion order, so headers are sent in the order they were
            // added.
            headers = new LinkedHashMap<>();
        }
        // A repeated key replaces the earlier value.
        headers.put(key, val);
        return this;
    }

    @Override
    public BaseBuilder addParam(String key, String val) {
        if (params == null) {
            // LinkedHashMap keeps insertion order, so params go into the query or form in the
            // order they were added.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public BaseBuilder setParams(Map<String, String> mapParam) {
        // Replaces any params added earlier and keeps the caller's map itself, so later addParam
        // calls write into that map.
        params = mapParam;
        return this;
    }

    @Override
    public BaseBuilder addParams(Map<String, String> mapParam) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // Merges into the existing params, with later keys overwriting earlier ones. A null
        // mapParam throws NullPointerException.
        params.putAll(mapParam);
        return this;
    }

    public abstract RequestCall build();
}
