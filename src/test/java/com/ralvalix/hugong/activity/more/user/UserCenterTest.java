package com.ralvalix.hugong.activity.more.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.LoginActivity;
import com.ralvalix.hugong.activity.MainActivity;
import com.ralvalix.hugong.activity.more.ChangePsdActivity;
import com.ralvalix.hugong.activity.more.ChangeUserActivity;
import com.ralvalix.hugong.activity.more.UserHead;
import com.ralvalix.hugong.activity.widget.ChangePsdDialogActivity;
import com.ralvalix.hugong.activity.widget.DialogActivity;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.database.ServiceInfoDao;
import com.ralvalix.hugong.database.UserDao;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.swipemenulistview.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stub.State;
import stub.StubServer;

/** 个人中心、个人资料、头像、我的服务、修改密码、切换账号 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private Activity main;

    @Before
    public void setUp() {
        // Each test starts from a reset stub server with worker 1001 logged in.
        Host.freshServer();
        main = Host.login("13800000001", "123456");
    }

    @Test
    public void personalCentreShowsWorkerAndOpensEachRow() {
        int finished = 0;
        // The expected count is taken from the stub: orders of worker 1001 with state 8 or above.
        // Changing the seed data does not break the test.
        for (State.Order o : StubServer.state().orders) if ("1001".equals(o.workerId) && o.state >= 8) finished++;
        UserCenterActivity centre = Host.menu(main, 0); // 个人中心
        Host.waitFor("income", () -> "1280.50".equals(text(centre, R.id.tv_my_money)));
        assertEquals(String.valueOf(finished), text(centre, R.id.tv_order_const));
        assertEquals("张秀英", text(centre, R.id.tv_user_name));
        // The seeded avatar is 48 px wide. Width is how the tests tell which image is shown.
        Host.waitFor("avatar", () -> width(centre.findViewById(R.id.user_head)) == 48);

        RecyclerView rows = centre.findViewById(R.id.rv_user_info);
        // Advances 100 ms so the RecyclerView has child rows to click.
        Host.advance(100);
        Class<?>[] opens = {ServerListActivity.class, UserAccountActivity.class, UserStatementActivity.class, UserDetailInfoActivity.class};
        for (int i = 0; i < opens.length; i++) {
            (i < 3 ? rows.getChildAt(i) : centre.findViewById(R.id.rl_user_info)).performClick();
            assertNotNull(opens[i].getName(), started(centre, opens[i]));
        }
    }

    @Test
    public void profileRefreshedFromServer() {
        // The name is changed only on the server, so seeing it proves the profile was refreshed
        // rather than read from local data.
        StubServer.state().worker("1001").name = "张秀英二";
        UserDetailInfoActivity detail = Robolectric.buildActivity(UserDetailInfoActivity.class).setup().get();
        ListView list = detail.findViewById(R.id.user_info_list);
        Host.waitFor("refreshed profile", () -> rows(list).contains("张秀英二"));
        String rows = rows(list);
        assertTrue(rows, rows.contains("女\n") && rows.contains("高中") && rows.contains("6年") && rows.contains("310101197803120021"));
    }

    @Test
    public void pickedPictureUploadedAndShownInProfile() throws Exception {
        File picture = File.createTempFile("pick", ".png");
        // A 30 × 20 picture, whose width of 30 tells it apart from the seeded 48.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        UserDetailInfoActivity detail = Robolectric.buildActivity(UserDetailInfoActivity.class).setup().get();
        ListView list = detail.findViewById(R.id.user_info_list);
        Host.waitFor("seed avatar", () -> width(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_head)) == 48);

        list.performItemClick(null, 0, 0);
        // peek leaves the request in place, and the intent is kept to return a result to the
        // profile later.
        Intent toHead = shadowOf(detail).peekNextStartedActivityForResult().intent;
        UserHead head = Host.build(toHead);
        // The camera returns RESULT_OK with no data, which must end in an upload-failed toast.
        head.findViewById(R.id.tv_photo).performClick(); // 拍照没有生成图片：上传失败要告知
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Host.waitFor("upload error", () -> "上传头像失败".equals(Host.lastToast()));
        head.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Host.waitFor("upload", head::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        String stored = StubServer.state().worker("1001").headImg;
        // The stored path names the uploaded file on the stub, and its bytes must match the picked
        // picture.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), StubServer.state().files.get(stored));

        // Returning RESULT_OK to the profile must reload it and show the 30 px picture.
        shadowOf(detail).receiveResult(toHead, Activity.RESULT_OK, null);
        Host.waitFor("new avatar", () -> width(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_head)) == 30);
    }

    @Test
    public void serviceItemsListedAndCached() {
        ServerListActivity servers = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        ListView list = servers.findViewById(R.id.service_info_list);
        Host.waitFor("services", () -> rows(list).contains("陪诊服务"));
        String rows = rows(list);
        // Only three items are expected, and the same three must be written to the local
        // ServiceInfoDao.
        assertTrue(rows, rows.contains("生活照料") && rows.contains("康复护理") && !rows.contains("夜间陪护"));
        assertEquals(3, new ServiceInfoDao(Host.app()).queryAll().size());
    }

    @Test
    public void passwordChangedThenOnlyTheNewOneLogsIn() {
        ChangePsdActivity change = openChangePsd();
        save(change, "123456", "abc789", "abc789");
        Host.waitFor("resetPassword", () -> "修改成功".equals(Host.lastToast()));
        // The server keeps an MD5 of the password, compared here without regard to letter case.
        assertTrue(StringUtils.md5("abc789").equalsIgnoreCase(StubServer.state().worker("1001").passwordMd5));
        // Advances 500 ms so the delayed jump to the login screen has been started.
        Host.advance(500);
        LoginActivity login = Host.build(started(change, LoginActivity.class));
        assertFalse(AppSettings.isLoggedIn(login));
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        type(login, "123456");
        Host.waitFor("old password refused", () -> "密码错误".equals(Host.lastToast()));
        type(login, "abc789");
        Host.waitFor("new password accepted", () -> started(login, MainActivity.class) != null);
    }

    @Test
    public void afterRestartPasswordWithPlusChanged() {
        // Clearing the in-memory worker and reloading imitates a restart. The password with "+"
        // must still arrive intact.
        AppConfig.nursingWorkerInfo = null; // 重启：护工信息从本地缓存重新加载
        AppConfig.getInstance().load();
        save(openChangePsd(), "123456", "abc+789", "abc+789");
        Host.waitFor("resetPassword", () -> "修改成功".equals(Host.lastToast()));
        assertTrue(StringUtils.md5("abc+789").equalsIgnoreCase(StubServer.state().worker("1001").passwordMd5));
    }

    @Test
    public void wrongOldPasswordOrUnequalConfirmRefused() {
        ChangePsdActivity change = openChangePsd();
        // A wrong old password and an unequal confirmation are both refused with toasts.
        save(change, "000000", "abc789", "abc789");
        assertEquals("旧密码与当前账号密码不相同", Host.lastToast());
        save(change, "123456", "abc789", "abc788");
        assertEquals("新密码与确认密码不相同", Host.lastToast());
        // The server no longer knows this login and refuses. Both the local and the server copy of
        // the MD5 must stay those of 123456.
        StubServer.state().worker("1001").login = "13800000009"; // 服务端查无此账号：拒绝修改，本机仍存旧密码
        save(change, "123456", "abc789", "abc789");
        Host.waitFor("refusal", () -> "账号不存在".equals(Host.lastToast()));
        assertEquals(StringUtils.md5("123456"), new UserDao(Host.app()).queryAll().get(0).getPasswordMD5());
        assertTrue(StringUtils.md5("123456").equalsIgnoreCase(StubServer.state().worker("1001").passwordMd5));
    }

    @Test
    public void switchAccount() throws Exception {
        // 添加账号：登录 1002，1001 仍保存在本机
        ChangeUserActivity accounts = Robolectric.buildActivity(ChangeUserActivity.class).setup().get();
        accounts.findViewById(R.id.rl_add).performClick();
        LoginActivity add = Host.build(started(accounts, LoginActivity.class));
        ((EditText) add.findViewById(R.id.et_account)).setText("13800000002");
        type(add, "654321");
        Host.waitFor("second login", () -> started(add, MainActivity.class) != null);

        ChangeUserActivity change = Robolectric.buildActivity(ChangeUserActivity.class).setup().get();
        ListView list = change.findViewById(R.id.listview);
        // The newly added account, 李建国, is current and listed first.
        assertTrue(rows(list), rows(list).startsWith("李建国\n张秀英\n")); // 当前账号在前
        // Position 2 is the other saved account, 1001. Confirming logs it in again.
        list.performItemClick(null, 2, 0);
        Host.<Activity>build(started(change, DialogActivity.class)).findViewById(R.id.tv_sure).performClick();
        Host.waitFor("re-login", () -> "1001".equals(AppConfig.nursingWorkerInfo.getUserId()));
        Host.advance(500);
        assertNotNull(started(change, MainActivity.class));
        // Checks the manifest launch mode, singleTask, so starting MainActivity reuses the running
        // one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, Host.app().getPackageManager() // 复用运行中的主页
                .getActivityInfo(new ComponentName(Host.app(), MainActivity.class), 0).launchMode);
        assertTrue(AppSettings.isLoggedIn(change));

        ChangeUserActivity again = Robolectric.buildActivity(ChangeUserActivity.class).setup().get();
        ListView againList = again.findViewById(R.id.listview);
        ListAdapter rows = againList.getAdapter();
        SwipeLayout swipe = againList.getChildAt(1).findViewById(R.id.swipe); // 左滑打开第一行的删除菜单
        // Touching down at x 200 and moving to 20 swipes 180 px left, opening the delete menu.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}})
            swipe.onTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 10, 0));
        assertTrue(swipe.getChildAt(1).getTranslationX() < 0);
        // Reusing that view for another row must close the menu again, with translation back at 0.
        rows.getView(2, againList.getChildAt(1), againList); // 滚动后这一行复用给另一账号
        assertEquals(0f, swipe.getChildAt(1).getTranslationX(), 0f);
        // Deleting the current account is refused. Deleting the other one leaves one account in
        // UserDao.
        rows.getView(1, null, againList).findViewById(R.id.ll_menu).performClick(); // 当前账号
        assertEquals("不能删除当前账号信息", Host.lastToast());
        rows.getView(2, null, againList).findViewById(R.id.ll_menu).performClick();
        assertEquals(1, new UserDao(Host.app()).queryAll().size());
    }

    private static ChangePsdActivity openChangePsd() {
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        // The account page shows the login and hides the password as six asterisks.
        assertTrue(rows(account.findViewById(R.id.account_info_list)).contains("13800000001\n密码\n******"));
        account.findViewById(R.id.rl_change_psd).performClick();
        return Host.build(started(account, ChangePsdActivity.class));
    }

    /** 三行各自输入，再保存并确认 */
    private static void save(ChangePsdActivity change, String... passwords) {
        // Rows 0 to 2 take the old, new and confirmation passwords, each in its own dialog. Saving
        // then asks for a confirmation.
        ListView list = change.findViewById(R.id.change_psd_list);
        for (int i = 0; i < passwords.length; i++) {
            list.performItemClick(null, i, i);
            ChangePsdDialogActivity dialog = Host.build(started(change, ChangePsdDialogActivity.class));
            ((EditText) dialog.findViewById(R.id.et_psd)).setText(passwords[i]);
            dialog.findViewById(R.id.rl_save).performClick();
        }
        change.findViewById(R.id.rl_change_psd).performClick();
        Host.<Activity>build(started(change, DialogActivity.class)).findViewById(R.id.tv_sure).performClick();
    }

    /** from 启动的 cls 界面（跳过别处同时启动的，如版本检查） */
    private static Intent started(Activity from, Class<?> cls) {
        // Non-matching intents are consumed, so a later call cannot find what an earlier one
        // skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    private static void type(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int width(ImageView view) {
        // -1 means no bitmap yet, which keeps the width waits polling.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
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
