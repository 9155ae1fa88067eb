package com.ralvalix.hugong.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.widget.DialogActivity;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.service.OrderInfoWebSocketService;
import com.ralvalix.hugong.utils.cache.CommonDataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** 启动、登录、主页、退出登录，没有商户信息时停在启动页 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Before
    public void setUp() {
        // Every test starts from a reset stub server, and most start logged out.
        Host.freshServer();
    }

    @Test
    public void seededWorkerLogsInAndMainShowsName() {
        MainActivity main = Host.login("13800000001", "123456");
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("张秀英"));
        assertTrue(AppSettings.isLoggedIn(main));
        main.findViewById(R.id.btn_left).performClick(); // 菜单按钮打开侧边菜单
        // Advances 300 ms so the side menu has opened before its visibility is checked.
        Host.advance(300);
        assertTrue(main.findViewById(R.id.listview).isShown());
    }

    @Test
    public void mainAsksMissingPermissionsAtOnceAndOnlyOnce() {
        Host.login("13800000001", "123456");
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        // All four permissions are denied before MainActivity is built. It must ask for all of
        // them in a single request, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(asked, permissionRequest(main).getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // A pause and resume stands for the denied dialog closing. No second request may follow.
        getInstrumentation().callActivityOnPause(main); // 拒绝后申请框关闭，回到主页
        getInstrumentation().callActivityOnResume(main);
        assertNull(permissionRequest(main));
    }

    @Test
    public void guideScreenOpens() {
        assertFalse(Robolectric.buildActivity(PointToActivity.class).setup().get().isFinishing());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithRefusal() {
        LoginActivity login = Host.start();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // The test waits for any toast, then checks its text, so a different refusal message fails
        // clearly.
        Host.waitFor("the refusal", () -> Host.lastToast() != null);
        assertEquals("密码错误", Host.lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppSettings.isLoggedIn(login));
    }

    @Test
    public void logoutReturnsToLoginAndRestartLandsThere() {
        MainActivity main = Host.login("13800000001", "123456");
        ListView menu = main.findViewById(R.id.listview);
        // Position 6 must be the logout entry. The label is checked before clicking, so a
        // reordered menu fails here.
        assertEquals("退出登录", Host.texts(menu.getAdapter().getView(6, null, menu)).trim());
        menu.performItemClick(null, 6, 6);
        Host.advance(100);
        DialogActivity dialog = Host.follow(main);
        dialog.findViewById(R.id.tv_sure).performClick();

        // Logging out must stop the websocket service and finish the main screen.
        assertEquals(OrderInfoWebSocketService.class.getName(),
                shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AppSettings.isLoggedIn(main));
        assertEquals(LoginActivity.class, Host.follow(main).getClass());
        // Login state is cleared, so a fresh start must also land on the login screen.
        assertEquals(LoginActivity.class, Host.start().getClass());
    }

    @Test
    public void noAdminRecordStaysOnSplash() throws InterruptedException {
        // With no admin records, the stub refuses the merchant lookup.
        StubServer.state().admins.clear();
        // An empty cached value means the splash screen cannot fall back on stored merchant data.
        CommonDataHolder.getInstance().putValue(Host.app().getPackageName(), ""); // 首次安装：没有缓存的商户信息
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The loop spends 3 s of wall-clock time, advancing 200 ms each round. That is well past
        // the 1.5 s redirect, so a late navigation would have shown up.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { // 替身的拒绝早已到达，1.5 秒的跳转也早该发生
            Host.advance(200);
            Thread.sleep(20);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertEquals("商户信息不存在", Host.lastToast()); // 失败要提示，不再一直转圈
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.loading_bar).getVisibility());
    }

    /** 主页发出的下一个权限申请 */
    private static Intent permissionRequest(Activity a) {
        // Other started activities are consumed and skipped. The method returns null once the
        // queue is empty.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) return i;
        return null;
    }
}
