/*
 * Fetches a customer's archive and avatar from the server and hands the results to a CustomerView.
 * loadCustomerArchive posts the customer and logged-in user ids with device fields, then maps the
 * first returned entry into a new CustomerData. loadAvatar downloads the image into a folder on
 * external storage and decodes it into a Bitmap. getLocalAvatarPath rebuilds the path of a
 * downloaded file in that same folder from its URL. Each method reports through the inherited view
 * field and skips callbacks when it is null.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.CustomerData;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.base.CustomerPresenter;
import com.ralvalix.hugong.manager.callback.CustomerView;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.callback.ExceptionListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 关于Customer的网络请求及数据处理界面
 *
 */
public class CustomerManager extends CustomerPresenter {
    /**
     * loadAvatar downloads into this folder, and getLocalAvatarPath builds paths with the same
     * prefix; both must change together.
     */
    private String storageDir = Environment.getExternalStorageDirectory()+"/hugong";
    private Context context;

    public CustomerManager(Context context) {
        this.context = context;
    }

    /**
     * Only delegates; the inherited view field set here is checked in every callback.
     */
    @Override
    public void setView(CustomerView view) {
        super.setView(view);
    }

    /**
     * Only delegates; afterwards callbacks from requests still in flight find no view and do
     * nothing.
     */
    @Override
    public void clearView() {
        super.clearView();
    }


    /**
     * 加载用户的相关信息
     *
     * @param customer 历史记录数据
     * @param userData 登录用户信息
     */
    public void loadCustomerArchive(final CustomerData customer, UserData userData) {
        // When offline, the view gets a failure with no data and no request is made.
        boolean isConnected = NetworkUtils.isNetworkConnected(context);
        if (!isConnected) {
            if (null != view) {
                view.onCustomerLoaded(false, "加载失败，请检查网络", null);
            }
            return;
        }
        // hideLoading is called before the request and showLoading when a response arrives;
        // onFailure calls neither.
        if (null != view) {
            view.hideLoading();
        }
        PhoneData phoneData = AppConfig.phoneData;
        StringBuilder builder = new StringBuilder();
        // Needs non-null customer and userData and an AppConfig.phoneData set beforehand.
        builder.append("userid=" + customer.getUserId());
        builder.append("&mo=" + customer.getMobile());
        builder.append("&id=" + userData.getUserId());
        builder.append("&csid=" + phoneData.getCsid());
        builder.append("&cmid=" + phoneData.getCmid());
        builder.append("&vs=" + phoneData.getVs());
        Logger.log("CustomerManager", "URL:" + "http://apps.server.example:80/nurserworker/checkUserBaseInfo" + "?" + builder.toString());
        ItemConfig config = new ItemConfig();
        // The value keys listed here are the ones read back with findValue below.
        config.setNames(new String[]{"userBaseInfo"});
        config.setValues(new String[]{"userName", "age",
                "sex", "nation", "phone", "familyPhone", "idCard",
                "liveAddress", "emergencyContact", "emergencyPhone",
                "userRelationship", "emergencyLiveAddress", "manageName",
                "managePhone", "deviceName", "deviceState","powlevel","labelInfo","headImgURL"
        });


        config.setLabel("success");
        ConnectUtils.postAsync("http://apps.server.example:80/nurserworker/checkUserBaseInfo", builder.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
                if (null != view) {
                    view.showLoading();
                }
                String title = result.getTitle();
                List<KeyValueList> entries = result.getEntries();
                if ("200".equals(title)) {
                    //只取第一条档案
                    Iterator<KeyValueList> iterator = entries.iterator();
                    if (iterator.hasNext()) {
                        KeyValueList keyValueList = iterator.next();
                        CustomerData customerData = new CustomerData();
                        // The user id and mobile come from the customer passed in, not from the
                        // response.
                        customerData.setUserId(customer.getUserId());
                        customerData.setMobile(customer.getMobile());
                        customerData.setUserName(keyValueList.findValue("userName"));
                        // Numeric fields go through parseIntSafe rather than Integer.parseInt.
                        customerData.setAge(StringUtils.parseIntSafe
                                (keyValueList.findValue("age")));
                        customerData.setSex(keyValueList.findValue("sex"));
                        customerData.setNation(keyValueList.findValue("nation"));
                        customerData.setFamilyPhone(keyValueList.findValue("familyPhone"));
                        customerData.setIdCard(keyValueList.findValue("idCard"));
                        customerData.setLiveAddress(keyValueList.findValue("liveAddress"));
                        customerData.setEmergencyContact(keyValueList.findValue("emergencyContact"));
                        customerData.setEmergencyPhone(keyValueList.findValue("emergencyPhone"));
                        customerData.setUserRelationship(keyValueList.findValue("userRelationship"));
                        customerData.setEmergencyLiveAddress(keyValueList.findValue("emergencyLiveAddress"));
                        customerData.setManageName(keyValueList.findValue("manageName"));
                        customerData.setManagePhone(keyValueList.findValue("managePhone"));
                        customerData.setDeviceName(keyValueList.findValue("deviceName"));
                        customerData.setDeviceState(keyValueList.findValue("deviceState"));
                        customerData.setPowLevel(StringUtils.parseIntSafe
                                (keyValueList.findValue("powlevel")));
                        customerData.setHeadImg(keyValueList.findValue("headImgURL"));
                        String labels = keyValueList.findValue("labelInfo");
                        customerData.setLabelInfo(labels);
                        String [] labelArray ;
                        // Labels arrive as one #-separated string: a#b#c gives three labels, a#b#
                        // gives two because split drops trailing empty strings, and an empty value
                        // gives a zero-length array rather than null.
                        if(!StringUtils.isEmpty(labels)){
                            labelArray = labels.split("#");
                        }else{
                            labelArray =new String[0];
                        }
                        customerData.setLabelInfos(labelArray);
                        if (null != view) {
                            view.onCustomerLoaded(true, "获取用户档案成功", customerData);
                        }
                    } else if (null != view) {
                        view.onCustomerLoaded(false, "获取用户的档案失败", null);
                    }
                } else if ("600".equals(title)) {
                    if (null != view) {
                        view.onCustomerLoaded(false, "获取用户的档案失败", null);
                    }
                } else if ("602".equals(title)) {
                    if (null != view) {
                        view.onCustomerLoaded(false, "获取用户的档案失败，参数错误", null);
                    }
                } else {
                    if (null != view) {
                        view.onCustomerLoaded(false, "获取用户的档案失败，系统错误", null);
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception exception) {
                // A transport failure reports the same message as an unrecognised title.
                if (null != view) {
                    view.onCustomerLoaded(false, "获取用户的档案失败，系统错误", null);
                }
            }
        });

    }

    //加载头像
    public void loadAvatar(String url){
        // When offline, the view gets a failure and no download starts.
        boolean isConnected = NetworkUtils.isNetworkConnected(context);
        if (!isConnected) {
            if (null != view) {
                view.onAvatarLoaded(false, "加载头像失败，请检查网络", null);
            }
            return;
        }
        // An empty URL is only logged; the view receives no callback in this case.
        if(StringUtils.isEmpty(url)){
            Logger.log("CustomerManager", "无网络头像");
            return;
        }
        if (null != view) {
            view.hideLoading();
        }

        // Downloads into storageDir and reports the saved file's path to onMessage, or an
        // exception to onException.
        ConnectUtils.loadImage(url, storageDir, null, new ExceptionListener() {
            @Override
            public void onMessage(String path) {
                //处理图片路径，转变为bitmap
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (null != view) {
                    view.showLoading();
                    view.onAvatarLoaded(true,"加载头像成功",bitmap);
                }

            }

            @Override
            public void onException(Exception exception) {
                // Download errors report failure with no bitmap, after calling showLoading as in
                // the success case.
                if (null != view) {
                    view.showLoading();
                    view.onAvatarLoaded(false, "加载头像失败", null);
                }
            }
        });
    }

    /**
     * Maps a URL to the expected local file by keeping only its last path segment: avatars/p1.png
     * gives the external storage folder plus /hugong/p1.png.
     */
    public String getLocalAvatarPath(String url){
        String photoPath = "";
        try{
           // A null URL makes the File constructor throw; the exception is caught and an empty
           // string is returned.
           File file = new File(url);
           String fileName =  file.getName();
           photoPath = Environment.getExternalStorageDirectory()+"/hugong/"+fileName;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return photoPath;
    }
}
