/*
 * Tracks application-wide state from activity lifecycle callbacks: which activity was last created
 * or resumed, whether any activity is visible, and a status code set by callers. init creates the
 * single instance with the Application, which registers it for callbacks, and getInstance returns
 * it afterwards. reInitApp resets the status to normal and relaunches the login screen.
 */
package com.fenleno.esystudy.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.apkfuns.logutils.LogUtils;
import com.fenleno.esystudy.activitys.login.LoginActivity;

public class AppStatusManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until init runs; getInstance returns this field as is, so callers before init get null.
     */
    public static AppStatusManager mAppStatusManager;
    private Application application;
    /**
     * Key 用于退到后台执行的相关逻辑
     */
    public static final String KEY_HOME_ACTION = "key_home_action";
    /**
     * 回到首页
     */
    public static final int ACTION_BACK_TO_HOME = 11;
    /**
     * 重启应用
     */
    public static final int ACTION_RESTART_APP = 12;
    /**
     * app被踢出的action
     */
    public static final int ACTION_KICK_OUT = 13;
    /**
     * 退出登录
     */
    public static final int ACTION_LOGOUT = 14;
    /**
     * 被踢出
     */
    public static final int STATUS_KICK_OUT = 1;
    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 2;
    /**
     * 强制登出
     */
    public static final int STATUS_LOGOUT = 3;

    public static final int STATUS_OFFLINE = 4;

    public static final int STATUS_ONLINE = 5;

    /**
     * 被强制杀死
     */
    public static final int STATUS_FORCE_KILLED = -1;

    /**
     * 默认强制被杀死
     */
    public int mAppStatus = STATUS_FORCE_KILLED;

    /**
     * Counts started minus stopped activities. Example: A starts (1) and opens B, B starts (2), A
     * stops (1), so the app is still foreground; pressing home stops B (0) and clears isForground.
     */
    private int activeCount;
    private boolean isForground;

    private String activityName;  //当前显示的 activity

    /**
     * Registering here means only lifecycle events after init are counted, so init must run before
     * the first activity starts for activeCount to be right.
     */
    private AppStatusManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        this.application = application;
    }

    public String getCurrentActivityName() {
        return this.activityName;
    }

    /**
     * Later calls keep the first instance and ignore the new Application.
     */
    public static void init(Application app) {
        if (mAppStatusManager == null) {
            mAppStatusManager = new AppStatusManager(app);
        }

    }

    public static AppStatusManager getInstance() {
        return mAppStatusManager;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    /**
     * Stores the status, then reads it back through the singleton to log it; only kick-out, normal
     * and force-killed are logged, and other codes are stored silently.
     */
    public void setAppStatus(int status) {
        this.mAppStatus = status;
        int appStatus = AppStatusManager.getInstance().getAppStatus();
        switch (appStatus) {
            case AppStatusManager.STATUS_KICK_OUT:
                LogUtils.e("STATUS_KICK_OUT");
                break;
            case AppStatusManager.STATUS_NORMAL:
                LogUtils.e("STATUS_NORMAL");
                break;
            case STATUS_FORCE_KILLED:
                LogUtils.e("STATUS_FORCE_KILLED");
                break;
            default:
                break;
        }
    }

    public boolean isForground() {
        return this.isForground;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // The name is recorded at creation as well as on resume, so it is set even before the
        // activity reaches the foreground.
        this.activityName = activity.getClass().getName();
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        //可见的Activity++
        this.activeCount++;
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        this.activityName = activity.getClass().getName();
        this.isForground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        //可见的Activity--
        this.activeCount--;
        if (this.activeCount == 0) {
            this.isForground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * The status is set to normal before the login screen is started from the application context.
     */
    public void reInitApp() {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        LoginActivity.startActivity(application);
    }

}
