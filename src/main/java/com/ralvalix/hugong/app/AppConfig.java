package com.ralvalix.hugong.app;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvalix.hugong.activity.pay.operate.bean.PayData;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.bean.AdminData;
import com.ralvalix.hugong.utils.DeviceUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.PhoneInfo;

/**
 * 全局配置：当前护工、手机信息、管理员信息、支付配置
 */
public class AppConfig {

    /**
     * Process-wide state shared by every screen. It starts null until load() fills it.
     */
    public static UserData nursingWorkerInfo;   // 当前登录的护工
    public static PhoneData phoneData;          // 手机信息及请求凭证
    public static AdminData customer;           // 管理员（客户）信息
    public static PayData merchant;             // 支付配置
    public static String latestVersionName;     // 最新版本号
    public static String latestDownloadUrl;     // 最新版本下载地址
    public static boolean pushEnabled = true;   // 工单消息推送开关
    public static String serverPort = ":80";

    private static AppConfig instance;
    private Context context;

    /**
     * Lazy singleton. synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    // 读取手机信息
    public void setup(Context context) {
        PhoneData phone = new PhoneData();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission these calls throw. imei and imsi then stay null, and the
        // rest is still filled.
        try {
            phone.setImei(tm.getDeviceId());
            phone.setImsi(tm.getSubscriberId());
        } catch (SecurityException e) {
            Logger.log("AppConfig", "无读取手机状态权限");
        }
        phone.setVersionNumber(DeviceUtils.getVersionName(context));
        phone.setSysVersion(Build.VERSION.RELEASE);
        phone.setModelType(Build.MODEL);
        phone.setWidth(DeviceUtils.getScreenWidth(context));
        phone.setHeight(DeviceUtils.getScreenHeight(context));
        // For example, a width of 1080 and a height of 1920 give "1080*1920".
        phone.setResolution(phone.getWidth() + "*" + phone.getHeight());
        PhoneInfo info = new PhoneInfo(context);
        phone.setLac(info.getLocationAreaCode());
        phone.setCid(info.getCellId());
        // The installer package name can be null when no store installed the app.
        phone.setChannel(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        phoneData = phone;
    }

    // 加载登录时缓存的护工信息
    public void load() {
        // Uses the stored context, so init() must have run first.
        nursingWorkerInfo = new UserDataManager(context).loadUserData();
    }

    // 切换账号后重新加载护工信息
    public void resetSession(Context context) {
        // init comes before load because load reads the new context.
        init(context);
        load();
    }
}
