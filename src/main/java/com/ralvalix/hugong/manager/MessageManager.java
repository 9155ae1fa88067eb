/*
 * Loads a user's messages one page at a time, splits them into complaint and evaluation lists for
 * an OrderListView, and copies the latest page into the local OrderMessageDao table. loadMessages
 * calls the base presenter and fails with an error when offline. It then calls hideLoading and
 * posts the page, size, user id and the device fields from AppConfig.phoneData. On a "200" reply
 * the table is cleared and every entry is inserted. On "600" the table is cleared and empty lists
 * follow an error message. On "601", "602", any other title or a transport failure, only an error
 * is reported and the table is left untouched.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.database.OrderMessageDao;
import com.ralvalix.hugong.manager.base.OrderListPresenter;
import com.ralvalix.hugong.manager.callback.OrderListView;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.ArrayList;
import java.util.List;

public class MessageManager extends OrderListPresenter {
    private Context context;

    public MessageManager(Context context) {
        this.context = context;
    }

    @Override
    public void setView(OrderListView view) {
        super.setView(view);
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    @Override
    public void loadMessages(int page, int size, UserData data) {
        // The base call runs before the network check, so it is made even when no request follows.
        super.loadMessages(page, size, data);
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (null != view) {
                view.onOrderListError("网络连接失败，请检查网络");
            }
            return;
        }
        if (null != view) {
            view.hideLoading();
        }

        PhoneData cache = AppConfig.phoneData;

        final String pre = "http://apps.service.example:80";
        final String uri = "/nurserworker/viewMessage";
        StringBuilder sb = new StringBuilder();
        sb.append("nursingWorkersId=");
        sb.append(data.getUserId());
        sb.append("&page=");
        // Page and size are sent as given, with no range check here.
        sb.append("" + page);
        sb.append("&size=");
        sb.append("" + size);

        sb.append("&csid=");
        sb.append(cache.getCsid());
        sb.append("&cmid=");
        sb.append(cache.getCmid());

        sb.append("&vs=");
        sb.append(cache.getVs());
        Logger.log("MessageManager", "URL:" + pre + uri + "?" + sb.toString());

        ItemConfig config = new ItemConfig();
        config.setNames(new String[]{"message"});
        // These seven keys are the names looked up with findValue for each entry below.
        config.setValues(new String[]{"messageId", "workOrderNum",
                "workOrderId", "time", "type", "readFlag", "dataId"});
        config.setLabel("success");

        ConnectUtils.postAsync(pre + uri, sb.toString(),
                config, new ConnectListener() {
                    @Override
                    public void onSuccess(final ConnectUtils.ConnectStatus status,
                                          final ResultData resultData) {
                        List<KeyValueList> list = resultData.getEntries();
                        List<OrderData> complains = new ArrayList<>();
                        List<OrderData> evaluates = new ArrayList<>();

                        final String t = resultData.getTitle();
                        // A DAO is created for each reply but only used in the "200" and "600"
                        // branches.
                        OrderMessageDao dao = new OrderMessageDao(context);
                        // 获取列表成功
                        if ("200".equals(t)) {
                            // Because the table is cleared before the loop, it ends up holding
                            // only this page. Loading page 2 removes the rows stored for page 1.
                            dao.deleteAll();

                            for (int i = 0; i < list.size(); i++) {
                                OrderData d = new OrderData();
                                KeyValueList values = list.get(i);

                                //消息Id
                                d.setMessageId(values.findValue("messageId"));
                                //工单流水号
                                d.setOrderId(values.findValue("workOrderNum"));
                                //工单Id
                                d.setId(values.findValue("workOrderId"));
                                //消息时间
                                d.setMessageTime(values.findValue("time"));
                                // The one "time" value fills the message, complaint and evaluation
                                // time fields.
                                d.setComplainTime(values.findValue("time"));
                                d.setEvaluateTime(values.findValue("time"));
                                //类型
                                d.setComplainted(1 == StringUtils.parseIntSafe(values.findValue("type")));
                                // Both flags come from the same "type" field: 1 marks a complaint
                                // and 2 an evaluation, so no entry can be both. A readFlag of 2
                                // sets the message flag, and every entry gets work order state 3.
                                d.setEvaluated(2 == StringUtils.parseIntSafe(values.findValue("type")));
                                //已读状态
                                d.setMessageFlag(2 == StringUtils.parseIntSafe(values.findValue("readFlag")));
                                //工单状态
                                d.setWorkOrderState(3);


                                // Only complaints keep "dataId" as their complaint id. Every other
                                // message gets null.
                                if (d.isComplainted()) {
                                    d.setComplainId(values.findValue("dataId"));
                                } else {
                                    d.setComplainId(null);
                                }
                                if (d.isComplainted()) {
                                    complains.add(d);
                                }
                                if (d.isEvaluated()) {
                                    evaluates.add(d);
                                }
                                // Every entry is inserted whatever its type, so a message that is
                                // neither a complaint nor an evaluation is stored but appears in
                                // neither list.
                                dao.insert(d);
                            }

                            // 关闭进度框
                            if (null != view) {
                                view.showLoading();
                                // Both lists keep the order in which the server returned the
                                // entries.
                                view.onOrderListsLoaded(complains, evaluates);
                            }
                            return;
                        }

                        //信息为空
                        if ("600".equals(t)) {
                            dao.deleteAll();

                            // 关闭进度框
                            if (null != view) {
                                view.showLoading();
                                // The view receives the no-messages text through onOrderListError
                                // and is then also given the two empty lists.
                                view.onOrderListError("暂无消息");
                                view.onOrderListsLoaded(complains, evaluates);
                            }
                            return;
                        }
                        if ("601".equals(t)) {
                            if (null != view) {
                                view.showLoading();
                                // "601" and "602" keep the stored rows, because deleteAll runs
                                // only in the "200" and "600" branches.
                                view.onOrderListError("参数错误");
                            }
                            return;
                        }
                        //失败
                        if ("602".equals(t)) {
                            if (null != view) {
                                view.showLoading();
                                view.onOrderListError("系统异常，请稍后再试");
                            }
                            return;
                        }
                        if (null != view) {
                            view.showLoading();
                            view.onOrderListError("获取消息失败");
                        }
                    }

                    @Override
                    public void onFailure(final ConnectUtils.ConnectStatus status,
                                          final Exception e) {
                        // 关闭进度框
                        if (null != view) {
                            view.showLoading();
                            view.onOrderListError("网络连接失败，请检查网络");
                        }
                    }
                });
    }
}
