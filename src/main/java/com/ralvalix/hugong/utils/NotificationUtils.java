package com.ralvalix.hugong.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ralvalix.hugong.application.BaseApplication;
import com.ralvalix.hugong.utils.model.AppInfo;

/**
 * 通知栏消息：name标题，content内容，ticker提示，id通知id
 */
public class NotificationUtils {

	public static void showNotification(Context context, AppInfo info, Intent intent) {
		PendingIntent pi = PendingIntent.getActivity(context, info.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(info.getIcon())
				.setContentTitle(info.getName())
				.setContentText(info.getContent())
				.setTicker(info.getTicker())
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pi);
		NotificationManagerCompat.from(context).notify(info.getId(), builder.build());
	}

	public static void cancelAll() {
		NotificationManagerCompat.from(BaseApplication.instance).cancelAll();
	}

	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
