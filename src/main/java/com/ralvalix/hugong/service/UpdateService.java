/*
 * Downloads the APK for AppConfig.latestVersionName from AppConfig.latestDownloadUrl into a hugong
 * folder on external storage and shows progress in a custom notification with id 4. When the
 * download finishes, it launches the system installer and stops. onStartCommand builds the
 * notification and a DownloadHandler on the looper of the thread that calls it, then starts a
 * worker thread. The worker only posts messages (3 for progress, 2 for done with the File, 4 for
 * failure), and the handler does all notification and install work on its looper. The progress
 * field is shared between them: the worker writes it and the handler reads it to draw the bar.
 */
package com.ralvalix.hugong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.configure.AppSettings;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;
    /**
     * Percentage from 0 to 100; written by the download thread, read by the handler when it
     * redraws, and reset to 0 after completion.
     */
    private int progress = 0;
    private DownloadHandler handler;
    /**
     * Checked before posting the completion message; when true, no install is started.
     */
    private boolean cancelled = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        // The layout must contain tvProcess and pbDownload, which the handler updates.
        remoteViews = new RemoteViews(getPackageName(), R.layout.ls_download);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getString(R.string.app_name) + "更新")
                .setContent(remoteViews)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis());

        // Tapping the notification reuses the start intent as an activity intent; an empty Intent
        // is used when the system restarts the service with a null one.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent != null ? intent : new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pi);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(4, notification);

        // onStartCommand runs on the main thread, so this handler handles messages there; it must
        // exist before downloadApk, because the worker thread posts to it immediately.
        handler = new DownloadHandler(Looper.myLooper(), this);
        // Draws the bar at 0% before any bytes arrive.
        Message message = handler.obtainMessage(3, 0);
        handler.sendMessage(message);
        downloadApk(AppConfig.latestDownloadUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    private void installApk(File file, Context context) {

        if (Build.VERSION.SDK_INT >= 24) {
            //适配安卓7.0
            Uri apkUri = FileProvider.getUriForFile(context, "com.ralvalix.hugong.filepath", file);
            //在AndroidManifest中的android:authorities值
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);


        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }


        // Clears the stored update state once the installer has been launched.
        AppSettings.saveUpdateState(context, false);

    }

    /**
     * 版本信息功能：下载文件并放到指定目录
     */
    public void downloadApk(final String url) {
        // For example, a latestVersionName of 2.1 gives hugong2.1.apk inside the hugong folder.
        final String APK_NAME = "hugong" + AppConfig.latestVersionName + ".apk";
        final String FILE_DIR = Environment.getExternalStorageDirectory().getPath() + "/";
        File filepath = new File(FILE_DIR + "hugong");
        //判断文件夹是否存在,如果不存在就创建，否则不创建
        if (!filepath.exists()) {
            // mkdir creates only this one level, directly under the external storage root.
            filepath.mkdir();
        }
        final File apkFile = new File(FILE_DIR + "hugong/" + APK_NAME);
        if (!apkFile.exists()) {
            try {
                // A failure here only shows a toast; the download still starts, and opening the
                // output stream then throws, which ends in failure message 4.
                apkFile.createNewFile();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "文件创建失败！请检查SD卡", Toast.LENGTH_SHORT).show();
            }
        }
        // Network I/O must stay off the main thread, so the transfer runs on its own thread and
        // reports only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myUrl = null;
                try {
                    myUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Returns at once, so no connection is tried for a malformed URL.
                    handler.sendMessage(handler.obtainMessage(4, "下载更新文件失败"));
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
                    // Only the connect timeout is set, to 5 seconds.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    DataInputStream dis = new DataInputStream(conn.getInputStream());
                    // Byte count from the Content-Length header, used as the divisor for the
                    // percentage.
                    long fileSize = conn.getContentLength();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int len;
                    byte[] buffer = new byte[0x100];
                    double fileLength = 0;
                    // A status of 400 or above posts failure message 4 and writes nothing.
                    if (conn.getResponseCode() >= 400) {
                        Message message = handler.obtainMessage(4, "下载更新文件失败");
                        handler.sendMessage(message);
                    } else {
                        if (dis != null) {
                            while ((len = dis.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                                fileLength += len;
                                // For example, with fileSize 2,000,000 and fileLength 130,000,
                                // 0.065 * 100 gives a value of 6.
                                int value = (int) ((fileLength / fileSize) * 100);
                                // A message is posted only after the value rises by at least 5
                                // points: with progress at 0, a value of 4 sends nothing and 6
                                // sends one, so the next send needs 11.
                                if (value - progress >= 5) {
                                    progress = value;
                                    // The payload carries the percentage, but the handler redraws
                                    // from the progress field.
                                    Message message = handler.obtainMessage(3, progress);
                                    handler.sendMessage(message);
                                }
                            }
                        }
                        if (!cancelled) {
                            Message message = handler.obtainMessage(2, apkFile);
                            handler.sendMessage(message);
                        }
                    }
                    // The connection and both streams are closed only on this path; the
                    // IOException path below leaves them open.
                    conn.disconnect();
                    fos.close();
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(4, "下载更新文件失败");
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the looper passed in and drives the notification and installer from the worker's
     * message codes.
     */
    class DownloadHandler extends Handler {
        private Context context;

        public DownloadHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        // Shows msg.obj's text as a short toast.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        // Reads the shared progress field rather than msg.obj.
                        remoteViews.setTextViewText(R.id.tvProcess, "已下载" + progress + "%");
                        remoteViews.setProgressBar(R.id.pbDownload, 100, progress, false);
                        notificationBuilder.setContent(remoteViews);
                        Notification notification = notificationBuilder.build();
                        // Reusing id 4 replaces the existing notification instead of adding a new
                        // one.
                        notificationManager.notify(4, notification);
                        break;
                    case 2:
                        progress = 0;
                        notificationManager.cancel(4);
                        File file = (File) msg.obj;
                        // The installer is started before stopSelf, while the service context is
                        // still active.
                        installApk(file, context);
                        stopSelf();
                        break;
                    case 4:
                        // Failure only removes the notification; the service keeps running and the
                        // message text is not shown.
                        notificationManager.cancel(4);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
