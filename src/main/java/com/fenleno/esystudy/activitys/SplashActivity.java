/*
 * Launch screen. It asks the backend for a switch config and stores its status and version. Once
 * storage read and write permission is held, it either shows a full-screen splash ad or runs a
 * countdown of about three seconds on a Handler. Both paths end in skipActivity, which opens the
 * guide on the first launch and the main screen after that, then finishes this activity. The ad
 * path leaves through the ad's error, timeout, skip or countdown-end callbacks, and the plain path
 * leaves when the handler's counter runs out.
 */
package com.fenleno.esystudy.activitys;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenleno.esystudy.MainActivity;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.beans.SwitchBean;
import com.fenleno.esystudy.managers.AppStatusManager;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.PackageUtils;
import com.fenleno.esystudy.utils.PermissionUtils;
import com.fenleno.esystudy.utils.ServerJudge;
import com.fenleno.esystudy.utils.TTAdManagerHolder;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout splashContainer;
    /**
     * Milliseconds the ad loader may spend before onTimeout fires; passed as the last argument to
     * loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Countdown ticks left for the no-ad path. Each message 1 takes one off, so starting from 3
     * the exit comes about three seconds after the first tick.
     */
    private int second = 3;
    private TTAdNative mTTAdNative;
    private String mCodeId = "YOUR_SPLASH_CODE_ID";//开屏广告广告id
    @BindView(R.id.ll)
    LinearLayout ll;

    @Override
    public int getLayoutId() {
        return R.layout.act_splash_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status is set before super.onCreate, ahead of any base-class creation work.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    // 存储读写权限
    private static final String[] mPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        PermissionUtils.init(mContext);
        api.bgSwitch(new IBaseRequestImp<SwitchBean>() {
            @Override
            public void onRequestSuccess(SwitchBean switchBean) {
                ServerJudge.INSTANCE.setComStatus(mContext, switchBean.getMi_status());
                // app_version must be a numeric string, because Integer.valueOf throws otherwise.
                // It is parsed again in the branches below.
                ServerJudge.INSTANCE.setVersion(mContext, Integer.valueOf(switchBean.getApp_version()));
                //需要权限为存储读取和写入权限
                if (PermissionUtils.isGranted(mPermission)) {
                    // A server version newer than the installed version code shows the ad.
                    // Otherwise mi_status "1" shows it, and anything else hides the ad container
                    // and counts down. Example: server 12 with installed 10 gives the ad whatever
                    // mi_status is; server 10 with installed 10 and mi_status "0" gives the
                    // countdown.
                    if (Integer.valueOf(switchBean.getApp_version()) > PackageUtils.getVersionCode(mContext)) {
                        ll.setVisibility(View.GONE);
                        loadSplashAd();
                    } else {
                        if ("1".equals(switchBean.getMi_status())) {
                            ll.setVisibility(View.GONE);
                            loadSplashAd();
                        } else {
                            splashContainer.setVisibility(View.GONE);
                            // An undelayed message 1 starts the countdown now, and the handler
                            // re-posts it every second after that.
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    PermissionUtils utils = PermissionUtils.permission(mPermission);
                    // The same decision as the granted branch, run only after the user grants both
                    // storage permissions.
                    utils.callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            if (Integer.valueOf(switchBean.getApp_version()) > PackageUtils.getVersionCode(mContext)) {
                                ll.setVisibility(View.GONE);
                                loadSplashAd();
                            } else {
                                if ("1".equals(switchBean.getMi_status())) {
                                    ll.setVisibility(View.GONE);
                                    loadSplashAd();
                                } else {
                                    splashContainer.setVisibility(View.GONE);
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }

                        @Override
                        public void onDenied() {
                            // On denial the user is sent to the app's settings page with a toast,
                            // and no navigation happens here.
                            PermissionUtils.openAppSettings();
                            Toast.makeText(mContext, "请允许权限", Toast.LENGTH_SHORT).show();
                        }
                    });
                    utils.request();
                }

            }
        });
    }

    private void loadSplashAd() {
        // Requests a splash slot sized 1080x1920 with deep links allowed. The result arrives
        // through the listener below as an error, a timeout or a loaded ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.e(String.valueOf(s));
                // Load failure and timeout both go straight to the next screen, so a failed ad
                // does not hold up start-up.
                skipActivity();
            }

            @Override
            public void onTimeout() {
                LogUtils.e("超时");
                skipActivity();

            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is attached only while the container exists and the activity is not
                // finishing; otherwise the screen moves on at once.
                if (view != null && splashContainer != null && !SplashActivity.this.isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    skipActivity();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.e("开屏广告点击");
                        // 4：下载类广告
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                // A per-listener flag, so onDownloadActive, which is called
                                // repeatedly, logs its progress message only once.
                                boolean hasShow = false;

                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!hasShow) {
                                        LogUtils.e("下载中...");
                                        hasShow = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    LogUtils.e("下载暂停...");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    LogUtils.e("下载失败...");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    LogUtils.e("下载完成...");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    LogUtils.e("安装完成...");
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtils.e("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        // Clears any pending countdown tick before leaving, so that tick cannot
                        // call skipActivity a second time.
                        handler.removeMessages(1);
                        skipActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.e("开屏广告倒计时结束");
                        handler.removeMessages(1);
                        skipActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }


    /**
     * The first-run flag lives in the private "FirstRun" preferences under "First" and defaults to
     * true. commit writes false synchronously before the guide opens, so the guide shows on the
     * first launch only and later launches go to MainActivity. The splash finishes in both cases.
     */
    private void skipActivity() {
        SharedPreferences sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        boolean firstRun = sharedPreferences.getBoolean("First", true);
        if (firstRun) {
            sharedPreferences.edit().putBoolean("First", false).commit();
            GuidanceActivity.startActivity(mContext);
        } else {
            MainActivity.startActivity(mContext);
        }
        finish();
    }

    /**
     * Message 1 is a one-second tick. While second is above zero it decrements it and re-posts 1
     * after 1000 ms; at zero it sends 2, and any other what-code calls skipActivity. Trace from 3:
     * the ticks at 0, 1 and 2 s bring it to 0, the tick at 3 s sends 2, and the screen leaves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (second > 0) {
                    second -= 1;
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else {
                skipActivity();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks of message 1 so the countdown stops with the activity.
        handler.removeMessages(1);
    }

}
