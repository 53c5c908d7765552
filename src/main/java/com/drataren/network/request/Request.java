/*
 * Subclasses give the method, URL and parameters. inFlight turns them into one OkHttp call, parses
 * a successful body into the given Response class and hands it, or any failure, to the listener
 * set beforehand. Headers are built anew for each call, and each call gets its own client derived
 * from the shared one with this request's timeouts. setListener and the timeout setters therefore
 * only affect calls started after them.
 */
package com.drataren.network.request;

import android.os.Build;
import android.text.TextUtils;

import com.drataren.core.DrataRen;
import com.drataren.core.util.SharedUtil;
import com.drataren.network.exception.TestException;
import com.drataren.network.model.Callback;
import com.drataren.network.model.OriginThreadCallback;
import com.drataren.network.model.Response;
import com.drataren.network.util.NetworkConst;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * One call to a server: method() 0 sends params() as the query of a GET, 1 as a form POST. A reply
 * with an error status reaches onFailure as a TestException carrying its body, a failed connection
 * as its IOException. Callbacks run on the main thread, an OriginThreadCallback on the request's.
 */
public abstract class Request {
    /**
     * Shared, so the clients derived from it with newBuilder share its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Callback listener;
    private int connectTimeout = 15;
    private int readTimeout = 15;
    private int writeTimeout = 15;

    public abstract int method();

    public abstract String url();

    public abstract Map<String, String> params();

    public abstract void listen(Callback listener);

    /**
     * The saved token is read on every call, so a token saved after login applies to the next
     * request. With "abc" saved the header is "Bearer abc"; with none saved, no Authorization
     * header is sent.
     */
    public Headers.Builder headers(Headers.Builder builder) {
        builder.add(NetworkConst.HEADER_USER_AGENT, NetworkConst.HEADER_USER_AGENT_VALUE);
        String token = SharedUtil.read("access_token", "");
        if (!TextUtils.isEmpty(token)) {
            builder.add(NetworkConst.HEADER_AUTHORIZATION, "Bearer " + token);
        }
        return builder;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void connectTimeout(int seconds) {
        connectTimeout = seconds;
    }

    public void readTimeout(int seconds) {
        readTimeout = seconds;
    }

    public void writeTimeout(int seconds) {
        writeTimeout = seconds;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public void inFlight(final Class<? extends Response> modelClass) {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().headers(headers(new Headers.Builder()).build());
        // Any value other than 0 takes the POST branch, 2 included.
        if (method() == 0) {
            // The parameters are encoded and appended after any query the URL already carries. A
            // URL that HttpUrl cannot parse throws here, before any call is made.
            HttpUrl.Builder url = HttpUrl.get(url()).newBuilder();
            for (Map.Entry<String, String> param : params().entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            request.url(url.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params().entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            request.url(url()).post(form.build());
        }
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
        // Captured now, so a setListener after inFlight does not change where this call's result
        // goes.
        final Callback callback = listener;
        client.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                try {
                    // The body is read before the status check so an error reply's body becomes
                    // the exception message. A failed read lands in the catch.
                    String body = reply.body().string();
                    if (!reply.isSuccessful()) {
                        fail(callback, new TestException(body));
                        return;
                    }
                    // A body that isn't JSON for the model class throws here and reaches
                    // onFailure. An empty body makes Gson return null, which onResponse then
                    // receives.
                    final Response model = new Gson().fromJson(body, modelClass);
                    deliver(callback, new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(model);
                        }
                    });
                } catch (Exception e) {
                    // With an OriginThreadCallback, onResponse runs inside this try, so an
                    // exception it throws is also reported through onFailure.
                    fail(callback, e);
                }
            }
        });
    }

    private static void fail(final Callback callback, final Exception e) {
        deliver(callback, new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    /**
     * All other callbacks are posted to DrataRen's handler and run later on that handler's thread,
     * after this OkHttp thread has moved on.
     */
    private static void deliver(Callback callback, Runnable call) {
        if (callback instanceof OriginThreadCallback) {
            call.run();
        } else {
            DrataRen.getHandler().post(call);
        }
    }
}
