/*
 * Sends a user's feedback text to the server as a form-encoded POST and reports the result to a
 * RefreshView held by the UserDataPresenter base class. submitFeedback first calls the base
 * implementation and stops with an error if there is no network. Otherwise it builds the body from
 * the user id, the URL-encoded text and the device fields read from the shared
 * AppConfig.phoneData. The asynchronous callback sends a "200" result title to onComplete, and any
 * other title or a transport failure to onError. Each call on the view is guarded by a null check,
 * so clearView may be called at any time.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.manager.base.UserDataPresenter;
import com.ralvalix.hugong.manager.callback.RefreshView;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;

public class FeedbackManager extends UserDataPresenter {
    private Context context;

    public FeedbackManager(Context context) {
        this.context = context;
    }

    @Override
    public void setView(RefreshView view) {
        super.setView(view);
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    @Override
    public void submitFeedback(UserData data, String content) {
        // The base call runs before the network check, so it is made even when the request is then
        // abandoned.
        super.submitFeedback(data, content);
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (null != view) {
                view.onError("网络连接失败，请检查网络");
            }
            return;
        }
        if (null != view) {
            // hideLoading is called just before the request goes out, and each callback path below
            // calls showLoading before reporting, so once the request is sent the two calls come
            // in pairs.
            view.hideLoading();
        }

        PhoneData cache = AppConfig.phoneData;

        final String pre = "http://apps.service.example:80";
        final String uri = "/nurserworker/uploadfeedback";
        StringBuilder sb = new StringBuilder();
        sb.append("userid=");
        sb.append(data.getUserId());

        sb.append("&text=");
        // Only the free text is URL-encoded. The user id and device fields are appended as they
        // are, so a "&" or "=" inside them would split the body into extra parameters.
        sb.append(StringUtils.urlEncode(content));

        sb.append("&csid=");
        sb.append(cache.getCsid());

        sb.append("&cmid=");
        sb.append(cache.getCmid());

        sb.append("&vs=");
        sb.append(cache.getVs());
        Logger.log("FeekBackManager", "URL:" + pre + uri + "?" + sb.toString());

        ItemConfig config = new ItemConfig();
        // The callback checks only the result title, so no value keys are configured for the
        // "data" node.
        config.setNames(new String[]{"data"});
        config.setValues(new String[]{""});
        config.setLabel("success");

        ConnectUtils.postAsync(pre + uri, sb.toString(),
                config, new ConnectListener() {
                    @Override
                    public void onSuccess(final ConnectUtils.ConnectStatus status,
                                          final ResultData resultData) {
                        // The literal comes first in the comparison, so a null title falls to the
                        // error branch instead of throwing.
                        if ("200".equals(resultData.getTitle())) {
                            // 关闭进度框
                            if (null != view) {
                                view.showLoading();
                                view.onComplete();
                            }
                        } else {
                            if (null != view) {
                                view.showLoading();
                                view.onError("提交反馈失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(final ConnectUtils.ConnectStatus status,
                                          final Exception e) {
                        // 关闭进度框
                        if (null != view) {
                            view.showLoading();
                            view.onError("网络连接失败，请检查网络");
                        }
                    }
                });
    }
}
