/*
 * Talks to the app server on behalf of a VersionCallback view: it registers the app, checks for a
 * newer version and uploads device details. Each request method first checks network state, builds
 * a form-encoded body from AppConfig.phoneData and posts it with ConnectUtils.postAsync. The
 * response title decides which result is passed to the view, and some outcomes are also saved
 * through AppSettings. The inherited view field can be null; every callback checks it, so requests
 * can finish after the view is gone without error. uploadPhoneInfo reports nothing to the view and
 * only logs its outcome.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.VersionData;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.base.VersionPresenter;
import com.ralvalix.hugong.manager.callback.VersionCallback;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.DeviceUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

/**
 * 请求注册APP功能处理
 */
public class AppInfoManager extends VersionPresenter {
    /**
     * Used for network checks, AppSettings storage and device lookups.
     */
    private Context context;

    public AppInfoManager(Context context) {
        this.context = context;
    }

    /**
     * Only delegates; the inherited view field set here is what every callback below reports to.
     */
    @Override
    public void setView(VersionCallback view) {
        super.setView(view);
    }

    //注册App
    public void registerApp() {
        // When offline, the view gets a failure message and no request is made.
        boolean isConnected = NetworkUtils.isNetworkConnected(context);
        if (!isConnected) {
            if (null != view) {
                view.onRegisterResult(false, "注册失败，请检查网络");
            }
            return;
        }
        // Expects AppConfig.phoneData to be filled in before this call; its fields make up the
        // body and its version number is saved on success.
        final PhoneData phoneData = AppConfig.phoneData;
        // Body fields are joined as key=value pairs separated by &, in the order the server reads
        // them.
        StringBuilder builder = new StringBuilder();
        builder.append("imei=" + phoneData.getImei());
        builder.append("&vsNum=" + phoneData.getVersionNumber());
        builder.append("&appType=" + phoneData.getAppType() + "");
        builder.append("&sysType=" + phoneData.getSysType() + "");
        builder.append("&sysVs=" + phoneData.getSysVersion());
        builder.append("&moType=" + phoneData.getModelType() + "");
        builder.append("&res=" + phoneData.getResolution());
        builder.append("&cmid=" + phoneData.getCmid());
        builder.append("&csid=" + phoneData.getCsid());
        builder.append("&lac=" + phoneData.getLac() + "");
        builder.append("&cid=" + phoneData.getCid() + "");
        // 请求参数含设备标识，只记录接口地址
        Logger.log("AppInfoManager", "URL:" + "http://apps.server.example:80/serviceapp/client");
        ItemConfig config = new ItemConfig();
        config.setLabel("success");
        // Asynchronous: this method returns at once, and the view hears about the result only
        // through one of the two listener methods.
        ConnectUtils.postAsync("http://apps.server.example:80/serviceapp/client", builder.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
                String title = result.getTitle();
                // A 200 title marks the app as registered and stores the version number sent in
                // the request, not one read from the response.
                if ("200".equals(title)) {
                    AppSettings.saveRegisterState(context, true);
                    AppSettings.saveAppVersion(context, phoneData.getVersionNumber());
                    if (null != view) {
                        view.onRegisterResult(true, "注册APP成功");
                    }
                } else if ("600".equals(title)) {
                    if (null != view) {
                        view.onRegisterResult(false, "不存在更新");
                    }
                } else {
                    if (null != view) {
                        view.onRegisterResult(false, "注册APP失败");
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception exception) {
                // Transport failures report the same message as an unrecognised title.
                if (null != view) {
                    view.onRegisterResult(false, "注册APP失败");
                }
            }
        });
    }

    //检查App的版本信息
    public void checkVersion() {
        // When offline, the view gets (false, null) and no update state is stored.
        boolean isConnected = NetworkUtils.isNetworkConnected(context);
        if (!isConnected) {
            if (null != view) {
                view.onVersionChecked(false,null);
            }
            return;
        }
        // As in registerApp, AppConfig.phoneData must already be set.
        PhoneData phoneData = AppConfig.phoneData;
        StringBuilder builder = new StringBuilder();
        builder.append("imei=" + phoneData.getImei());
        builder.append("&appType=" + phoneData.getAppType() + "");
        builder.append("&cmid=" + phoneData.getCmid());
        builder.append("&csid=" + phoneData.getCsid());
        builder.append("&lac=" + phoneData.getLac() + "");
        builder.append("&cid=" + phoneData.getCid() + "");
        // 请求参数含设备标识，只记录接口地址
        Logger.log("AppInfoManager", "URL:" + "http://apps.server.example:80/serviceapp/vsUpd");
        ItemConfig config = new ItemConfig();
        // The value keys listed here are the ones read back with findValue after a 200 response.
        config.setNames(new String[]{"upVs"});
        config.setValues(new String[]{"vsNum", "url", "desc", "updateType"});
        config.setLabel("success");
        ConnectUtils.postAsync("http://apps.server.example:80/serviceapp/vsUpd", builder.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
                String title = result.getTitle();
                if ("200".equals(title)) {
                    // Assumes a 200 response carries at least one entry; only the first is read.
                    KeyValueList versionInfos = result.getEntries().get(0);
                    VersionData data = new VersionData();
                    String version = versionInfos.findValue("vsNum");
                    data.setVersionNumber(version);
                    data.setUrl(versionInfos.findValue("url"));
                    data.setDesc(versionInfos.findValue("desc"));
                    data.setUpdateType(versionInfos.findValue("updateType"));
                    String currentVersion = DeviceUtils.getVersionName(context);
                    // Plain string equality: a current version of 1.2 against a returned 1.2.0
                    // counts as different, so the VersionData is passed on as an available update.
                    if (currentVersion != null && currentVersion.equals(data.getVersionNumber())) {
                        // Only the matching-version case stores false for the update state; a
                        // differing version is reported without writing it.
                        AppSettings.saveUpdateState(context, false);
                        if (null != view) {
                            view.onVersionChecked(true,null);
                        }
                    } else {
                        if (null != view) {
                            view.onVersionChecked(true, data);
                        }
                    }
                } else if ("600".equals(title)) {
                    AppSettings.saveUpdateState(context, false);
                    if (null != view) {
                        view.onVersionChecked(true, null);
                    }
                } else {
                    AppSettings.saveUpdateState(context, false);
                    if (null != view) {
                        view.onVersionChecked(false, null);
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception exception) {
                // Unlike the title branches, a transport failure leaves the stored update state
                // unchanged.
                if (null != view) {
                    view.onVersionChecked(false, null);
                }
            }
        });
    }

    //上传手机信息
    public void uploadPhoneInfo() {
        // Returns silently when device data is missing; there is no view callback for this request
        // either way.
        if (AppConfig.phoneData == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("ver=" + AppConfig.phoneData.getVersionNumber());
        builder.append("&chn=" + AppConfig.phoneData.getChannel());
        String location = DeviceUtils.getLocation(context);
        // Each optional device value that comes back null is sent as the literal NO, so the server
        // always receives every key.
        if (location == null) {
            builder.append("&loc=" + "NO");
        } else {
            builder.append("&loc=" + location);
        }
        builder.append("&dtype=" + DeviceUtils.getDeviceType());
        builder.append("&net=" + DeviceUtils.getNetworkType(context));
        String imei = AppConfig.phoneData.getImei();
        if (imei == null) {
            builder.append("&imei=" + "NO");
        } else {
            builder.append("&imei=" + imei);
        }
        String imsi = AppConfig.phoneData.getImsi();
        if (imsi == null) {
            builder.append("&imsi=" + "NO");
        } else {
            builder.append("&imsi=" + imsi);
        }
        builder.append("&width=" + AppConfig.phoneData.getWidth());
        builder.append("&height=" + AppConfig.phoneData.getHeight());
        String iccid = DeviceUtils.getIccid(context);
        if (iccid == null) {
            builder.append("&iccid=" + "NO");
        } else {
            builder.append("&iccid=" + iccid);
        }
        String mac = DeviceUtils.getMacAddress(context);
        if (mac == null) {
            builder.append("&mac=" + "NO");
        } else {
            builder.append("&mac=" + mac);
        }
        builder.append("&sysver=" + DeviceUtils.getSystemVersion());
        builder.append("&cmid=" + AppConfig.phoneData.getCmid());
        builder.append("&csid=" + AppConfig.phoneData.getCsid());
        builder.append("&vs=" + AppConfig.phoneData.getVs());
        // A login type of 1 is sent as android; every other value is sent as IOS.
        if (1 == AppConfig.phoneData.getLoginType()) {
            builder.append("&logintype=" + "android");
        } else {
            builder.append("&logintype=" + "IOS");
        }
        builder.append("&lac=" + AppConfig.phoneData.getLac() + "");
        builder.append("&cid=" + AppConfig.phoneData.getCid() + "");
        // Latitude and longitude are always sent as 0.
        builder.append("&lat=" + "0");
        builder.append("&lng=" + "0");
        // 请求参数含设备标识，只记录接口地址
        Logger.log("AppInfoManager", "URL:" + "http://apps.server.example:80/serviceapp/uploadPhoneInfo");
        ItemConfig config = new ItemConfig();
        config.setLabel("success");
        // The result is only logged; neither outcome reaches the view or AppSettings.
        ConnectUtils.postAsync("http://apps.server.example:80/serviceapp/uploadPhoneInfo", builder.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
                Logger.log("AppInfoManager", "Phone upload finished...");

            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception exception) {
                Logger.log("AppInfoManager", "Phone upload failed...");

            }
        });
    }

    /**
     * Returns the context given to the constructor.
     */
    public Context getContext() {
        return context;
    }
}
