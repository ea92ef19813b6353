package com.fenleno.esystudy.utils.webutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * Object the article page reaches as window.injectedObject.
 */
public class MyJavascriptInterface {
    private final Context context;

    public MyJavascriptInterface(Context context) {
        this.context = context;
    }

    /**
     * Called by page scripts (on the WebView's JS thread); the toast is shown on the main thread.
     */
    @JavascriptInterface
    public void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
