/*
 * Manages a worker's profile in three places: a preference cache opened under "USER_CACHE", a
 * local database reached through a new UserDao per call, and the static
 * AppConfig.nursingWorkerInfo. It also sends login, password reset, avatar upload and avatar
 * download requests to a remote service. Each network method first checks connectivity, calls
 * hideLoading before sending, and calls showLoading when a reply or failure arrives. It then
 * reports to the attached view through onUserLoaded, onUserError, onUserAvatarLoaded or
 * onUserListLoaded. Every callback re-checks view for null, because the view may be gone by the
 * time a reply arrives. A successful login caches the first returned record as the current user,
 * and reset and upload later patch that same record's fields.
 */
package com.ralvalix.hugong.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.common.PreferenceCache;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.database.UserDao;
import com.ralvalix.hugong.manager.base.UserViewPresenter;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.HttpUploader;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.callback.ExceptionListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.ArrayList;
import java.util.List;

public class UserDataManager extends UserViewPresenter<UserView> {
    /**
     * Used for connectivity checks and UserDao construction. In the upload callbacks it is the
     * only route to the UI thread, and only when it is an Activity.
     */
    private Context context;
    /**
     * Each write method reopens "USER_CACHE" before its puts and ends with commit, so a batch of
     * puts is stored together.
     */
    private PreferenceCache cache;
    /**
     * Folder on external storage that downloadHeadImage passes to ConnectUtils.loadImage as the
     * place to store fetched avatars.
     */
    private String hugongDir = Environment.getExternalStorageDirectory() + "/hugong";
    /**
     * The cache is opened here so that the read-only methods (loadUserData, isUserSaved,
     * loadCachedUser) can call get without reopening it.
     */
    public UserDataManager(Context context) {
        this.context = context;
        this.cache = new PreferenceCache(context);
        this.cache.open("USER_CACHE");
    }

    /**
     * Rebuilds the current user from the keys written by cacheUserData, so renaming a key in one
     * place means changing both. Missing text fields come back null, sex and work year default to
     * 0, and education defaults to 1. USER_PASSWORD_KEY holds whatever null put stores, because
     * the caching methods never write the plain password.
     */
    public UserData loadUserData() {
        UserData user = new UserData();
        user.setUserId(this.cache.get("USER_ID_KEY", null));
        user.setHeadImgNetPath(this.cache.get("USER_HEAD_NET_IMG_KEY", null));
        user.setHeadImgPath(this.cache.get("USER_HEAD_IMG_KEY", null));
        user.setBirthday(this.cache.get("USER_BIRTH_KEY", null));
        user.setName(this.cache.get("USER_NAME_KEY", null));
        user.setSex(this.cache.get("USER_SEX_KEY", 0));
        user.setPhone(this.cache.get("USER_PHONE_KEY", null));
        user.setLiveAddress(this.cache.get("USER_LIVE_ADDRESS_KEY", null));
        user.setIdCardAddress(this.cache.get("USER_IDCARD_ADDRESS_KEY", null));
        user.setIdCard(this.cache.get("USER_IDCARD_KEY", null));
        user.setEducation(this.cache.get("USER_EDUCATION_KEY", 1));
        user.setWorkYear(this.cache.get("USER_WORK_YEAR_KEY", 0));
        user.setAccount(this.cache.get("USER_ACCOUNT_KEY", null));
        user.setPassword(this.cache.get("USER_PASSWORD_KEY", null));
        user.setPasswordMD5(this.cache.get("USER_PASSWORD_MD5_KEY", null));
        user.setHeadImgUrl(this.cache.get("USER_HEAD_URL_KEY", null));
        return user;
    }

    /**
     * The flag's key is the account name itself rather than a fixed key. For account "abc" the
     * entry is "abc" = isLogged, and isUserSaved reads it back the same way.
     */
    public void saveUserData(UserData user, boolean isLogged) {
        this.cache.open("USER_CACHE");
        this.cache.put(user.getAccount(), isLogged);
        this.cache.commit();
    }

    /**
     * Returns false for any account whose flag was never stored.
     */
    public boolean isUserSaved(UserData user) {
        return this.cache.get(user.getAccount(), false);
    }

    @Override
    public void loadCachedUser() {
        super.loadCachedUser();
        if(null != this.view) {
            this.view.hideLoading();
        }
        List<UserData> users = new ArrayList<>();
        final UserData user = new UserData();
        user.setUserId(this.cache.get("USER_ID_KEY", null));
        user.setBirthday(this.cache.get("USER_BIRTH_KEY", null));
        user.setName(this.cache.get("USER_NAME_KEY", null));
        user.setSex(this.cache.get("USER_SEX_KEY", 0));
        user.setPhone(this.cache.get("USER_PHONE_KEY", null));
        user.setLiveAddress(this.cache.get("USER_LIVE_ADDRESS_KEY", null));
        user.setIdCardAddress(this.cache.get("USER_IDCARD_ADDRESS_KEY", null));
        user.setIdCard(this.cache.get("USER_IDCARD_KEY", null));
        user.setEducation(this.cache.get("USER_EDUCATION_KEY", 1));
        user.setWorkYear(this.cache.get("USER_WORK_YEAR_KEY", 0));
        user.setAccount(this.cache.get("USER_ACCOUNT_KEY", null));
        user.setPassword(this.cache.get("USER_PASSWORD_KEY", null));
        user.setPasswordMD5(this.cache.get("USER_PASSWORD_MD5_KEY", null));
        user.setHeadImgNetPath(this.cache.get("USER_HEAD_NET_IMG_KEY", null));
        user.setHeadImgPath(this.cache.get("USER_HEAD_IMG_KEY", null));
        user.setHeadImgUrl(this.cache.get("USER_HEAD_URL_KEY", null));
        users.add(user);
        if(null != this.view) {
            this.view.onUserLoaded(user);
        }
        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one, such as the main thread. The runnable reads the view
        // field when it fires, so a view cleared within those 200 ms gets no call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != view) {
                    view.showLoading();
                }
            }
        }, 200L);
    }



    @Override
    public void attachView(UserView userView) {
        super.attachView(userView);
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    /**
     * Posts the new password along with the account and user id. On success it updates the
     * database and caches only the MD5, then returns the same user object to the view.
     */
    public void resetPassword(final UserData user) {
        if(!NetworkUtils.isNetworkConnected(this.context)) {
            if(null != this.view) {
                this.view.onUserError("网络连接失败，请检查网络");
            }
            return;
        }

        // AppConfig.phoneData must already be set, or the getCmid call below throws. Its cmid,
        // csid and vs go into the body unencoded, while account, password and userId are
        // URL-encoded.
        final PhoneData phoneData = AppConfig.phoneData;
        if(null != this.view) {
            this.view.hideLoading();
        }
        StringBuilder args = new StringBuilder();
        args.append("loginName=");
        args.append(StringUtils.urlEncode(user.getAccount()));
        args.append("&password=");
        args.append(StringUtils.urlEncode(user.getPassword()));
        args.append("&userId=");
        args.append(StringUtils.urlEncode(user.getUserId()));
        args.append("&cmid=");
        args.append(phoneData.getCmid());
        args.append("&csid=");
        args.append(phoneData.getCsid());
        args.append("&vs=");
        args.append(phoneData.getVs());
        // The query carries credentials, so only the endpoint is logged
        Logger.log("UserDataManager", "URL:http://server.example:80/nurserworker/resetPassword");
        // Describes the response fields for ConnectUtils to extract. This reply is only inspected
        // through its title.
        final ItemConfig config = new ItemConfig();
        config.setNames(new String[] {
                "data"
        });

        config.setValues(new String[] {
                ""
        });


        config.setLabel("success");
        ConnectUtils.postAsync("http://server.example:80/nurserworker/resetPassword", args.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
                // The DAO is created before the branch but is used only on the 200 path.
                UserDao dao = new UserDao(context);
                String title = result.getTitle();
                if(null != view) {
                    view.showLoading();
                }
                // The title carries a status code as a string. 200 is success, 600, 601 and 602
                // map to specific messages, and any other value, including null, falls to the
                // generic failure message.
                if("200".equals(title)) {
                    dao.updatePassword(user);
                    saveCredentials(user);
                    if(null != view) {
                        view.onUserLoaded(user);
                    }
                } else if("600".equals(title)) {
                    if(null != view) {
                        view.onUserError("账号不存在");
                    }
                } else if("601".equals(title)) {
                    if(null != view) {
                        view.onUserError("参数错误");
                    }
                } else if("602".equals(title)) {
                    if(null != view) {
                        view.onUserError("系统异常，请稍后再试");
                    }
                } else {
                    if(null != view) {
                        view.showLoading();
                    }
                    if(null != view) {
                        view.onUserError("修改密码失败");
                    }
                }
            }

            // Reached on transport-level failure, as opposed to a non-200 status in a received
            // reply.
            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception err) {
                if(null != view) {
                    view.showLoading();
                }
                if(null != view) {
                    view.onUserError("网络连接失败，请检查网络");
                }
            }
        });
    }

    @Override
    public void login(final UserData user) {
        super.login(user);
        if(!NetworkUtils.isNetworkConnected(this.context)) {
            if(null != this.view) {
                this.view.onUserError("网络连接失败，请检查网络");
            }
            return;
        }

        final PhoneData phoneData = AppConfig.phoneData;
        if(null != this.view) {
            this.view.hideLoading();
        }
        StringBuilder args = new StringBuilder();
        args.append("loginName=");
        args.append(StringUtils.urlEncode(user.getAccount()));
        args.append("&passwordMD5=");
        args.append(user.getPasswordMD5());
        args.append("&cmid=");
        args.append(phoneData.getCmid());
        args.append("&csid=");
        args.append(phoneData.getCsid());
        args.append("&vs=");
        args.append(phoneData.getVs());
        // The query carries credentials, so only the endpoint is logged
        Logger.log("UserDataManager", "URL:http://server.example:80/nurserworker/login");
        // The values list names every field that the success branch reads with findValue, so
        // adding a field means listing it here too.
        final ItemConfig config = new ItemConfig();
        config.setNames(new String[] {
                "nursingWorkrsInfo"
        });

        config.setValues(new String[] {
                "nursingWorkrsId",
                "headImg",
                "name",
                "sex",
                "birthday",
                "phone",
                "currentAddress",
                "idCard",
                "idCardAddress",
                "workingYears",
                "educationBackground",
                "login",
                "passwordMD5",
                "headImgURL"
        });


        config.setLabel("success");
        ConnectUtils.postAsync("http://server.example:80/nurserworker/login", args.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
                List<KeyValueList> entries = result.getEntries();
                String title = result.getTitle();
                UserDao dao = new UserDao(context);
                if(null != view) {
                    view.showLoading();
                }
                // Every entry becomes a UserData. Any existing row with the same worker id is
                // deleted before the insert, so logging in again replaces that row instead of
                // adding a duplicate.
                if("200".equals(title)) {
                    List<UserData> users = new ArrayList<>();
                    for(int i = 0; i < entries.size(); i++) {
                        UserData userData = new UserData();
                        KeyValueList entry = entries.get(i);
                        userData.setUserId(entry.findValue("nursingWorkrsId"));
                        dao.deleteByWorkerId(userData.getUserId());
                        userData.setName(entry.findValue("name"));
                        userData.setHeadImgNetPath(entry.findValue("headImg"));
                        userData.setSex(StringUtils.parseIntSafe(entry.findValue("sex")));
                        userData.setBirthday(entry.findValue("birthday"));
                        userData.setPhone(entry.findValue("phone"));
                        userData.setLiveAddress(entry.findValue("currentAddress"));
                        userData.setIdCard(entry.findValue("idCard"));
                        userData.setIdCardAddress(entry.findValue("idCardAddress"));
                        userData.setWorkYear(StringUtils.parseIntSafe(entry.findValue("workingYears")));
                        userData.setEducation(StringUtils.parseIntSafe(entry.findValue("educationBackground")));
                        // The account and passwordMD5 read from the response are overwritten two
                        // lines later by the request user's values. The plain password and local
                        // head image path also come from that user, since the response does not
                        // carry them.
                        userData.setAccount(entry.findValue("login"));
                        userData.setPasswordMD5(entry.findValue("passwordMD5"));
                        userData.setAccount(user.getAccount());
                        userData.setPassword(user.getPassword());
                        userData.setPasswordMD5(user.getPasswordMD5());
                        userData.setHeadImgPath(user.getHeadImgPath());
                        userData.setHeadImgUrl(entry.findValue("headImgURL"));
                        dao.insert(userData);
                        users.add(userData);
                    }
                    // Only the first record becomes the current user in the cache and AppConfig,
                    // and it is also the one passed to the view. The other records exist only in
                    // the database.
                    cacheUserData(users.get(0));
                    if(null != view) {
                        view.onUserLoaded(users.get(0));
                    }
                } else if("600".equals(title)) {
                    if(null != view) {
                        view.onUserError("账号不存在");
                    }
                } else if("601".equals(title)) {
                    if(null != view) {
                        view.onUserError("账号或密码不能为空");
                    }
                } else if("602".equals(title)) {
                    if(null != view) {
                        view.onUserError("系统异常，请稍后再试");
                    }
                } else if("603".equals(title)) {
                    if(null != view) {
                        view.onUserError("密码错误");
                    }
                } else {
                    if(null != view) {
                        view.onUserError("登录失败");
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception err) {
                if(null != view) {
                    view.showLoading();
                }
                if(null != view) {
                    view.onUserError("网络连接失败，请检查网络");
                }
            }
        });
    }

    /**
     * Uploads the file at the user's local head image path. The query string is built by plain
     * concatenation, so none of its values are encoded.
     */
    public void uploadHeadImage(@NonNull final UserData user) {
        if(!NetworkUtils.isNetworkConnected(this.context)) {
            if(null != this.view) {
                this.view.onUserAvatarLoaded(false, "", null);
            }
            return;
        }

        if(null != this.view) {
            this.view.hideLoading();
        }

        final PhoneData phoneData = AppConfig.phoneData;
        HttpUploader uploader = new HttpUploader();
        String imagePath = user.getHeadImgPath();
        // The upload file name is taken from the cached current user, not from the argument, so
        // AppConfig.nursingWorkerInfo must be non-null (a successful login sets it).
        String fileName = AppConfig.nursingWorkerInfo.getHeadImgFileName();
        String id = user.getUserId();
        String loginName = user.getAccount();
        String csid = phoneData.getCsid();
        String cmid = phoneData.getCmid();
        String vs = phoneData.getVs();
        final ItemConfig config = new ItemConfig();
        config.setNames(new String[] {
                "data"
        });

        config.setValues(new String[] {
                "headImg"
        });


        config.setLabel("success");
        uploader.upload("http://server.example:80/nurserworker/uploadUserHeadImg?id=" + id + "&loginName=" + loginName + "&csid=" + csid + "&cmid=" + cmid + "&vs=" + vs + "&uploadImageFileName=" + fileName, imagePath, fileName, new HttpUploader.UploadCallback() {
            @Override
            public void onSuccess(final String serverResponse) {
                // Replies are handled only when context is an Activity, via runOnUiThread. With
                // any other Context the reply is dropped and the view is never told.
                if(null != UserDataManager.this.context && UserDataManager.this.context instanceof Activity) {
                    ((Activity)UserDataManager.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String title = "";
                            String url = "";
                            // Any parse failure, including an empty entry list, leaves title as ""
                            // and is treated as failure. If get(0) throws, url also stays "", so
                            // the view receives (false, "").
                            try {
                                ResultData result = ConnectUtils.parseResponse(config, serverResponse);
                                title = result.getTitle();
                                List<KeyValueList> kvList = result.getEntries();
                                url = kvList.get(0).findValue("headImg");
                            } catch (Exception e) {
                                e.printStackTrace();
                                title = "";
                            }
                            // On success the returned URL is stored as both the net path and the
                            // URL. The database row is updated, and then the cache and AppConfig
                            // are updated through cacheHeadImage.
                            if("200".equals(title)) {
                                Logger.log("UserDataManager", "上传头像成功");
                                user.setHeadImgNetPath(url);
                                user.setHeadImgUrl(url);
                                UserDao dao = new UserDao(UserDataManager.this.context);
                                dao.update(user);
                                cacheHeadImage(user);
                            } else {
                                Logger.log("UserDataManager", "上传头像失败");
                            }
                            if(null != view) {
                                // The bitmap argument is always null here, because an upload
                                // produces no decoded image, only the server URL.
                                view.onUserAvatarLoaded("200".equals(title), url, null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                if(null != UserDataManager.this.context && UserDataManager.this.context instanceof Activity) {
                    ((Activity)UserDataManager.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("UserDataManager", "上传头像失败");
                            if(null != view) {
                                view.onUserAvatarLoaded(false, "", null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps the hash to a file path through ConnectUtils.getCachedPath. BitmapFactory.decodeFile
     * returns null when that file is missing or cannot be decoded.
     */
    public Bitmap loadBitmap(String hash) {
        String name = ConnectUtils.getCachedPath(hash);
        return BitmapFactory.decodeFile(name);
    }


    /**
     * The emptiness check is on headImgNetPath, but the download uses headImgUrl. Login fills
     * these from different response fields ("headImg" and "headImgURL"), while upload sets both to
     * the same value.
     */
    public void downloadHeadImage(final UserData user) {
        if(!NetworkUtils.isNetworkConnected(this.context)) {
            if(null != this.view) {
                this.view.onUserAvatarLoaded(false, "", null);
            }
            return;
        }

        if(StringUtils.isEmpty(user.getHeadImgNetPath())) {
            if(null != this.view) {
                this.view.showLoading();
                this.view.onUserAvatarLoaded(false, "", null);
            }
            return;
        }

        if(null != this.view) {
            this.view.hideLoading();
        }
        // onMessage receives a file path. A bitmap that decodes to null is reported to the view as
        // failure, just like an exception.
        ConnectUtils.loadImage(user.getHeadImgUrl(), this.hugongDir, null, new ExceptionListener() {
            @Override
            public void onMessage(String result) {
                Bitmap bitmap = BitmapFactory.decodeFile(result);
                if(null != view) {
                    view.showLoading();
                    if(null != bitmap) {
                        view.onUserAvatarLoaded(true, "", bitmap);
                    } else {
                        view.onUserAvatarLoaded(false, "", null);
                    }
                }
            }

            @Override
            public void onException(Exception err) {
                if(null != view) {
                    view.showLoading();
                    view.onUserAvatarLoaded(false, "", null);
                }
            }
        });
    }

    @Override
    public void loadLocalUsers() {
        super.loadLocalUsers();
        if(null != this.view) {
            this.view.hideLoading();
        }
        UserDao dao = new UserDao(context);
        List<UserData> users = dao.queryAll();
        if(null != this.view) {
            this.view.showLoading();
            this.view.onUserListLoaded(users);
        }
    }

    /**
     * AppConfig keeps both the plain and the hashed password, but the cache keeps only the MD5.
     * AppConfig.nursingWorkerInfo must be non-null when this runs.
     */
    private void saveCredentials(final UserData user) {
        this.cache.open("USER_CACHE");
        AppConfig.nursingWorkerInfo.setPassword(user.getPassword());
        AppConfig.nursingWorkerInfo.setPasswordMD5(user.getPasswordMD5());
        // 明文密码不保存到本地，只保存MD5
        this.cache.put("USER_PASSWORD_KEY", (String) null);
        this.cache.put("USER_PASSWORD_MD5_KEY", user.getPasswordMD5());
        this.cache.commit();
    }

    /**
     * AppConfig.nursingWorkerInfo is replaced by this very object, so later changes made through
     * cacheHeadImage or saveCredentials also change the instance that was passed in. The keys
     * match those read by loadUserData and loadCachedUser.
     */
    private void cacheUserData(UserData user) {
        AppConfig.nursingWorkerInfo = user;
        this.cache.open("USER_CACHE");
        this.cache.put("USER_ID_KEY", user.getUserId());
        this.cache.put("USER_BIRTH_KEY", user.getBirthday());
        this.cache.put("USER_NAME_KEY", user.getName());
        this.cache.put("USER_SEX_KEY", user.getSex());
        this.cache.put("USER_PHONE_KEY", user.getPhone());
        this.cache.put("USER_LIVE_ADDRESS_KEY", user.getLiveAddress());
        this.cache.put("USER_IDCARD_ADDRESS_KEY", user.getIdCardAddress());
        this.cache.put("USER_IDCARD_KEY", user.getIdCard());
        this.cache.put("USER_EDUCATION_KEY", user.getEducation());
        this.cache.put("USER_WORK_YEAR_KEY", user.getWorkYear());
        this.cache.put("USER_ACCOUNT_KEY", user.getAccount());
        this.cache.put("USER_PASSWORD_KEY", (String) null);
        this.cache.put("USER_PASSWORD_MD5_KEY", user.getPasswordMD5());
        this.cache.put("USER_HEAD_NET_IMG_KEY", user.getHeadImgNetPath());
        this.cache.put("USER_HEAD_IMG_KEY", user.getHeadImgPath());
        this.cache.put("USER_HEAD_URL_KEY", user.getHeadImgUrl());
        this.cache.commit();
    }

    /**
     * Updates only the three avatar fields, in both AppConfig and the cache, leaving every other
     * cached field as it was.
     */
    private void cacheHeadImage(UserData user) {
        AppConfig.nursingWorkerInfo.setHeadImgNetPath(user.getHeadImgNetPath());
        AppConfig.nursingWorkerInfo.setHeadImgPath(user.getHeadImgPath());
        AppConfig.nursingWorkerInfo.setHeadImgUrl(user.getHeadImgUrl());
        this.cache.open("USER_CACHE");
        this.cache.put("USER_HEAD_IMG_KEY", user.getHeadImgPath());
        this.cache.put("USER_HEAD_NET_IMG_KEY", user.getHeadImgNetPath());
        this.cache.put("USER_HEAD_URL_KEY", user.getHeadImgUrl());
        this.cache.commit();
    }

    /**
     * Deletes only the database row. The cache and AppConfig still hold that worker if they are
     * the current user.
     */
    public void removeUser(String workerId) {
        UserDao dao = new UserDao(this.context);
        dao.deleteByWorkerId(workerId);
    }
}
