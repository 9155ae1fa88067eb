package com.ralvalix.hugong.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.base.CheckPermissionsActivity;
import com.ralvalix.hugong.activity.base.bean.MenuListData;
import com.ralvalix.hugong.activity.more.ChangeUserActivity;
import com.ralvalix.hugong.activity.more.OrderListActivity;
import com.ralvalix.hugong.activity.more.SettingActivity;
import com.ralvalix.hugong.activity.more.user.UserCenterActivity;
import com.ralvalix.hugong.activity.order.HistoryOrderActivity;
import com.ralvalix.hugong.activity.pay.operate.PayRequester;
import com.ralvalix.hugong.activity.pay.operate.params.PayParams;
import com.ralvalix.hugong.activity.widget.DialogActivity;
import com.ralvalix.hugong.activity.widget.menu.MenuController;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.broadcast.AppGainInfoReceiver;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.configure.MainPageConfigure;
import com.ralvalix.hugong.fragment.main.AcceptFragment;
import com.ralvalix.hugong.fragment.main.ActiveServicesFragment;
import com.ralvalix.hugong.fragment.main.CustomerOrderFragment;
import com.ralvalix.hugong.manager.MessageNumberManager;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.callback.MessageCountCallback;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.manager.observer.Broadcaster;
import com.ralvalix.hugong.manager.observer.Observer;
import com.ralvalix.hugong.service.OrderInfoWebSocketService;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.NotificationUtils;
import com.ralvalix.hugong.utils.SessionManager;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.dialog.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends CheckPermissionsActivity implements Observer, MessageCountCallback, UserView, View.OnClickListener {

    //当前页面配置
    public static MainPageConfigure currentPageConfigure = MainPageConfigure.MAIN_FRAGMENT;
    /**
     * Log tag for this activity.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Posted with a delay and cancelled once a message count result or error arrives, so at most
     * one count request is queued.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadMessageCount();
        }
    };
    private Handler handler = new Handler();
    private FrameLayout msgNumLayout;
    private TextView notificationCount;
    private Button leftButton;
    private TextView acceptTitle, mainTitle, customerOrderTitle;
    private TextView debugText;
    private MessageNumberManager messageNumberManager;
    private AppGainInfoReceiver appGainInfoReceiver;
    private LocalBroadcastManager localBroadcastManager;

    //菜单控制器
    private MenuController menuController;
    //通知权限提示弹框
    private PromptDialog noticeDialog;
    //用户数据管理器
    private UserDataManager userManager;
    /**
     * Shared user data source. This activity listens only until the first non-null user arrives
     * (see onUserDataRefreshed).
     */
    private Broadcaster<UserData> userDataCache;
    private ActiveServicesFragment activeServicesFragment;
    private AcceptFragment acceptFragment;
    private CustomerOrderFragment customerOrderFragment;
    // 登录状态管理器
    private SessionManager loginStateManager;

    //实现监听事件
    @Override
    public void onChanged(Object data) {
        // Every value delivered here must be a UserData; any other type throws ClassCastException.
        UserData user = (UserData) data;
        onUserDataRefreshed(user);
    }

    /**
     * The notice dialog is built before checkAppVersion posts its delayed task, which may show it.
     * initViews runs before onResume, where the title views are highlighted and setTitleText is
     * called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //注册登录状态监听
        loginStateManager = SessionManager.getInstance();
        loginStateManager.register(this);

        // The page field is static, so it is reset here so that a new instance always starts on
        // the main tab. Within one instance, onResume restores whichever tab onClick last chose.
        currentPageConfigure = MainPageConfigure.MAIN_FRAGMENT;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        appGainInfoReceiver = new AppGainInfoReceiver();
        IntentFilter intentFilter = new IntentFilter("com.ralvalix.hugong.APP_GAIN_LOGIN_INFO_ACTION");
        // Registered with the local broadcast manager, and unregistered from the same manager in
        // onDestroy.
        localBroadcastManager.registerReceiver(appGainInfoReceiver, intentFilter);
        // The websocket service is stopped only on logout confirmation in setLogoutListener, not
        // in onDestroy.
        startService(new Intent(this, OrderInfoWebSocketService.class));

        //通知栏权限提示
        noticeDialog = new PromptDialog(this);
        noticeDialog.setMessage("是否允许本应用使用通知与状态栏，打开后方便有工单消息能够及时的通知您！");
        noticeDialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onCancel() {
                ToastUtils.showToast(MainActivity.this, "关闭后将无法及时收到工单消息！");
            }

            @Override
            public void onConfirm() {
                openSystemSettings();
            }
        });

        //初始化manager
        initManagers();
        //检测更新
        checkAppVersion();
        //初始化view
        initViews();
        //加载fragment
        initFragments();
        //初始化菜单
        initMenuController();
        //初始化支付相关参数
        initPayParams();
    }

    /**
     * 初始化付费相关参数
     */
    private void initPayParams() {
        // Reads AppConfig.customer and AppConfig.nursingWorkerInfo, so both must already be set
        // when this activity is created.
        PayParams params = new PayParams();
        params.setCustomerId(AppConfig.customer.getCustomerId());
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
        params.setCmid(AppSettings.cmid);
        params.setCsid(AppSettings.csid);
        params.setVs(AppSettings.vs);
        PayRequester.getInstance(this).requestPayInfo(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    private void initMenuController() {
        // 初始化菜单栏
        menuController = new MenuController(this);
        menuController.setUp();
        menuController.setDelay(10);
        menuController.setMenuListener(new MenuController.MenuListener() {
            @Override
            public void onMenuSelected(MenuListData.MENUTYPE t) {
                MainActivity.this.onMenuSelected(t);
            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * The result comes back through onMessageCountLoaded or onMessageCountError.
     */
    private void loadMessageCount() {
        messageNumberManager.loadMessageCount(AppConfig.nursingWorkerInfo);
    }

    private void loadUserAvatar() {
        userManager.downloadHeadImage(AppConfig.nursingWorkerInfo);
    }

    /**
     * 初始化管理器
     */
    private void initManagers() {
        // 获取用户数据缓存器
        userDataCache = Broadcaster.getInstance();
        userDataCache.addListener(this);
        // 初始化用于加载用户的manager
        userManager = new UserDataManager(this);
        userManager.attachView(this);

        // 初始化消息展示manager
        messageNumberManager = new MessageNumberManager(this);
        messageNumberManager.setView(this);
    }

    /**
     * Every resume cancels a pending count refresh and schedules a new one 100 ms later, so quick
     * pause and resume cycles send only one request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);

        // 更新用户数据
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 100);
        // 更新用户头像
        loadUserAvatar();
        // 设置标题说明文字
        setTitleText(AppConfig.nursingWorkerInfo.getName());
        // 设置退出登录弹框的监听
        setLogoutListener();
        // Restores the highlight and the fragment for the saved tab. The fragment is replaced
        // again on every resume, even if it did not change.
        if (currentPageConfigure == MainPageConfigure.MAIN_FRAGMENT) {
            highlightTitle(R.id.tv_main_title);
        } else if (currentPageConfigure == MainPageConfigure.ACCEPT_FRAGMENT) {
            highlightTitle(R.id.tv_accept_title);
        } else if (currentPageConfigure == MainPageConfigure.CUSTOMER_FRAGMENT) {
            highlightTitle(R.id.tv_customer_order_title);
        }
        switchFragment(currentPageConfigure);
    }

    /**
     * 设置标题说明文字
     */
    private void setTitleText(String titleText) {
        // The user data listener is added in initManagers, before initViews assigns debugText, so
        // a delivery in between finds it null.
        if (debugText != null) {
            debugText.setVisibility(View.VISIBLE);
            debugText.setText(titleText);
        }
    }

    /**
     * The dialog listener is static, so it is cleared and set again on every resume to point at
     * the current instance.
     */
    private void setLogoutListener() {
        DialogActivity.clearListener();
        DialogActivity.setListener(new DialogActivity.OnDialogActionListener() {

            @Override
            public void onSure() {
                //关闭之前启动的websocket的监听服务
                stopService(new Intent(MainActivity.this, OrderInfoWebSocketService.class));
                // Stops the service, closes this page, opens login, and then records the
                // logged-out state.
                finish();
                Intent in = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(in);
                AppSettings.saveLoginState(MainActivity.this, false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 延迟发送版本检查广播，并在通知未开启时弹出提示
     */
    private void checkAppVersion() {
        // Runs once, 2000 ms after creation. onDestroy cancels it if the activity is destroyed
        // first.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent in = new Intent("com.ralvalix.hugong.APP_CHECK_VERSION_ACTION");
                // This is a context-wide broadcast, not a local one, so receivers must be
                // registered with a Context rather than with LocalBroadcastManager.
                sendBroadcast(in);
                if (!NotificationUtils.isNotificationEnabled(MainActivity.this)) {
                    noticeDialog.show();
                }
                handler.removeCallbacks(this);
            }
        }, 2000);
    }

    private void initViews() {
        debugText = (TextView) findViewById(R.id.tv_debug);
        // Hidden until setTitleText makes it visible.
        debugText.setVisibility(View.INVISIBLE);
        debugText.setTag(false);

        msgNumLayout = (FrameLayout) findViewById(R.id.fl_msg_num);
        // The badge stays hidden until a non-zero message count is loaded.
        msgNumLayout.setVisibility(View.INVISIBLE);
        notificationCount = (TextView) findViewById(R.id.tv_notification_count);

        acceptTitle = (TextView) findViewById(R.id.tv_accept_title);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        customerOrderTitle = (TextView) findViewById(R.id.tv_customer_order_title);
        findViewById(R.id.tv_accept_title).setOnClickListener(this);
        findViewById(R.id.tv_main_title).setOnClickListener(this);
        findViewById(R.id.tv_customer_order_title).setOnClickListener(this);

        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, MessageCenterActivity.class);
                startActivity(in);
                AnimUtils.slideInFromRight(MainActivity.this);
            }
        });
        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuController.getSlidingMenu().showMenu();
            }
        });

        highlightTitle(R.id.tv_main_title);
    }

    /**
     * Each fragment is created once and reused by every switchFragment call.
     */
    private void initFragments() {
        activeServicesFragment = new ActiveServicesFragment();
        acceptFragment = new AcceptFragment();
        customerOrderFragment = new CustomerOrderFragment();
    }

    /**
     * All titles are reset to the primary colour first. An unknown id leaves none of them
     * highlighted.
     */
    private void highlightTitle(int id) {
        acceptTitle.setTextColor(ColorConfig.textPrimary);
        mainTitle.setTextColor(ColorConfig.textPrimary);
        customerOrderTitle.setTextColor(ColorConfig.textPrimary);

        switch (id) {
            case R.id.tv_accept_title:
                acceptTitle.setTextColor(ColorConfig.primaryBlue);
                break;
            case R.id.tv_main_title:
                mainTitle.setTextColor(ColorConfig.primaryBlue);
                break;
            case R.id.tv_customer_order_title:
                customerOrderTitle.setTextColor(ColorConfig.primaryBlue);
            default:
                break;
        }
    }

    /**
     * Starts at 0, so the first click always passes the throttle.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Clicks closer than 500 ms to the last accepted click are rejected. lastClickTime moves
        // only on accepted clicks, so with clicks at 0, 400 and 800 ms, the clicks at 0 and 800
        // are accepted.
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            ToastUtils.showToast(this, "操作太频繁啦！");
        } else {
            lastClickTime = currentTimeMillis;
            highlightTitle(v.getId());
            handler.removeCallbacks(refreshRunnable);
            // Each tab switch pushes the message count refresh out to 2000 ms.
            handler.postDelayed(refreshRunnable, 2000);

            switch (v.getId()) {
                case R.id.tv_accept_title:
                    currentPageConfigure = MainPageConfigure.ACCEPT_FRAGMENT;
                    break;
                case R.id.tv_main_title:
                    currentPageConfigure = MainPageConfigure.MAIN_FRAGMENT;
                    break;
                case R.id.tv_customer_order_title:
                    currentPageConfigure = MainPageConfigure.CUSTOMER_FRAGMENT;
                default:
                    break;
            }

            switchFragment(currentPageConfigure);
        }
    }

    /**
     * Puts the tab's fragment into rl_fragment_content. A configure value that matches no tab
     * commits an empty transaction.
     */
    private void switchFragment(MainPageConfigure configure) {
        android.app.FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (configure == MainPageConfigure.MAIN_FRAGMENT) {
            transaction.replace(R.id.rl_fragment_content, activeServicesFragment);
        } else if (configure == MainPageConfigure.ACCEPT_FRAGMENT) {
            transaction.replace(R.id.rl_fragment_content, acceptFragment);
        } else if (configure == MainPageConfigure.CUSTOMER_FRAGMENT) {
            transaction.replace(R.id.rl_fragment_content, customerOrderFragment);
        }

        transaction.commit();
    }

    @Override
    public void onMessageCountLoaded(int count) {
        // The count text is set even at zero, but the badge is only shown for non-zero counts.
        if (count != 0) {
            msgNumLayout.setVisibility(View.VISIBLE);

        } else {
            msgNumLayout.setVisibility(View.INVISIBLE);
        }
        notificationCount.setText(count + "");
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onMessageCountError(String error) {
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        loginStateManager.unregister(this);
        if (menuController != null)
            menuController.release();
        if (userManager != null) {
            userManager.clearView();
        }
        // release messageNumberManager
        if (messageNumberManager != null)
            messageNumberManager.clearView();
        // 删除监听
        if (userDataCache != null) {
            userDataCache.removeListener(this);
        }
        // Pairs with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(appGainInfoReceiver);
        localBroadcastManager = null;
        // 取消未执行的延时任务（版本检查、通知提示、消息数刷新）
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转菜单选中效果
     *
     * @param t 选中的菜单类型
     */
    private void onMenuSelected(MenuListData.MENUTYPE t) {
        // Every selection, including an unmatched type, closes the menu after 600 ms.
        if (t == MenuListData.MENUTYPE.USER_INFO || t == MenuListData.MENUTYPE.USER_HEAD_IMG) {
            Intent intent = new Intent(this, UserCenterActivity.class);
            startActivity(intent);
            AnimUtils.slideInFromRight(this);
        } else if (t == MenuListData.MENUTYPE.MESSAGE_CENTER) {
            Intent intent = new Intent(this, MessageCenterActivity.class);
            startActivity(intent);
            AnimUtils.slideInFromRight(this);
        } else if (t == MenuListData.MENUTYPE.ORDER_COUNT) {
            Intent intent = new Intent(this, OrderListActivity.class);
            startActivity(intent);
            AnimUtils.slideInFromRight(this);
        } else if (t == MenuListData.MENUTYPE.CHANGE_USER) {
            startActivity(new Intent(this, ChangeUserActivity.class));
            AnimUtils.slideInFromRight(this);
        } else if (t == MenuListData.MENUTYPE.OTHER_SET) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            AnimUtils.slideInFromRight(this);
        } else if (t == MenuListData.MENUTYPE.EXIT) {
            // 显示退出提示界面
            Intent intent = new Intent(this, DialogActivity.class);
            // The prompt is passed as a string resource id. Confirmation is handled by the
            // listener set in setLogoutListener.
            intent.putExtra("DialogActivity", R.string.exit_login_prompt);
            startActivity(intent);
        } else if (t == MenuListData.MENUTYPE.HISTORY_ORDER) {
            // 显示历史工单界面
            Intent intent = new Intent(this, HistoryOrderActivity.class);
            startActivity(intent);
            AnimUtils.slideInFromRight(this);
        }
        menuController.closeMenuDelayed(600);
    }

    /**
     * 打开系统设置
     */
    private void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Opens the general system settings page rather than this app's notification settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUserLoaded(UserData user) {

    }

    @Override
    public void onUserAvatarLoaded(boolean success, String path, Bitmap image) {
        // The bitmap is passed on whatever the value of success.
        if (menuController != null) {
            menuController.setAvatar(image);
        }
    }

    /**
     * A null user keeps the listener registered. The first non-null user removes it, so later
     * broadcasts are ignored. The title is read from AppConfig, not from the user argument.
     */
    public void onUserDataRefreshed(UserData user) {
        if (user != null) {
            com.ralvalix.hugong.utils.Logger.log(TAG, "刷新用户数据 ====>" + user.toString());
            // 设置标题说明文字
            setTitleText(AppConfig.nursingWorkerInfo.getName());
            if (userDataCache != null)
                userDataCache.removeListener(this);
        }
    }

    @Override
    public void onUserListLoaded(List<UserData> userList) {

    }

    @Override
    public void onUserError(String error) {

    }
}
