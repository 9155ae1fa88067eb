package com.ralvalix.hugong.manager.presenter;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.bean.AdminData;
import com.ralvalix.hugong.manager.callback.AdminCallback;
import com.ralvalix.hugong.manager.entity.AdminResponse;
import com.ralvalix.hugong.manager.params.AdminParams;
import com.ralvalix.hugong.manager.request.AdminRequest;
import com.ralvalix.hugong.structs.mvp.model.BaseModel;
import com.ralvalix.hugong.structs.mvp.presenter.MvpPresenter;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.cache.CacheUtils;

public class AdminPresenter extends MvpPresenter {
    private String packageName;
    @Override
    protected BaseModel createModel() {
        return createAdminRequest();
    }

    protected AdminRequest createAdminRequest() {
        AdminRequest model = new AdminRequest();
        model.attachView(this);
        return model;
    }

    public void loadAdmin(AdminParams params){
        packageName = params.getPackageName();
        AppConfig.UserInfo = readAdminData(packageName);
        //判断用户信息是否存在
        if(AppConfig.UserInfo != null) {
            String cmid = AppConfig.UserInfo.getCmid();
            String csid = AppConfig.UserInfo.getCsid();
            String vs = AppConfig.UserInfo.getVs();
            if (!StringUtils.isEmpty(cmid) && !StringUtils.isEmpty(csid) && !StringUtils.isEmpty(vs)) {
                if(view != null) {
                    ((AdminCallback) view).onAdminDataLoaded(AppConfig.UserInfo);
                }
                return;
            }
        }
        if(view != null) {
            ((AdminCallback) view).showLoading2();
        }
        ((AdminRequest) model).fetchAdmin(params);
    }

    @Override
    public void onSuccess(Object object) {
        if(view != null) {
            AdminResponse adminResponse = (AdminResponse) object;
            if (adminResponse.getCode() == 200) {
                AdminData aData = adminResponse.getaData();
                saveAdminData(aData);
                ((AdminCallback) view).onAdminDataLoaded(aData);
            } else {
                ((AdminCallback) view).onAdminError(adminResponse.getMsg());
            }
        }
    }

    private void saveAdminData(AdminData aData){
        AppConfig.UserInfo = aData;
        AppSettings.userPhone = AppConfig.UserInfo.getCmid();
        AppSettings.userToken = AppConfig.UserInfo.getCsid();
        AppSettings.userName = AppConfig.UserInfo.getVs();
        AppSettings.avatarUrl = aData.getAppType();

        AppConfig.ScreenUtils.setUserPhone(AppSettings.userPhone);
        AppConfig.ScreenUtils.setUserToken(AppSettings.userToken);
        AppConfig.ScreenUtils.setUserName(AppSettings.userName);
        AppConfig.ScreenUtils.setAvatarUrl(AppSettings.avatarUrl);
        CacheUtils.saveData(packageName,aData);
    }

    public AdminData readAdminData(String packageName){
        this.packageName = packageName;
        try {
            AppConfig.UserInfo = CacheUtils.loadData(packageName,AdminData.class);
            AppSettings.userPhone = AppConfig.UserInfo.getCmid();
            AppSettings.userToken = AppConfig.UserInfo.getCsid();
            AppSettings.userName = AppConfig.UserInfo.getVs();
            AppSettings.avatarUrl = AppConfig.UserInfo.getAppType();

            AppConfig.ScreenUtils.setUserPhone(AppSettings.userPhone);
            AppConfig.ScreenUtils.setUserToken(AppSettings.userToken);
            AppConfig.ScreenUtils.setUserName(AppSettings.userName);
            AppConfig.ScreenUtils.setAvatarUrl(AppSettings.avatarUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(AppConfig.UserInfo == null){
            AppConfig.UserInfo = new AdminData();
        }
        return AppConfig.UserInfo;
    }

    @Override
    public void onFailure(String msg) {
        if(view != null) {
            ((AdminCallback) view).onAdminError(msg);
        }
    }
}
