/*
 * Fetches the latest position for one user through LastLocationManager, and on success publishes
 * it through the shared Dispatcher and stops. On failure it sets a one-shot alarm that broadcasts
 * to AutoLocReceiver 10 seconds later. The user comes from the start intent's serializable extra
 * under the key "SynLocationService" and is kept in a static field, so later starts without that
 * extra reuse the last user received. onCreate makes this service the manager's PosView before any
 * onStartCommand issues a request. Two static helpers post and remove a persistent notification
 * with id 123 that opens StartUpActivity.
 */
package com.ralvalix.hugong.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.StartUpActivity;
import com.ralvalix.hugong.bean.PosData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.broadcast.AutoLocReceiver;
import com.ralvalix.hugong.manager.LastLocationManager;
import com.ralvalix.hugong.manager.callback.PosView;
import com.ralvalix.hugong.manager.observer.Dispatcher;
import com.ralvalix.hugong.utils.Logger;

/**
 * description: 获取最后一条定位数据的服务
 */
public class SynLocationService extends Service implements PosView {
    /**
     * Static, so it outlives a single service instance within the process; it stays null until
     * some start intent carries the extra.
     */
    private static UserData userData;
    private LastLocationManager locationManager;
    private Dispatcher<PosData> dataCache;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("SynLocationService", "创建获取最后一条定位数据的服务===========>");
        if (locationManager == null) {
            locationManager = new LastLocationManager(this);
        }
        if (dataCache == null) {
            dataCache = Dispatcher.getInstance();
        }
        // Results of requestLastLocation come back to this object through onPosLoaded and the two
        // loading callbacks.
        locationManager.setListener(this);
        locationManager.setStatus(2);
        locationManager.setCount(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the extra is missing, or the system restarts the service with a null intent, the
        // previously stored user is kept.
        if (intent != null && intent.getSerializableExtra("SynLocationService") != null) {
            userData = (UserData) intent.getSerializableExtra("SynLocationService");
        }
        Logger.log("SynLocationService", "启动获取最后一条定位数据的服务===========>");
        // Each start command issues a fresh request, even if one is already pending.
        locationManager.requestLastLocation(userData);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void hideLoading() {
        Logger.log("SynLocationService", "正在获取定位数据===========>");
    }

    @Override
    public void showLoading() {
        Logger.log("SynLocationService", "获取定位数据返回结果===========>");
    }

    @Override
    public void onPosLoaded(boolean result, String msg, PosData data) {
        Logger.log("SynLocationService", "结果为：" + result +  "===========>");
        Logger.log("SynLocationService", msg +  "===========>");
        Logger.log("SynLocationService", (data == null ? "null" : data.toString()));
        // Success resets the manager's status and count, stores the position in the Dispatcher
        // instance and notifies its listeners.
        if (result) {
            locationManager.setStatus(1);
            locationManager.setCount(0);
            dataCache.setValue(data);
            dataCache.notifyListeners();
            // The alarm is cancelled before stopping, so a retry armed by an earlier failure no
            // longer fires.
            cancelRetry();
            stopSelf();
        } else {
            // Failure does not stop the service; it only arms the delayed broadcast.
            scheduleRetry();
        }
    }

    private void scheduleRetry() {
        try {
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // 10 * 1000 ms means the broadcast fires 10 seconds after now, measured on the elapsed
            // clock, and wakes the device if it is asleep; an alarm for a matching PendingIntent
            // replaces any earlier one.
            alarm.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 10 * 1000,
                    PendingIntent.getBroadcast(this, 0, new Intent(this, AutoLocReceiver.class), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelRetry() {
        try {
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Same context, request code 0 and target component as scheduleRetry, so the
            // PendingIntent matches and the armed alarm is removed.
            alarm.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, AutoLocReceiver.class), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public static void showNotification(Context context, String title, String content, String ticker) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ls_ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setWhen(System.currentTimeMillis());

        Intent intent = new Intent(context, StartUpActivity.class);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and refreshes its extras
        // instead of creating a second one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set with FLAG_NO_CLEAR alone, so "clear
        // all" does not remove the notification.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // A fixed id of 123 means repeated calls replace one notification, and cancelNotification
        // removes it by that same id.
        nm.notify(123, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(123);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("SynLocationService", "获取最后一条定位数据的服务已销毁===========>");
    }
}
