package com.oblator.lenovodvr.re.hr03.http.builder;

import com.oblator.lenovodvr.re.hr03.http.request.RequestCall;

import java.util.Map;

/**
 * What every request builder holds; build() turns it into a RequestCall.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    /**
     * The tag and headers go into the request unchanged, and id comes back in every Callback call.
     */
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        // The unchecked cast lets chained calls return the concrete builder type.
        return (T) this;
    }

    public abstract RequestCall build();
}
