package com.oblator.lenovodvr.re.hr03.http.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method; its body is the given body, else the content as plain text, else none.
 * The params are not sent (a builder puts them where its method wants them).
 */
public class OtherRequest {
    private final Request request;
    private final int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.id = id;
        // A given body wins over content; with neither, the request is sent without a body.
        if (requestBody == null && content != null) {
            requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // OkHttp's method() throws when GET or HEAD is given a body, or when POST or PUT has none.
        Request.Builder builder = new Request.Builder().url(url).tag(tag).method(method, requestBody);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        request = builder.build();
    }

    public RequestCall build() {
        return new RequestCall(request, id);
    }
}
