/*
 * Sets up process-wide services when the application starts and keeps the font scale at the
 * default. onCreate stores the instance in a static field for getInstans, then configures logging,
 * the OkGo HTTP client, app status tracking, the notification helper, the X5 web environment and
 * the ad holder, in that order. getResources resets any non-default font scale on every call, and
 * onConfigurationChanged calls it before passing the change on.
 */
package com.fenleno.esystudy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.fenleno.esystudy.helper.NotificationHelper;
import com.fenleno.esystudy.managers.AppStatusManager;
import com.fenleno.esystudy.utils.TTAdManagerHolder;
import com.tencent.smtt.sdk.QbSdk;

public class App extends Application {
    private static App app;
    private NotificationHelper helper;

    public static App getInstans() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstans returns null until this assignment has run.
        app = (App) getApplicationContext();
        LogUtils.getLogConfig().configAllowLog(true).configShowBorders(true);
        initOkgo();
        AppStatusManager.init(this);
        helper = NotificationHelper.getInstance();
        QbSdk.initX5Environment(this, null);
        TTAdManagerHolder.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the scale before the superclass handles the new
        // configuration.
        if (newConfig.fontScale != 1) getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //非默认值
        if (res.getConfiguration().fontScale != 1) {
            // setToDefaults resets every field, not only fontScale, so a scale of 1.3 goes back to
            // 1 together with the other settings.
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initOkgo() {
        //必须调用初始化
        OkGo.init(this);
        // A failure while configuring is printed and swallowed, so startup continues with whatever
        // settings were already applied.
        try {
            OkGo.getInstance()
                    .setConnectTimeout(60000)  //全局的连接超时时间
                    .setReadTimeOut(60000)     //全局的读取超时时间
                    .setWriteTimeOut(60000)    //全局的写入超时时间
                    .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .setCacheTime(-1)
                    .setRetryCount(1)
                    .setCookieStore(new PersistentCookieStore());//cookie持久化存储
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
