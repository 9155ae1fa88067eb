package com.ralvalix.hugong;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.database.helper.DatabaseManager;
import com.ralvalix.hugong.utils.DeviceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.State;
import stub.StubServer;

/** 测试里的宿主：起后台替身、等主线程回调、跟着 startActivity 走 */
public final class Host {
    private Host() {
    }

    /**
     * 后台替身（每个 JVM 起一次）回到种子数据；FileProvider 缓存的目录属于上一个测试的临时目录，清掉；
     * 本机数据库（DatabaseManager 单例，跨测试留着）清空，像刚安装时一样
     */
    public static void freshServer() {
        StubServer.start();
        // Reset for every test, so changes from an earlier test do not leak.
        StubServer.reset();
        DatabaseManager.getInstance(app()).clearOtherTables("");
        try {
            // FileProvider caches its roots in a static map. Clearing it by reflection makes the
            // roots resolve again under this test's directory; a missing field fails the test.
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 反复跑主线程消息，直到条件成立（网络回调在别的线程，结果投递到主线程） */
    public static void waitFor(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // idle runs only tasks due now; delayed tasks need advance.
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as not yet.
                if (Boolean.TRUE.equals(cond.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails with its description.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** 让主线程的延时任务跑到 ms 之后 */
    public static void advance(long ms) {
        // Moves the looper clock and runs every task due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** 启动 activity 发出的下一个 Intent 所指的界面 */
    public static <T extends Activity> T follow(Activity from) {
        // Takes the intent off the queue, so each started screen can be followed only once; peek
        // leaves it there.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail("no activity started from " + from.getClass().getSimpleName());
        return build(next);
    }

    /** 在主页侧边菜单点第 row 行（MainActivity.onMenuSelected），建好它打开的界面 */
    public static <T extends Activity> T menu(Activity main, int row) {
        ((ListView) main.findViewById(R.id.listview)).performItemClick(null, row, row);
        // Lets work posted by the click start the next screen.
        advance(100);
        return follow(main);
    }

    /** 按 Intent 所指的类建好界面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T build(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs the lifecycle through resume, so the screen is visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 像桌面那样启动应用：清单里的启动页（后台替身已起），等它打开下一个界面（登录页或主页）并建好。
     * 清单申请的权限像用户首次启动时那样都允许了（否则主页每次 onResume 都发权限申请，混进已启动队列）
     */
    public static <T extends Activity> T start() {
        StubServer.start();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = build(launch);
        waitFor("the splash to open the next screen", () -> {
            advance(100);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return follow(splash);
    }

    /**
     * 从启动页进入登录页，输入账号密码，点登录，返回建好的主页（MainActivity）。先调 freshServer()。
     * 主页 2 秒后查新版本，替身的版本与本应用不同、更新标志不为 "1" 时打开更新提示 CheckVersionActivity：等它出现并从已启动队列拿掉，
     * 让调用者下一次 follow() 拿到自己点开的界面
     */
    public static <T extends Activity> T login(String account, String password) {
        Activity login = start();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Either a new screen or a toast means the reply arrived.
        waitFor("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null || lastToast() != null);
        if (shadowOf(login).peekNextStartedActivity() == null) fail("login refused: " + lastToast());
        T main = follow(login);
        // Gives the main screen's delayed version check time to run.
        advance(2000);
        State.Version v = StubServer.state().version;
        // Same condition that shows the prompt. The prompt intent is taken off the queue here.
        if (v != null && !v.vsNum.equals(DeviceUtils.getVersionName(app())) && !"1".equals(v.updateType)) {
            waitFor("the update prompt", () -> shadowOf(main).peekNextStartedActivity() != null);
            String prompt = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
            if (!prompt.endsWith(".CheckVersionActivity")) fail("main screen opened " + prompt);
        }
        return main;
    }

    /**
     * null when no toast has been shown.
     */
    public static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** 界面上所有可见文字 */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Skips hidden views and their children; each non-empty TextView adds one line, depth
        // first.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
