/*
 * Fetches the number of messages for a user and passes it to a MessageCountCallback held by the
 * UserPresenter base class. loadMessageCount calls the base method and reports an error right away
 * when offline. Otherwise it posts the user id and the device fields from AppConfig.phoneData and
 * reads "messageNum" from the reply. Unlike MessageManager, it makes no loading calls on the view,
 * so only result and error callbacks reach it.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.manager.base.UserPresenter;
import com.ralvalix.hugong.manager.callback.MessageCountCallback;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.List;

public class MessageNumberManager extends UserPresenter {
    private Context context;

    public MessageNumberManager(Context context) {
        this.context = context;
    }

    @Override
    public void setView(MessageCountCallback view) {
        super.setView(view);
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    @Override
    public void loadMessageCount(UserData data) {
        // The base call runs before the network check, so it is made even when no request follows.
        super.loadMessageCount(data);
        // 判断网络状态
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (null != view) {
                view.onMessageCountError("网络连接失败，请检查网络");
            }
            return;
        }

        PhoneData cache = AppConfig.phoneData;

        final String pre = "http://apps.service.example:80";
        final String uri = "/nurserworker/showMessageNum";
        StringBuilder sb = new StringBuilder();
        sb.append("nursingWorkersId=");
        // The user id is sent under the key nursingWorkersId, the same key MessageManager uses for
        // the message list.
        sb.append(data.getUserId());

        sb.append("&csid=");
        sb.append(cache.getCsid());
        sb.append("&cmid=");
        sb.append(cache.getCmid());

        sb.append("&vs=");
        sb.append(cache.getVs());
        Logger.log("MessageNumberManager", "URL:" + pre + uri + "?" + sb.toString());

        ItemConfig config = new ItemConfig();
        config.setNames(new String[]{"data"});
        // Only "messageNum" is extracted from each entry under the "data" node.
        config.setValues(new String[]{"messageNum"});
        config.setLabel("success");

        ConnectUtils.postAsync(pre + uri, sb.toString(),
                config, new ConnectListener() {
                    @Override
                    public void onSuccess(final ConnectUtils.ConnectStatus status,
                                          final ResultData resultData) {
                        List<KeyValueList> list = resultData.getEntries();
                        final String t = resultData.getTitle();
                        // 获取列表成功
                        if ("200".equals(t)) {
                            // onMessageCountLoaded is called once per entry, so a reply with
                            // several entries produces several calls. A "200" reply with no
                            // entries produces no callback at all, neither success nor error.
                            for (int i = 0; i < list.size(); i++) {
                                KeyValueList values = list.get(i);

                                int count = StringUtils.parseIntSafe(
                                        values.findValue("messageNum")
                                );
                                if (null != view) {
                                    view.onMessageCountLoaded(count);
                                }
                            }
                            return;
                        }

                        // "602" gets a separate system-error message. Any other title falls
                        // through to the general count-failure message.
                        if ("602".equals(t)) {
                            if (null != view) {
                                view.onMessageCountError("系统异常，请稍后再试");
                            }
                            return;
                        }
                        if (null != view) {
                            view.onMessageCountError("获取消息数量失败");
                        }
                    }

                    @Override
                    public void onFailure(final ConnectUtils.ConnectStatus status,
                                          final Exception e) {
                        // 错误信息
                        if (null != view) {
                            // A transport failure reuses the offline message, so the view cannot
                            // tell a failed request from a missing network.
                            view.onMessageCountError("网络连接失败，请检查网络");
                        }
                    }
                });
    }
}
