/*
 * Lazily built singleton holding one OkHttpClient with default settings and an Executor that posts
 * each Runnable to a main-looper Handler. RequestCall uses that executor to bring callbacks to the
 * main thread.
 */
package com.oblator.lenovodvr.re.hr03.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app and the delivery that hands callbacks to the main thread.
 */
public class OkHttpUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Executor mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        // The Handler is bound to the main looper rather than the caller's looper, so the
        // constructor may run on any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        mDelivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public Executor getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
