/*
 * Keeps two push sockets open for the logged-in worker, turns their callbacks into status-bar
 * notifications with a sound, and retries the connection while push is enabled. onCreate gets the
 * shared socket instances and registers this service as their listener. onStartCommand and each
 * error go through scheduleConnect, which disconnects both sockets and posts connectTask after a
 * delay. Socket callbacks only post Messages, and the handler builds and shows the notification.
 * onCreate takes a partial wake lock, and onDestroy releases it, disconnects the sockets, clears
 * the listeners and cancels any pending reconnect.
 */
package com.ralvalix.hugong.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.StartUpActivity;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.manager.OrderDataParser;
import com.ralvalix.hugong.manager.observer.ObserverSlot;
import com.ralvalix.hugong.service.websocket.ReviewSocket;
import com.ralvalix.hugong.service.websocket.SocketManager;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NotificationUtils;
import com.ralvalix.hugong.utils.SoundPlayer;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.model.AppInfo;

import okhttp3.Response;

/**
 * 工单消息推送的后台服务
 * 运行期间持有一个wake锁，服务销毁时释放
 */

public class OrderInfoWebSocketService extends Service implements SocketManager.SocketListener,
        ReviewSocket.ReviewListener{
    /**
     * Both sockets come from getInstance. onDestroy clears their listeners and nulls these fields,
     * and connectTask fetches them again if it finds them null.
     */
    private SocketManager orderMsgSocket;
    private ReviewSocket reviewSocket;
    private SoundPlayer notifier;
    private OrderDataParser orderParser;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Counts consecutive failures reported through onError. onStartCommand and each received order
     * message reset it to 0.
     */
    private int failCount = 0;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the service, which for a Service is the main thread. Both notification cases
     * therefore run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppInfo info = new AppInfo();
            switch (msg.what){
                case 0:
                    // obj is null when parsing failed, so the content falls back to generic text
                    // and the notification id falls back to 11.
                    OrderData data = (OrderData) msg.obj;
                    ObserverSlot.getInstance().notifyObserver(0);
                    info.setName("工单消息");
                    if (data == null){
                        info.setContent("您有新的工单需要处理一下哦");
                    } else {
                        info.setContent("单号为："+data.getOrderId()+" "+"的工单需要您处理一下");
                    }
                    info.setTicker("工单消息通知提醒！");
                    info.setIcon(R.mipmap.ic_launcher);
                    if (data != null){
                        // Uses the order's id as the notification id, so an id of "42" gives
                        // notification 42. An empty id, or one that parses to 0, uses the shared
                        // id 11.
                        if (!StringUtils.isEmpty(data.getId())&&StringUtils.parseIntSafe(data.getId())!=0){
                            info.setId(StringUtils.parseIntSafe(data.getId()));
                        } else {
                            info.setId(11);
                        }
                    } else {
                        info.setId(11);
                    }

                    showNotification(info);
                    notifier.play();
                    break;
                case 1:
                    // obj holds the boxed count posted by onReviewCount.
                    int count = (int) msg.obj;
                    ObserverSlot.getInstance().notifyObserver(1);
                    info.setName("评价投诉通知消息");
                    info.setContent("您有"+count+"条消息未查看");
                    info.setTicker("评价投诉通知提醒！");
                    info.setIcon(R.mipmap.ic_launcher);
                    info.setId(1);
                    showNotification(info);
                    notifier.play();
                    break;
            }

        }
    };

    /**
     * Connects both sockets to URLs that differ only in the username prefix. With no worker id it
     * only logs, and nothing schedules it again.
     */
    private Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            String nursingId = AppConfig.nursingWorkerInfo.getNursingWorkerId();
            if (!StringUtils.isEmpty(nursingId)){
                String revieUrl = "ws://push.service.example:8090/websocket/websocket?WEBSOCKET_USERNAME=MSG-"+nursingId;
                String ordrUrl = "ws://push.service.example:8090/websocket/websocket?WEBSOCKET_USERNAME=HG-"+nursingId;
                Logger.log("OrderInfoWebSocketService","启动工单消息推送===> "+ordrUrl);
                Logger.log("OrderInfoWebSocketService","启动工单评价投诉消息推送===> "+revieUrl);
                // If onDestroy has nulled a field, the else branch fetches the instance again and
                // registers this service as its listener before connecting.
                if (orderMsgSocket != null){
                    orderMsgSocket.connect(ordrUrl);
                } else {
                    orderMsgSocket = SocketManager.getInstance();
                    orderMsgSocket.setListener(OrderInfoWebSocketService.this);
                    orderMsgSocket.connect(ordrUrl);
                }
                if (reviewSocket != null){
                    reviewSocket.connect(revieUrl);
                } else {
                    reviewSocket = ReviewSocket.getInstance();
                    reviewSocket.setListener(OrderInfoWebSocketService.this);
                    reviewSocket.connect(revieUrl);
                }
            } else {
                Logger.log("OrderInfoWebSocketService","用户id为空，不启动推送");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, OrderInfoWebSocketService.class.getName());
        // Acquired with no timeout and released only in onDestroy.
        wakeLock.acquire();

        Logger.log("OrderInfoWebSocketService", "创建工单消息推送的后台服务");
        if (orderMsgSocket == null) {
            orderMsgSocket = SocketManager.getInstance();
        }
        if (reviewSocket == null){
            reviewSocket = ReviewSocket.getInstance();
        }
        if (notifier == null) {
            notifier = new SoundPlayer(this);
        }
        if (orderParser == null) {
            orderParser = new OrderDataParser();
        }

        // Registered here because connectTask reuses non-null instances without registering the
        // listener again.
        orderMsgSocket.setListener(this);
        reviewSocket.setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each new start gives the service a full five attempts again.
        failCount = 0;
        Logger.log("OrderInfoWebSocketService", "启动工单消息推送的后台服务");
        // When AppConfig.pushEnabled is false, this only disconnects both sockets, and the service
        // keeps running with no connection.
        scheduleConnect(AppConfig.pushEnabled);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSocketOpened(Response response) {
        Logger.log("OrderInfoWebSocketService", "连接工单消息推送成功：" + (response != null ? response.toString() : null));
    }

    @Override
    public void onSocketClosed(String reason) {
        Logger.log("OrderInfoWebSocketService", "工单消息推送关闭：" + reason);
    }

    /**
     * Only order messages reset failCount; review-count results never touch it.
     */
    @Override
    public void onMessageReceived(String msg) {
        failCount = 0;
        Logger.log("OrderInfoWebSocketService", "接收工单消息推送成功：" + msg);
        // A parse exception is swallowed and order stays null, so a notification with generic text
        // is still shown.
        OrderData order = null;
        if (orderParser != null) {
            try {
                order = orderParser.parse(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Handed to the handler so the notification and sound run on the handler's thread, not on
        // whichever thread delivers the socket callback.
        Message message = new Message();
        message.obj = order;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onError(String err) {
        failCount++;
        Logger.log("OrderInfoWebSocketService", "接收工单消息推送第" + failCount + "次失败：" + err);
        // Example: four errors in a row each schedule a retry 3 seconds later, and the fifth stops
        // the service, whose onDestroy releases the wake lock and the sockets.
        if (failCount >= 5) { // 失败5次后停止本服务
            stopSelf();
        } else {
            scheduleConnect(AppConfig.pushEnabled);
        }
    }

    @Override
    public void onOpened(Response response) {
        Logger.log("OrderInfoWebSocketService", "连接工单评价投诉消息推送成功：" + (response != null ? response.toString() : null));
    }

    @Override
    public void onReviewCount(boolean isSuccess,String message,int count) {
        Logger.log("OrderInfoWebSocketService", message);
        if (isSuccess){
            Message msg = new Message();
            msg.obj = count;
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            // A failed review count reconnects both sockets, not just the review one, and does not
            // count toward failCount.
            scheduleConnect(AppConfig.pushEnabled);
        }
    }

    @Override
    public void onClosed(String reason) {
        Logger.log("OrderInfoWebSocketService", "工单评价投诉消息推送关闭：" + reason);
    }

    /**
     * Tapping the notification opens StartUpActivity. FLAG_ACTIVITY_NEW_TASK is needed because the
     * activity is started from a Service context.
     */
    private void showNotification(AppInfo info) {
        Intent intent = new Intent(this, StartUpActivity.class);// 点击任务栏的通知时打开启动页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        NotificationUtils.showNotification(this, info, intent);
    }

    /**
     * Disconnects first so the old connections close before new ones open. Removing connectTask
     * before posting keeps at most one reconnect pending, so several quick errors still produce
     * one connect 3000 ms after the last one.
     */
    private void scheduleConnect(boolean enabled) {
        if (orderMsgSocket != null){
            orderMsgSocket.disconnect();
        }
        if (reviewSocket != null){
            reviewSocket.disconnect();
        }
        if (!enabled) {
            Logger.log("OrderInfoWebSocketService", "工单消息推送功能未开启");
            handler.removeCallbacks(this.connectTask);
        } else {
            handler.removeCallbacks(this.connectTask);
            handler.postDelayed(this.connectTask, 3000); // 3秒后重连
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("OrderInfoWebSocketService", "工单消息推送的后台服务已销毁");
        NotificationUtils.cancelAll();
        if (orderMsgSocket != null) {
            orderMsgSocket.disconnect();
            // Clearing the listeners stops the shared socket instances from calling back into this
            // destroyed service.
            orderMsgSocket.clearListener();
            orderMsgSocket = null;
        }
        if (reviewSocket != null){
            reviewSocket.disconnect();
            reviewSocket.clearListener();
            reviewSocket = null;
        }
        // Releases the lock taken in onCreate so the device can sleep once the service is gone.
        if (wakeLock != null){
            wakeLock.release();
            wakeLock = null;
        }
        // Drops any pending reconnect so connectTask cannot reopen the sockets after destruction.
        handler.removeCallbacks(this.connectTask);

    }

}
