package com.ralvalix.hugong.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.more.AboutActivity;
import com.ralvalix.hugong.activity.more.CheckNewVersionActivity;
import com.ralvalix.hugong.activity.more.CheckVersionActivity;
import com.ralvalix.hugong.activity.more.FeekBackActivity;
import com.ralvalix.hugong.activity.more.OrderListActivity;
import com.ralvalix.hugong.activity.more.SettingActivity;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.service.UpdateService;
import com.ralvalix.hugong.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stub.StubServer;

/** 菜单里的界面：工单统计、未读角标、版本更新、设置、反馈、关于 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Each test logs in worker 13800000001 against a freshly reset stub server, so state changed
     * by one test never reaches the next.
     */
    private Activity main;

    @Before
    public void setUp() {
        Host.freshServer();
        main = Host.login("13800000001", "123456");
    }

    @Test
    public void statisticsOfPickedMonth() {
        OrderListActivity report = Host.menu(main, 3); // 工单统计
        ListView list = report.findViewById(R.id.lv_order_list);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), // 默认本月
                ((TextView) report.findViewById(R.id.tv_date)).getText().toString());

        report.findViewById(R.id.ll_date_select).performClick();
        // The year wheel counts from 2019, so index 2024 − 2019 = 5 picks 2024. Month index 4 is
        // the fifth entry, which gives "2024-05".
        View picker = shadowOf((Application) Host.app()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_year)).setCurrentItem(2024 - 2019); // 年份从2019起
        ((WheelView) picker.findViewById(R.id.wv_month)).setCurrentItem(4);
        picker.findViewById(R.id.tv_sure).performClick();
        assertEquals("2024-05", ((TextView) report.findViewById(R.id.tv_date)).getText().toString());
        // The report loads asynchronously, so the test polls row 0 first. Rows 2 and 3 are only
        // read once that data is present.
        Host.waitFor("findReport", () -> row(list, 0).equals("280.00\n2\n完成工单"));
        assertEquals("200.00\n1\n拒接工单", row(list, 2));
        assertEquals("150.00\n1\n取消工单", row(list, 3));
    }

    @Test
    public void unreadBadgeShowsCount() {
        View badge = main.findViewById(R.id.fl_msg_num);
        Host.waitFor("showMessageNum", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_notification_count)).getText().toString());
    }

    @Test
    public void newerVersionDownloadedAndInstalled() throws Exception {
        CheckNewVersionActivity check = Robolectric.buildActivity(CheckNewVersionActivity.class).setup().get();
        // Time is advanced 2000 ms before waiting, so the delayed version request can go out.
        Host.advance(2000);
        Host.waitFor("vsUpd", check::isFinishing);
        CheckVersionActivity prompt = Host.follow(check);
        assertEquals("最新版本(1.1.0)", ((TextView) prompt.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复已知问题\n优化接单体验", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());

        Application app = (Application) Host.app();
        // Without this, getNextStartedService would return the push service instead of the one
        // started by the button.
        shadowOf(app).clearStartedServices(); // 登录时启动的推送服务
        prompt.findViewById(R.id.tv_sure).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The test runner does not run started services by itself. The service is built from the
        // captured intent and given one start command.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

        // A one-slot array lets the lambda keep the install intent between polls.
        Intent[] install = new Intent[1];
        // Started activities other than ACTION_VIEW are consumed and skipped until the install
        // request appears.
        Host.waitFor("install", () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.ralvalix.hugong.filepath", install[0].getData().getAuthority());
        // The downloaded file must match the stub's apk byte for byte.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "hugong/hugong1.1.0.apk");
        assertArrayEquals(StubServer.state().files.get("apk/hugong-1.1.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionIsLatest() {
        // The stub now reports 1.0, the same version the settings row shows. No prompt is opened,
        // and the check screen stays up with its status text.
        StubServer.state().version.vsNum = "1.0";
        CheckNewVersionActivity check = Robolectric.buildActivity(CheckNewVersionActivity.class).setup().get();
        TextView status = check.findViewById(R.id.tv_content);
        Host.advance(2000);
        Host.waitFor("vsUpd", () -> "当前已是最新版本".equals(status.getText().toString()));
        assertFalse(check.isFinishing());
    }

    @Test
    public void settingsRowsAndAbout() {
        AppSettings.saveUpdateState(main, true); // 暂不更新：检查更新一行显示红点
        SettingActivity settings = Host.menu(main, 5); // 其他设置
        ListView list = settings.findViewById(R.id.lv_setting);
        assertEquals("意见反馈\n检查更新\n当前版本：1.0\n关于我们\n", rows(list));
        // Building with a null convertView gives a new row. Row 1, check for updates, shows the
        // red dot because the update state was saved as true.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_new_message).getVisibility());
        // Reusing the same view for a row without the dot must hide it again.
        list.getAdapter().getView(2, row, list); // 滚动后这一行复用给“关于我们”
        assertEquals(View.GONE, row.findViewById(R.id.iv_new_message).getVisibility());
        // Rows 0 and 1 open their pages directly. Row 2 is followed separately to read the About
        // screen.
        Class<?>[] pages = {FeekBackActivity.class, CheckNewVersionActivity.class};
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, i, i);
            assertEquals(pages[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        list.performItemClick(null, 2, 2);
        AboutActivity about = Host.follow(settings);
        assertEquals("Copyright@" + Calendar.getInstance().get(Calendar.YEAR) + " 康宁护理服务中心 版权所有",
                ((TextView) about.findViewById(R.id.tv_company)).getText().toString());
    }

    @Test
    public void feedbackNeedsTextThenIsSubmitted() {
        FeekBackActivity feedback = Robolectric.buildActivity(FeekBackActivity.class).setup().get();
        // Submitting with no text only shows a toast.
        feedback.findViewById(R.id.btn_sure).performClick();
        assertEquals("没有填写内容，请先填写内容哦", Host.lastToast());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜班提醒 & 导航");
        feedback.findViewById(R.id.btn_sure).performClick();
        Host.waitFor("uploadfeedback", feedback::isFinishing);
        assertEquals("提交成功，感谢您的意见反馈", Host.lastToast());
        assertEquals(1, StubServer.state().feedbacks.size());
        // Text containing "&" must reach the server unchanged, together with the logged-in
        // worker's id.
        assertEquals("希望增加夜班提醒 & 导航", StubServer.state().feedbacks.get(0).get("text"));
        assertEquals("1001", StubServer.state().feedbacks.get(0).get("userid"));
    }

    /** 统计行：数字动画跑完后的文字 */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        // Advances 1100 ms so the row's number animation has finished before its text is read.
        Host.advance(1100);
        return Host.texts(v).trim();
    }

    /** 列表各行显示的文字 */
    private static String rows(ListView list) {
        // Each row is built fresh with a null convertView, and all row texts are joined in order.
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) sb.append(Host.texts(a.getView(i, null, list)));
        return sb.toString();
    }
}
