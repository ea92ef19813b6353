/*
 * Builds OkHttp requests for the app's Api and runs them on OkGo's shared client. sendGet and
 * sendPost first copy the parameters into a TreeMap with the stored token added, then send(); the
 * answer is parsed by answer(), which caches successful envelopes and posts callbacks to the main
 * thread. When the network call fails, send() replays the last cached answer for the same key if
 * there is one. downLoadGet bypasses the envelope and writes the raw body to a file.
 */
package com.xinhongdian.lib_base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Sends Api calls through OkGo's client on a background thread and answers on the main thread.
 * The system property "api.host" (unset by default) replaces the host https://www.api-host.example.
 */
public class Request {
    /**
     * Prefix that host() swaps for the system property "api.host"; URLs that do not start with it
     * are sent unchanged.
     */
    private static final String HOST = "https://www.api-host.example";
    private final Context context;
    /**
     * Every callback is posted through this handler, so callers may touch views from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Optional hook fired before onFailedCall when the server returns status 401.
     */
    private IReLogin iReLogin;

    public interface IReLogin {
        void onRelogin(int status, String msg);
    }

    public Request(Context context) {
        this.context = context;
    }

    public void setiReLogin(IReLogin iReLogin) {
        this.iReLogin = iReLogin;
    }

    public void sendGet(String url, Map<String, Object> map, ARequstCall<BaseBack> call) {
        // Adds the token and sorts the keys, so the query string and the cache key have the same
        // order for equal maps.
        TreeMap<String, Object> params = withToken(map);
        HttpUrl.Builder builder = HttpUrl.get(host(url)).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Values are converted with String.valueOf, so a null value is sent as the text
            // "null".
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        // The cache key is the caller's URL followed by the TreeMap text, for example url +
        // "{mobile=1, token=t}", so a different token gives a separate cache entry.
        send(new okhttp3.Request.Builder().url(builder.build()).build(), url + params, call);
    }

    /** Form-urlencoded, or multipart when a value is a File (then the answer is not cached). */
    public void sendPost(String url, Map<String, Object> map, ARequstCall<BaseBack> call) {
        TreeMap<String, Object> params = withToken(map);
        boolean hasFile = false;
        for (Object value : params.values()) {
            // One File value is enough to switch the whole body to multipart.
            hasFile |= value instanceof File;
        }
        RequestBody body;
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    multipart.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                } else {
                    // Parts that are not files go in as text, in the same sorted order as the
                    // keys.
                    multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        // Multipart posts pass a null key, so send() neither stores nor replays a cached answer
        // for them.
        send(new okhttp3.Request.Builder().url(host(url)).post(body).build(), hasFile ? null : url + params, call);
    }

    /** Streams the body of a GET into dir/fileName. */
    public void downLoadGet(String url, String dir, String fileName, final IBaseRequestImp<File> imp) {
        final File file = new File(dir, fileName);
        okhttp3.Request request = new okhttp3.Request.Builder().url(host(url)).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                handler.post(() -> imp.onRequestError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // on an HTTP error.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        handler.post(() -> imp.onRequestError(r.code(), r.message()));
                        return;
                    }
                    // The file is created or overwritten; a write error reaches the catch below
                    // and is reported with status -1.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(r.body().source());
                    }
                    handler.post(() -> imp.onRequestSuccess(file));
                } catch (IOException e) {
                    handler.post(() -> imp.onRequestError(-1, e.getMessage()));
                }
            }
        });
    }

    /**
     * Copies map, so the caller's map, such as LibApi's reused one, never receives the token.
     */
    private TreeMap<String, Object> withToken(Map<String, Object> map) {
        TreeMap<String, Object> params = new TreeMap<>(map);
        String token = SPUtil.getString(context, "apptoken", "apptoken_key");
        // An empty or missing token (SPUtil returns "") adds no token parameter.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    private static String host(String url) {
        String host = System.getProperty("api.host");
        // With api.host set to H, HOST + "/user/login" becomes H + "/user/login".
        if (!TextUtils.isEmpty(host) && url.startsWith(HOST)) {
            return host + url.substring(HOST.length());
        }
        return url;
    }

    /** cacheKey: where OkGo keeps the last good answer (REQUEST_FAILED_READ_CACHE); null for none. */
    private void send(okhttp3.Request request, final String cacheKey, final ARequstCall<BaseBack> call) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Network failures and body-read errors both try the cache before reporting -1.
                String cached = OkGo.getInstance().getCache(cacheKey);
                if (cached != null) {
                    // The replayed answer is passed with a null key, so it is not written back to
                    // the cache.
                    answer(cached, null, call);
                } else {
                    handler.post(() -> call.onFailedCall(-1, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // HTTP errors report the status code and skip the cache, unlike network
                        // failures.
                        handler.post(() -> call.onFailedCall(r.code(), r.message()));
                        return;
                    }
                    answer(r.body().string(), cacheKey, call);
                } catch (IOException e) {
                    // A failure while reading the body is handled like a network failure, so the
                    // cache fallback applies.
                    onFailure(c, e);
                }
            }
        });
    }

    private void answer(String json, String cacheKey, final ARequstCall<BaseBack> call) {
        final BaseBack back;
        try {
            // Gson returns null for an empty body; this turns that into the same failure path as
            // malformed JSON.
            back = gson.fromJson(json, BaseBack.class);
            if (back == null) {
                throw new JsonParseException("empty answer");
            }
        } catch (RuntimeException e) {
            handler.post(() -> call.onFailedCall(-1, e.getMessage()));
            return;
        }
        // Only status 200 envelopes are cached, and only when this answer came from the network
        // with a key.
        if (back.getStatus() == 200 && cacheKey != null) {
            OkGo.getInstance().putCache(cacheKey, json);
        }
        handler.post(() -> {
            if (back.getStatus() == 200) {
                call.onSuccessCall(back);
                return;
            }
            // The relogin hook runs first; the caller still gets onFailedCall with the same status
            // and message.
            if (back.getStatus() == 401 && iReLogin != null) {
                iReLogin.onRelogin(back.getStatus(), back.getMsg());
            }
            call.onFailedCall(back.getStatus(), back.getMsg());
        });
    }
}
