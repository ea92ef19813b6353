/*
 * Builds and posts a single app notification that opens MainActivity when tapped. A lazily created
 * singleton holds the NotificationManager and one NotificationCompat.Builder that the constructor
 * configures once. doNotification reuses that builder, attaches a fresh PendingIntent and posts
 * under a fixed id.
 */
package com.fenleno.esystudy.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fenleno.esystudy.App;
import com.fenleno.esystudy.MainActivity;
import com.fenleno.esystudy.R;

public class NotificationHelper {
    private NotificationManager mNotificationManager;
    /**
     * Shared across calls, so every setting made here or later stays on the builder for the next
     * notification.
     */
    private NotificationCompat.Builder mBuilder;

    private static NotificationHelper helper;

    public static NotificationHelper getInstance() {
        if (helper == null) {
            helper = new NotificationHelper();
        }
        return helper;
    }

    private NotificationHelper() {
        mNotificationManager = (NotificationManager) App.getInstans().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id passed here must match the channel created below, or on Android 8.0 and
        // later the notification is not shown.
        mBuilder = new NotificationCompat.Builder(App.getInstans(), "FakeNotification");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)//设置通知小ICON
                .setLargeIcon(BitmapFactory.decodeResource(App.getInstans().getResources(), R.mipmap.ic_launcher))//设置通知大图标
                .setContentTitle("新消息")//设置通知标题
                .setAutoCancel(true)//设置通知被点击一次是否清除
                .setPriority(Notification.PRIORITY_MAX)//设置优先级：最大
                .setWhen(System.currentTimeMillis());//设置发送时间
        //兼容8.0通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("FakeNotification", "FakeNotificationName", NotificationManager.IMPORTANCE_HIGH));
        }
        // DEFAULT_ALL asks for the default sound, vibration and lights; on Android 8.0 and later
        // the channel's importance governs these instead.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
    }

    public void doNotification() {
        String contentText = "";
        StringBuilder mNotificationContent = new StringBuilder();
        mBuilder.setContentIntent(createIntent());
        if (!TextUtils.isEmpty(mNotificationContent.toString())) {
            contentText = mNotificationContent.toString();
            mBuilder.setContentText(contentText);
            // The id is fixed at 1, so each post replaces the previous notification rather than
            // adding another.
            mNotificationManager.notify(1, mBuilder.build());
        }
    }

    private PendingIntent createIntent() {
        Intent intent = new Intent(App.getInstans(), MainActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, which
        // has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(App.getInstans(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
