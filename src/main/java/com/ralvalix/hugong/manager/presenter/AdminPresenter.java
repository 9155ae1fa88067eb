/*
 * Loads the account's login data for a package, preferring a cached copy and falling back to a
 * network fetch through AdminRequest. The cache is keyed by packageName, which loadAdmin or
 * readAdminData must set before saveAdminData runs. Loaded data is published into the globals
 * AppConfig.customer, AppSettings and AppConfig.phoneData, then delivered to the AdminCallback
 * view.
 */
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

    /**
     * fetchAdmin takes no callback, so the presenter is attached here; onSuccess and onFailure
     * below handle what the request reports.
     */
    protected AdminRequest createAdminRequest() {
        AdminRequest model = new AdminRequest();
        model.attachView(this);
        return model;
    }

    public void loadAdmin(AdminParams params){
        packageName = params.getPackageName();
        AppConfig.customer = readAdminData(packageName);
        //判断用户信息是否存在
        if(AppConfig.customer != null) {
            String cmid = AppConfig.customer.getCmid();
            String csid = AppConfig.customer.getCsid();
            String vs = AppConfig.customer.getVs();
            // Example: if cached cmid and csid are present but vs is empty, this branch is skipped
            // and a fetch follows. If all three are present, the cached data is returned with no
            // request.
            if (!StringUtils.isEmpty(cmid) && !StringUtils.isEmpty(csid) && !StringUtils.isEmpty(vs)) {
                if(view != null) {
                    ((AdminCallback) view).onAdminDataLoaded(AppConfig.customer);
                }
                return;
            }
        }
        if(view != null) {
            ((AdminCallback) view).showProgress();
        }
        ((AdminRequest) model).fetchAdmin(params);
    }

    /**
     * Drops the response entirely while no view is attached, so nothing is cached then. A code
     * other than 200 reports the server message instead of saving.
     */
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

    /**
     * AppConfig.customer is assigned first because the next lines read from it; the object is then
     * cached under the current packageName.
     */
    private void saveAdminData(AdminData aData){
        AppConfig.customer = aData;
        AppSettings.cmid = AppConfig.customer.getCmid();
        AppSettings.csid = AppConfig.customer.getCsid();
        AppSettings.vs = AppConfig.customer.getVs();
        AppSettings.appType = aData.getAppType();

        AppConfig.phoneData.setCmid(AppSettings.cmid);
        AppConfig.phoneData.setCsid(AppSettings.csid);
        AppConfig.phoneData.setVs(AppSettings.vs);
        AppConfig.phoneData.setAppType(AppSettings.appType);
        CacheUtils.saveData(packageName,aData);
    }

    /**
     * Never returns null: a failed or empty load leaves an empty AdminData. If the cache yields
     * null, getCmid throws, the catch prints it, and AppSettings keeps its old values.
     */
    public AdminData readAdminData(String packageName){
        this.packageName = packageName;
        try {
            AppConfig.customer = CacheUtils.loadData(packageName,AdminData.class);
            AppSettings.cmid = AppConfig.customer.getCmid();
            AppSettings.csid = AppConfig.customer.getCsid();
            AppSettings.vs = AppConfig.customer.getVs();
            AppSettings.appType = AppConfig.customer.getAppType();

            AppConfig.phoneData.setCmid(AppSettings.cmid);
            AppConfig.phoneData.setCsid(AppSettings.csid);
            AppConfig.phoneData.setVs(AppSettings.vs);
            AppConfig.phoneData.setAppType(AppSettings.appType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(AppConfig.customer == null){
            AppConfig.customer = new AdminData();
        }
        return AppConfig.customer;
    }

    @Override
    public void onFailure(String msg) {
        if(view != null) {
            ((AdminCallback) view).onAdminError(msg);
        }
    }
}
