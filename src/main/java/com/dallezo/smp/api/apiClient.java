/*
 * Builds a Retrofit instance on Constants.weburl with a Gson converter. Its callback executor
 * posts every callback to the main looper, so onResponse and onFailure may touch views.
 */
package com.dallezo.smp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dallezo.smp.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the portal address with Gson replies; callbacks arrive on the main thread.
 */
public class apiClient {

    /**
     * A new Retrofit and Handler are built on each call; the context argument is not used.
     */
    public static Retrofit getClient(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Constants.weburl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting hands the callback to the UI thread's message queue, so it runs
                        // after the code already queued there.
                        main.post(command);
                    }
                })
                .build();
    }
}
