package com.ralvalix.hugong.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.database.UserDao;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 登录保存的护工，在应用重启（AppConfig init/setup/load）后仍是当前护工 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigRestartTest {

    /**
     * Logs in, clears the static fields a restart would lose, then runs startup again, so the
     * worker can only come back from what login stored, not from memory.
     */
    @Test
    public void loggedInWorkerIsRestoredOnRestart() {
        Host.freshServer();
        Context context = RuntimeEnvironment.getApplication();
        start(context);

        UserData typed = new UserData();
        typed.setAccount("13800000001");
        typed.setPassword("123456");
        typed.setPasswordMD5(StringUtils.md5("123456"));
        new UserDataManager(context).login(typed);
        // Wait until worker 1001 is in AppConfig; clearing the fields before login finishes would
        // prove nothing about restoring.
        Host.waitFor("login", () -> AppConfig.nursingWorkerInfo != null
                && "1001".equals(AppConfig.nursingWorkerInfo.getUserId()));

        // 重启：静态状态丢失，HuGongApplication 重新执行 init/setup/load
        AppConfig.nursingWorkerInfo = null;
        // phoneData is cleared too, so the assertNotNull below proves that startup rebuilds it.
        AppConfig.phoneData = null;
        start(context);

        UserData worker = AppConfig.nursingWorkerInfo;
        assertEquals("1001", worker.getUserId());
        assertEquals("张秀英", worker.getName());
        assertEquals("13800000001", worker.getAccount());
        assertNull(worker.getPassword()); // 明文密码不保存，只保存MD5
        assertEquals(StringUtils.md5("123456"), worker.getPasswordMD5());
        assertEquals(0, worker.getSex());
        assertEquals(3, worker.getEducation());
        assertNotNull(AppConfig.phoneData);
        // These two checks read the stored row directly, so a missing password means it was never
        // written, not just dropped in memory.
        assertEquals("1001", new UserDao(context).queryAll().get(0).getUserId());
        assertNull(new UserDao(context).queryAll().get(0).getPassword());
    }

    /**
     * Same steps as application startup, in the same order: init, setup, then load.
     */
    private static void start(Context context) {
        AppConfig config = AppConfig.getInstance();
        config.init(context);
        config.setup(context);
        config.load();
    }
}
