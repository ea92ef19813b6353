// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk) entry point: init keeps one
// TTAdManager for the app named in the config. The stand-in never shows ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "ad stand-in started for " + config.appName + " (" + config.appId + "), no ads served");
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
