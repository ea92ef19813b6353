/*
 * Wraps an AMap location client. The constructor binds a listener that forwards successful fixes
 * to the ILocation callback and shows a toast for failed ones. The setters reconfigure one shared
 * option object, and start and stop drive the client. Set the callback before start, since fixes
 * that arrive while it is null are dropped.
 */
package com.fenleno.esystudy.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.xinhongdian.lib_base.utils.ToastUtil;

public class LocationManager {

    public AMapLocationClient mLocationClient = null;

    private AMapLocationClientOption option;

    private ILocation iLocation;

    private int intervalTime;

    public LocationManager(final Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        option = new AMapLocationClientOption();
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Without a callback, both successes and errors are ignored, including the failure
                // toast.
                if (iLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        iLocation.onLocation(aMapLocation);
                    } else {
                        // The toast is posted to the main looper so it runs on the UI thread,
                        // whatever thread delivers the callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(context, "获取位置失败");
                            }
                        });
                        LogUtils.e(aMapLocation.getErrorCode() + " == > " + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
    }

    //设置定位间隔时间
    public void setIntervalTime(int time) {
        // The same option object is changed and reapplied whole, so earlier settings such as
        // once-only stay in effect.
        option.setInterval(time);
        mLocationClient.setLocationOption(option);
    }

    //是否只定位一次
    public void setOnce(boolean isOnce) {
        option.setOnceLocation(isOnce);
        mLocationClient.setLocationOption(option);
    }


    public void start() {
        mLocationClient.startLocation(); //启动定位
    }

    public void stop() {
        mLocationClient.stopLocation();//停止定位
    }

    public void setiLocation(ILocation iLocation) {
        this.iLocation = iLocation;
    }

    public interface ILocation {
        void onLocation(AMapLocation aMapLocation);
    }

}
