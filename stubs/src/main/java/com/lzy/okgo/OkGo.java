// Stand-in for OkGo (com.lzy.okgo): holds one OkHttp client built from the settings the app makes
// (timeouts, retry count, cookie store) and an in-memory store of last good answers for CacheMode.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;
    private Application context;
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private volatile int retryCount;
    private final Map<String, Cached> cache = new ConcurrentHashMap<>();

    private OkGo() {
        // Retries a call that failed with an IOException up to retryCount more times.
        builder.addInterceptor(chain -> {
            for (int i = 0; ; i++) {
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    if (i >= retryCount) {
                        throw e;
                    }
                }
            }
        });
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static void init(Application app) {
        getInstance().context = app;
    }

    public Context getContext() {
        return context;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    public synchronized OkGo setConnectTimeout(long ms) {
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long ms) {
        builder.readTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long ms) {
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setCookieStore(CookieJar cookieJar) {
        builder.cookieJar(cookieJar);
        client = null;
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** How long a stored answer stays usable in ms; -1 means for ever. */
    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public void putCache(String key, String body) {
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
            cache.put(key, new Cached(body));
        }
    }

    /** The last good answer stored under key, or null (no key, no entry, expired, or caching off). */
    public String getCache(String key) {
        Cached c = key == null || cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE ? null : cache.get(key);
        if (c == null || (cacheTime >= 0 && System.currentTimeMillis() - c.time > cacheTime)) {
            return null;
        }
        return c.body;
    }

    private static class Cached {
        final long time = System.currentTimeMillis();
        final String body;

        Cached(String body) {
            this.body = body;
        }
    }
}
