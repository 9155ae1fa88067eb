package com.ralvalix.hugong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralvalix.hugong.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * README 的启动命令（不是测试，mvn -B test 不跑它）：像宿主那样启动应用。起后台替身，Robolectric 按清单建 Application，
 * 启动清单的启动页，跟着每个打开的界面走到登录页，打印每个界面的类名和可见文字；
 * 给了 -Daccount= -Dpassword= 就登录，同样打印主页。
 *   mvn -B test -Dtest=AppHost -Daccount=13800000001 -Dpassword=123456
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws InterruptedException {
        StubServer.start();
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity screen = Host.build(launch);
        show(screen);
        // Follows each newly opened screen until the login screen; stops if a screen opens
        // nothing.
        while (!(screen instanceof LoginActivity)) {
            if (!opensNext(screen)) return;
            screen = Host.follow(screen);
            show(screen);
        }
        String account = System.getProperty("account");
        // Without the account property, the run ends on the login screen.
        if (account == null || account.isEmpty()) return;
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
        // The password defaults to empty when not given.
        screen.findViewById(R.id.btn_login).performClick();
        if (!opensNext(screen)) return;
        show(Host.follow(screen));
    }

    /** 跑主线程（含延时任务）直到该界面打开下一个界面；15 秒内没有则打印它停在这里 */
    private static boolean opensNext(Activity screen) throws InterruptedException {
        // Allows 15 s of wall time. Each pass moves the main looper 100 ms, so delayed screen
        // timers run faster than real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Host.advance(100);
            if (shadowOf(screen).peekNextStartedActivity() != null) return true;
            Thread.sleep(20);
        }
        System.out.println("[host] stays on " + screen.getClass().getSimpleName()
                + (Host.lastToast() != null ? " (toast: " + Host.lastToast() + ")" : ""));
        return false;
    }

    /** 等界面的网络回复到齐（文字 1 秒不再变化），打印类名和可见文字 */
    private static void show(Activity screen) throws InterruptedException {
        String texts = "";
        long stable = System.currentTimeMillis(), end = stable + 10000;
        // Text must stay unchanged for 1 s of wall time, capped at 10 s. Each pass moves the
        // looper 50 ms.
        while (System.currentTimeMillis() - stable < 1000 && System.currentTimeMillis() < end) {
            Host.advance(50);
            String now = Host.texts(screen.getWindow().getDecorView());
            if (!now.equals(texts)) {
                texts = now;
                stable = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        System.out.println("[host] screen " + screen.getClass().getName());
        System.out.println("  " + texts.trim().replace("\n", "\n  "));
    }
}
