/*
 * Holds one built okhttp3.Request and its id. execute enqueues the request on the shared client,
 * so it runs asynchronously and a new Call is made on each execute. parseNetworkResponse runs on
 * OkHttp's thread; onResponse or onError then runs on the main thread through the OkHttpUtils
 * delivery executor.
 */
package com.oblator.lenovodvr.re.hr03.http.request;

import com.oblator.lenovodvr.re.hr03.http.OkHttpUtils;
import com.oblator.lenovodvr.re.hr03.http.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Runs a built request on OkHttp's threads and reports to the callback on the main thread.
 */
public class RequestCall {
    private final okhttp3.Request request;
    private final int id;

    public RequestCall(okhttp3.Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public <T> void execute(final Callback<T> callback) {
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx reply becomes an IOException, so it reaches onError the same way a
                    // network failure does; a 404, for example, gives "request failed, code 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, code " + response.code());
                    }
                    // Parsing runs here, before finally closes the response, so the body can still
                    // be read. A parse exception also goes to onError.
                    final T result = callback.parseNetworkResponse(response, id);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (final Exception e) {
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                } finally {
                    // The response is closed before the posted onResponse runs, so the parsed
                    // result must not depend on reading the body later.
                    response.close();
                }
            }
        });
    }
}
