package com.oblator.lenovodvr.re.hr03.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a RequestCall reports: parseNetworkResponse runs on OkHttp's thread, the rest on the main
 * thread.
 */
public abstract class Callback<T> {

    /**
     * Download progress from 0 to 1; does nothing unless overridden.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * The response is closed as soon as this returns, so the body must be read here.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
