/*
 * Builds a GET request. When params were set, each pair is appended to the url as a query
 * parameter in the map's iteration order, and the resulting url goes to an OtherRequest with no
 * body.
 */
package com.oblator.lenovodvr.re.hr03.http.builder;

import com.oblator.lenovodvr.re.hr03.http.request.OtherRequest;
import com.oblator.lenovodvr.re.hr03.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET whose params go into the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        String fullUrl = url;
        if (params != null) {
            // HttpUrl.get throws IllegalArgumentException for a url it cannot parse, so a bad url
            // fails here in build.
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            fullUrl = builder.build().toString();
        }
        return new OtherRequest(null, null, "GET", fullUrl, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Replaces the whole map, discarding pairs added earlier with addParams.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            // LinkedHashMap keeps insertion order, so the query lists keys in the order addParams
            // was called; a repeated key replaces the earlier value.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
