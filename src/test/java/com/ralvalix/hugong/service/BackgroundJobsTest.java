package com.ralvalix.hugong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.MainActivity;
import com.ralvalix.hugong.activity.StartUpActivity;
import com.ralvalix.hugong.activity.order.SosAddressActivity;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.PosData;
import com.ralvalix.hugong.broadcast.AutoLocReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.State;
import stub.StubServer;

/** 推送、SOS最后位置（重试）、注册广播、通知权限提示 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private NotificationManager nm;

    @Before
    public void setUp() {
        Host.freshServer();
        nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Covers the whole push path: the service connects both sockets, a new order gives a
     * notification with sound and refreshes the pool list, and a new message updates the count
     * notification.
     */
    @Test
    public void pushedOrderAndMessageCountReachTheApp() throws Exception {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Robolectric's MediaPlayer needs media info registered for each data source it is given;
        // the 60000 ms length keeps the sound playing, so STARTED can be asserted.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Host.app(), sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created; players.get(0) is the first one, the order
        // sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = Host.login("13800000001", "123456");
        // Robolectric only records started services, so the push service is built and started by
        // hand from the recorded intent.
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OrderInfoWebSocketService.class.getName(), svc.getComponent().getClassName());
        ServiceController<OrderInfoWebSocketService> push = Robolectric.buildService(OrderInfoWebSocketService.class, svc).create().startCommand(0, 1);
        Host.advance(3000);
        List<String> connected = StubServer.push().connected;
        // HG-{id} carries new orders and MSG-{id} carries the unread count; a frame sent before
        // both are open would be lost.
        Host.waitFor("push sockets", () -> connected.contains("HG-1001") && connected.contains("MSG-1001"));

        // No workerId is given, so the order is pushed to every worker who is not suspended,
        // including 1001.
        post("/stub/addOrder", "{\"serviceName\":\"助浴服务\",\"serviceAddress\":\"静安区南京西路1号\",\"customerId\":\"2001\"}");
        // The order just added is the last one in the list.
        State.Order added = StubServer.state().orders.get(StubServer.state().orders.size() - 1);
        // The notification id is the order id read as an int, so order ids here must stay numeric.
        int id = Integer.parseInt(added.id);
        Host.waitFor("order notification", () -> shadowOf(nm).getNotification(id) != null);
        Notification n = shadowOf(nm).getNotification(id);
        assertEquals("单号为：" + added.num + " 的工单需要您处理一下", shadowOf(n).getContentText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Tapping the notification must go through the start-up screen.
        assertEquals(StartUpActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        ListView pool = main.findViewById(R.id.main_active_view).findViewById(R.id.list);
        Host.waitFor("pool list refreshed", () -> rows(pool).contains("助浴服务"));

        post("/stub/addMessage", "{\"workerId\":\"1001\",\"workOrderId\":\"3004\"}");
        Host.waitFor("message count", () -> shadowOf(nm).getNotification(1) != null);
        // The expected count is read from the server state because seeded unread messages are
        // counted too.
        assertEquals("您有" + StubServer.state().unread("1001") + "条消息未查看",
                shadowOf(shadowOf(nm).getNotification(1)).getContentText().toString());

        // Only the HG socket is awaited; MSG-1001 is not checked.
        push.destroy(); // 退出登录时停止服务
        Host.waitFor("sockets closed", () -> !connected.contains("HG-1001"));
    }

    @Test
    public void sosScreenShowsLastPlaceThenSyncsAndRetries() {
        PosData pos = new PosData();
        pos.setAddress("上海市黄浦区人民大道200号");
        // These fields carry the values the screen sends, not a place; 2002 is the customer whose
        // last location the server returns.
        pos.setProvince("2002");
        pos.setCity("13700000002");
        pos.setDistrict("08:16:00");
        SosAddressActivity sos = Robolectric.buildActivity(SosAddressActivity.class,
                new Intent(Host.app(), SosAddressActivity.class).putExtra("SosAddressActivity", pos)).setup().get();
        TextView address = sos.findViewById(R.id.tv_sos_address);
        TextView time = sos.findViewById(R.id.tv_sos_time);
        // The address shown comes from the server reply, not from the address in the intent.
        Host.waitFor("getLastSOSDate", () -> address.getText().toString().equals("位置：上海市黄浦区人民广场"));
        assertEquals("时间：2024-06-03 08:15:20", time.getText().toString());

        // A time later than the one already shown makes the sync return this location instead of
        // "no newer data".
        State.Location l = StubServer.state().customer("2002").lastLocation;
        l.address = "上海市黄浦区南京东路1号";
        l.time = "2024-06-03 09:00:00";
        Intent svc = shadowOf(sos).getNextStartedService();
        ServiceController<SynLocationService> sync = Robolectric.buildService(SynLocationService.class, svc).create().startCommand(0, 1);
        Host.waitFor("findsglastdata via Dispatcher", () -> address.getText().toString().equals("位置：上海市黄浦区南京东路1号"));
        assertEquals("时间：2024-06-03 09:00:00", time.getText().toString());

        // With no location the sync gets no data, so the service must schedule the retry alarm.
        StubServer.state().customer("2002").lastLocation = null; // 没有定位：10秒后由 AutoLocReceiver 重启同步
        sync.startCommand(0, 2);
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        Host.waitFor("retry alarm", () -> shadowOf(am).peekNextScheduledAlarm() != null);
        Intent retry = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AutoLocReceiver.class.getName(), retry.getComponent().getClassName());
        // Robolectric does not fire alarms, so the receiver is called directly with the scheduled
        // intent.
        new AutoLocReceiver().onReceive(Host.app(), retry);
        assertEquals(SynLocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // No assertion follows: the service only has to accept a null intent without throwing.
        sync.get().onStartCommand(null, 0, 3); // 进程被杀后系统重启粘性服务，intent 为 null
    }

    @Test
    public void registerBroadcastRegistersAppAndUploadsPhoneInfo() {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        List<Map<String, String>> regs = StubServer.state().registrations, infos = StubServer.state().phoneInfos;
        // Both requests are sent in the background after start-up, so their arrival is polled.
        Host.waitFor("serviceapp/client + uploadPhoneInfo", () -> !regs.isEmpty() && !infos.isEmpty());
        assertEquals(AppConfig.phoneData.getCmid(), regs.get(0).get("cmid"));
        assertFalse(regs.get(0).get("cmid").isEmpty());
        assertEquals("android", infos.get(0).get("logintype"));
    }

    @Test
    public void noticePromptWhenNotificationsOff() {
        shadowOf(nm).setNotificationsEnabled(false);
        // If update type "1" showed a prompt, an update screen would be started and the wait below
        // would never pass.
        StubServer.state().version.updateType = "1"; // 与手动检查一样：更新标志为 "1" 时不提示更新
        Activity main = Host.login("13800000001", "123456"); // 主页2秒后：版本检查广播和通知提示
        // Passes once half a second goes by with no activity started, that is, when the version
        // check opened no update screen.
        Host.waitFor("vsUpd", () -> { Thread.sleep(500); return shadowOf(main).peekNextStartedActivity() == null; });
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("是否允许本应用使用通知与状态栏，打开后方便有工单消息能够及时的通知您！",
                ((TextView) prompt.findViewById(R.id.tv_prompt)).getText().toString());
        // Confirming the prompt must open the system settings screen.
        prompt.findViewById(R.id.tv_sure).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Joins the text of every adapter row; a null convertView makes each row's view freshly, so
     * every row is read.
     */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(Host.texts(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
