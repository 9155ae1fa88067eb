/*
 * Presenter for the order pages: fetches the worker's work-order list, a single order's details
 * and orders filtered by state from the backend, caches each result in local tables, and can
 * replay those caches offline. Each network method first checks connectivity, builds a
 * form-encoded body from the user, the request order and AppConfig.phoneData, then posts it
 * asynchronously. The callback branches on the response title ("200", "600", "602", other), writes
 * rows through OrderFormDao or OrderDetailDao, and reports to the attached view. The view is
 * inherited from OrderPagePresenter and is null-checked before every use, since callbacks may run
 * when no view is attached.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.configure.OrderStatus;
import com.ralvalix.hugong.database.OrderDetailDao;
import com.ralvalix.hugong.database.OrderFormDao;
import com.ralvalix.hugong.manager.base.OrderPagePresenter;
import com.ralvalix.hugong.manager.callback.OrderPageView;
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

public class OrderFormManager extends OrderPagePresenter<OrderPageView> {

    /**
     * Needed both for the connectivity check and for building a DAO inside every callback and
     * local loader, so it must outlive the async requests.
     */
    private Context context;

    public OrderFormManager(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void attachView(OrderPageView orderPageView) {
        super.attachView(orderPageView);
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    @Override
    public void loadWorkOrders(final int page, int count, final OrderData order, UserData user) {
        super.loadWorkOrders(page, count, order, user);

        // With no connection the view receives an error and returns immediately, without the
        // hideLoading/showLoading pair that the request path uses.
        if(!NetworkUtils.isNetworkConnected(context)){
            if(view != null)
                view.onOrderPageError("网络连接失败，请检查网络");
            return;
        }

        // hideLoading is called before the request and showLoading in every callback branch, so
        // each started request pairs one call of each.
        if(view != null)
            view.hideLoading();

        PhoneData phone = AppConfig.phoneData;
        StringBuilder data = new StringBuilder();
        // Values are appended as-is; for example user 7, type 1, page 0, size 10 gives
        // "nursingWorkersId=7&workOrderType=1&page=0&size=10&csid=..." followed by the phone
        // identifiers.
        data.append("nursingWorkersId=").append(user.getUserId());
        data.append("&workOrderType=").append(order.getWorkOrderType() + "");
        data.append("&page=").append(page + "");
        data.append("&size=").append(count + "");
        data.append("&csid=").append(phone.getCsid());
        data.append("&cmid=").append(phone.getCmid());
        data.append("&cid=").append(phone.getCid());

        Logger.log("OrderFormManager", "URL:http://api.example:80/nurserworker/getWorkOrderInfo?" + data.toString());

        // Declares the response array and the per-item keys; every key that onSuccess reads
        // through findValue is listed here.
        ItemConfig itemConfig = new ItemConfig();
        itemConfig.setNames(new String[]{"workOrderInfo"});
        itemConfig.setValues(new String[]{"workOrderId", "workOrderNum",
                "workOrderState", "serviceName", "serviceCost", "serviceAddress",
                "serviceDate", "orderInfoType", "userId", "chargingMethods"
        });
        itemConfig.setLabel("success");

        ConnectUtils.postAsync("http://api.example:80/nurserworker/getWorkOrderInfo", data.toString(), itemConfig, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData resultData) {
                List<KeyValueList> list = resultData.getEntries();
                String title = resultData.getTitle();
                OrderFormDao dao = new OrderFormDao(context);
                List<OrderData> dataList = new ArrayList<>();
                // The server's status code arrives as the result title; only "200" carries entries
                // to store.
                if("200".equals(title)){
                    // 加载第一页时清除订单表内指定类型的订单数据
                    if(page == 0) dao.deleteByType(order.getWorkOrderType());
                    // 保存新的订单表的外层信息
                    for(int i=0; i<list.size(); i++){
                        // A fresh object per entry, because each one is both inserted and kept in
                        // the list handed to the view.
                        OrderData data = new OrderData();
                        KeyValueList node = list.get(i);
                        data.setId(node.findValue("workOrderId"));                              // 工单ID
                        data.setOrderId(node.findValue("workOrderNum"));                        // 工单编号
                        data.setWorkOrderState(StringUtils.parseIntSafe(node.findValue("workOrderState")));     // 工单状态
                        data.setName(node.findValue("serviceName"));                            // 服务名称
                        data.setMoney(StringUtils.parseDoubleSafe(node.findValue("serviceCost")));           // 工单金额
                        data.setAddress(node.findValue("serviceAddress"));                      // 服务地址
                        data.setServiceTime(node.findValue("serviceDate"));                     // 服务时间
                        data.setListChargingMethods(node.findValue("chargingMethods"));                        // 计费方式
                        // The type comes from the request order rather than the response, so the
                        // cached rows can be found again by deleteByType and queryByType.
                        data.setWorkOrderType(order.getWorkOrderType());
                        data.setUserId(node.findValue("userId"));                               // 用户ID
                        data.setOrderInfoType(StringUtils.parseIntSafe(node.findValue("orderInfoType"))); // 服务单类型
                        // Each row is written before the view is notified, so loadLocalWorkOrders
                        // sees the same data afterwards.
                        dao.insert(data);
                        dataList.add(data);
                    }
                    if(view != null) {
                        view.onOrderPageLoaded(order.getWorkOrderType(), dataList);
                        view.showLoading();
                    }
                }else if("600".equals(title)){
                    // "600" is handled as an empty successful page: page 0 still clears the cached
                    // type and the view gets an empty list.
                    if(page == 0) dao.deleteByType(order.getWorkOrderType());
                    if(view != null) {
                        if(order.getWorkOrderType() == 1) {
                        }else if(order.getWorkOrderType() == 0) {
                        }
                        view.showLoading();
                        view.onOrderPageLoaded(order.getWorkOrderType(), dataList);
                    }
                }else if("602".equals(title)){
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageError("系统异常，请稍后再试");
                    }
                }else{
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageError("获取工单列表失败"); // 其他错误
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception e) {
                if(view != null) {
                    view.showLoading();
                    view.onOrderPageError("网络连接失败，请检查网络");
                }
            }
        });

    }

    @Override
    public void loadWorkOrderDetail(final OrderData order, UserData user) {
        super.loadWorkOrderDetail(order, user);

        if(!NetworkUtils.isNetworkConnected(context)) {
            if(view != null)
                view.onOrderPageError("网络连接失败，请检查网络");
            return;
        }

        if(view != null)
            view.hideLoading();

        PhoneData phone = AppConfig.phoneData;
        StringBuilder data = new StringBuilder();
        data.append("nursingWorkersId=").append(user.getUserId());
        data.append("&workOrderId=").append(order.getId());
        data.append("&workOrderType=").append(order.getWorkOrderType() + "");
        // The orderInfoType value is sent only when it is 3; for any other type the key goes out
        // with an empty value, e.g. "&orderInfoType=".
        data.append("&orderInfoType=").append(order.getOrderInfoType() == 3 ? order.getOrderInfoType() + "": "");

        // historyId is appended only for work-order type 3, so such orders need it set beforehand.
        if(order.getWorkOrderType() == 3) {
            data.append("&historyId=").append(order.getHistoryId());
        }
        // messageId and complainId are optional and are omitted entirely when empty.
        if(!StringUtils.isEmpty(order.getMessageId())) {
            data.append("&messageId=").append(order.getMessageId());
        }
        if(!StringUtils.isEmpty(order.getComplainId())) {
            data.append("&complainId=").append(order.getComplainId());
        }
        data.append("&csid=").append(phone.getCsid());
        data.append("&cmid=").append(phone.getCmid());
        data.append("&cid=").append(phone.getCid());

        Logger.log("OrderFormManager", "URL:http://api.example:80/nurserworker/findWorkOrderDetailInfo?" + data.toString());

        // Lists every detail key read below; tradingManner is requested but not read.
        ItemConfig config = new ItemConfig();
        config.setNames(new String[]{"workOrderDetailInfo"});
        config.setValues(new String[]{"workOrderId", "workOrderNum", "orderTime",
                "receiveTime", "serviceDemand", "emergencyDegree", "chargingMethods",
                "payRemark", "nursingCommissions",
                "userName", "phone", "workOrderState",
                "serviceName", "bigServiceName","smallServiceName","serviceCost",
                "serviceAddress", "serviceDate",
                "nursingWorkersServiceTime", "overTime", "verifyTime",
                "cause", "time",
                "evaluateDesc", "starLevel", "evaluateTime",
                "complainTime", "complainReason", "complainState", "processMode",
                "orderInfoType", "serivceResImg", "serivceResPath",
                "serviceNum", "chargingMethods","tradingManner","payStatus","payMethods",

                "totalFee", "subsidyFee", "personFee"
        });
        config.setLabel("success");

        ConnectUtils.postAsync("http://api.example:80/nurserworker/findWorkOrderDetailInfo", data.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData resultData) {
                List<KeyValueList> list = resultData.getEntries();
                List<OrderData> dataList = new ArrayList<>();
                String title = resultData.getTitle();
                if("200".equals(title)){
                    OrderDetailDao dao = new OrderDetailDao(context);
                    // 保存订单详情
                    for(int i=0; i<list.size(); i++){
                        OrderData data = new OrderData();
                        KeyValueList node = list.get(i);

                        // Service count parsed first because both the commission and the
                        // settlement amount are scaled by it.
                        int cnt = StringUtils.parseIntSafe(node.findValue("serviceNum"));
                        data.setId(node.findValue("workOrderId"));                                  // 工单ID
                        // The old detail row for this id is removed before the insert below, so
                        // repeated loads of the same order keep one current copy.
                        dao.deleteById(data.getId());

                        data.setOrderId(node.findValue("workOrderNum"));                            // 工单编号
                        // Commission is the per-person commission times the headcount, then
                        // formatted; for example "12.5" with serviceNum 2 gives 25.0 before
                        // formatFloat.
                        data.setCommission(StringUtils.formatFloat(StringUtils.parseFloatSafe(node.findValue("nursingCommissions")) * cnt));       // 佣金
                        data.setOrderTime(node.findValue("orderTime"));                             // 下单时间
                        data.setAcceptOrderTime(node.findValue("receiveTime"));                     // 接单时间
                        data.setDescr(node.findValue("serviceDemand"));                             // 描述
                        data.setEmergencyLevel(StringUtils.parseIntSafe(node.findValue("emergencyDegree")));        // 紧急程度
                        // Emergency level 2 maps to the urgent label; every other value, including
                        // unparsable input, maps to the normal label.
                        data.setEmergency(data.getEmergencyLevel() == 2?"紧急":"一般");          // 是否紧急
                        data.setPayRemark(node.findValue("payRemark"));
                        data.setUserName(node.findValue("userName"));                               // 用户名
                        data.setUserConnaction(node.findValue("phone"));                            // 用户手机号
                        data.setWorkOrderState(StringUtils.parseIntSafe(node.findValue("workOrderState")));     // 工单状态
                        data.setName(node.findValue("serviceName"));                                // 服务名称
                        data.setParentName(node.findValue("bigServiceName"));
                        data.setChildName(node.findValue("smallServiceName"));
                        data.setMoney(StringUtils.parseDoubleSafe(node.findValue("serviceCost")));             // 工单金额
                        data.setTotalFee(node.findValue("totalFee"));                          //   订单总金额
                        data.setSubsidyFee(node.findValue("subsidyFee"));                        // 补贴金额
                        data.setPersonFee(node.findValue("personFee"));                        // 个人缴费金额
                        data.setAddress(node.findValue("serviceAddress"));                          // 服务地址
                        data.setServiceTime(node.findValue("serviceDate"));                         // 预约时间
                        data.setNursingWorkersServiceTime(node.findValue("nursingWorkersServiceTime")); // 服务开始时间
                        data.setOverTime(node.findValue("overTime"));                               // 服务结束时间
                        data.setVerifyTime(node.findValue("verifyTime"));                           // 回访时间
                        data.setRefuseReason(node.findValue("cause"));                              // 拒绝原因
                        data.setRefuseTime(node.findValue("time"));                                 // 拒绝时间
                        data.setEvaluateContent(node.findValue("evaluateDesc"));                    // 评价内容
                        data.setEvaluateLevel(StringUtils.parseIntSafe(node.findValue("starLevel")));               // 评价
                        data.setEvaluateTime(node.findValue("evaluateTime"));                       // 评价时间
                        data.setComplainTime(node.findValue("complainTime"));                       // 投诉时间
                        data.setComplainContent(node.findValue("complainReason"));                  // 投诉原因
                        data.setComplainState(StringUtils.parseIntSafe(node.findValue("complainState")));            // 投诉状态
                        // The readable complaint result is derived from the numeric complaint
                        // state just parsed, not read from the response.
                        data.setDealContent(OrderStatus.getComplaintStatusName(data.getComplainState()));              // 投诉单处理结果
                        data.setProcessMode(node.findValue("processMode"));                         // 投诉单处理方式
                        int orderType = StringUtils.parseIntSafe(node.findValue("orderInfoType"));               // 服务单类型
                        data.setServiceResPath(node.findValue("serivceResPath"));                   // 服务单结果地址
                        // historyId and userId are copied from the request order, not from the
                        // response.
                        data.setHistoryId(order.getHistoryId());
                        // A parsed orderInfoType of 0 falls back to the request order's type; for
                        // example response 0 with request 3 stores 3.
                        data.setOrderInfoType(orderType == 0? order.getOrderInfoType():orderType);
                        data.setUserId(order.getUserId());
                        data.setServiceNum(cnt);                                                            // 服务人数
                        // Stored as a string of the double product; serviceCost 80 with serviceNum
                        // 3 gives "240.0".
                        data.setSettlementAmount(data.getMoney() * cnt + "");                                // 结算金额 = 工单金额 * 服务人数
                        data.setDetailChargingMethods(node.findValue("chargingMethods"));                                 // 计费方式
                        // The numeric chargingMethods field holds payMethods here, while the raw
                        // chargingMethods text goes to the detail field above.
                        data.setChargingMethods(StringUtils.parseIntSafe(node.findValue("payMethods")));       // 支付方式
                        data.setPayStatus(StringUtils.parseIntSafe(node.findValue("payStatus")));               // 支付状态
                        String imgs = node.findValue("serivceResImg");                              // 服务单结果图片地址
                        if(imgs != null){
                            // Comma-separated image paths, capped at three; "a,b,c,d" keeps a, b
                            // and c, while a null value adds none.
                            String[] imgArray = imgs.split(",");
                            for(int j=0; j<(imgArray.length < 3? imgArray.length:3); j++) {         // 最多3张图片
                                data.getOrderInfoResultNetPaths().add(imgArray[j]);
                            }
                        }

                        // Complained and evaluated flags follow from whether the matching time
                        // field came back, not from a separate flag.
                        data.setComplainted(data.getComplainTime() == null? false:true);
                        data.setEvaluated(data.getEvaluateTime() == null? false:true);

                        dao.insert(data);
                        dataList.add(data);
                    }

                    if(view != null) {
                        // Detail results are always reported with code 1, the same code
                        // loadLocalWorkOrderDetail uses, so the view can handle both alike.
                        view.onOrderPageLoaded(1, dataList);
                    }
                    if(view != null)
                        view.showLoading();

                }else if("600".equals(title)){
                    // Unlike the list loaders, "600" here is an error and leaves the cached detail
                    // untouched.
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageError("当前工单不存在");
                    }
                }else if("602".equals(title)){
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageError("系统异常，请稍后再试");
                    }
                }else{
                    // 其他错误
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageError("获取工单详情失败");
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception e) {
                if(view != null) {
                    view.showLoading();
                    view.onOrderPageError("网络连接失败，请检查网络");
                }
            }
        });
    }

    /**
     * Replays the cached list for one type; a DAO exception is printed and an empty list is
     * delivered instead.
     */
    public void loadLocalWorkOrders(int orderType) { // 获取本地保存的工单列表
        if(view != null) {
            view.hideLoading();
        }

        List<OrderData> dataList = new ArrayList<>();
        try {
            OrderFormDao dao = new OrderFormDao(context);
            dataList = dao.queryByType(orderType);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(view != null) {
            view.showLoading();
            // Local list results are always reported with code 3, whatever orderType was asked
            // for.
            view.onOrderPageLoaded(3, dataList);
        }
    }

    /**
     * Replays the cached detail rows for one order id, which loadWorkOrderDetail stored after
     * deleteById; on a DAO exception an empty list is delivered.
     */
    public void loadLocalWorkOrderDetail(String id) {
        if(view != null) {
            view.hideLoading();
        }

        List<OrderData> dataList = new ArrayList<>();
        try {
            OrderDetailDao dao = new OrderDetailDao(context);
            dataList = dao.queryById(id);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(view != null) {
            view.showLoading();
            view.onOrderPageLoaded(1, dataList);
        }
    }

    /**
     * Replays cached orders for one state and reports them with that state as the code; unlike the
     * two loaders above, DAO exceptions are not caught here and reach the caller.
     */
    public void loadLocalOrdersByState(int orderState) { // 按状态加载本地服务单列表
        if(view != null) {
            view.hideLoading();
        }

        OrderFormDao dao = new OrderFormDao(context);
        List<OrderData> dataList = dao.queryByState(orderState);

        if(view != null) {
            view.showLoading();
            view.onOrderPageLoaded(orderState, dataList);
        }

    }

    /**
     * Replays cached orders of one service type, passing groupBy through to the DAO query, and
     * reports them with the service type as the code; DAO exceptions are not caught.
     */
    public void loadLocalOrdersByFlag(int serviceType, boolean groupBy) { // 加载本地服务单列表
        if(view != null) {
            view.hideLoading();
        }

        OrderFormDao dao = new OrderFormDao(context);
        List<OrderData> dataList = dao.queryByTypeSorted(serviceType, groupBy);

        if(view != null) {
            view.showLoading();
            view.onOrderPageLoaded(serviceType, dataList);
        }

    }

    @Override
    public void loadWorkOrdersByState(final int page, int count, final OrderData order, UserData user) {
        super.loadWorkOrdersByState(page, count, order, user);
        if(!NetworkUtils.isNetworkConnected(context)) {
            if(view != null)
                view.onOrderPageError("网络连接失败，请检查网络");
            return;
        }

        if(view != null)
            view.hideLoading();

        PhoneData phone = AppConfig.phoneData;
        StringBuilder data = new StringBuilder();
        data.append("nursingWorkersId=").append(user.getUserId());
        data.append("&workOrderType=").append(order.getWorkOrderType() + "");
        // The state filter is the only extra parameter compared with loadWorkOrders.
        data.append("&workOrderState=").append(order.getWorkOrderState() + "");
        data.append("&page=").append(page + "");
        data.append("&size=").append(count + "");
        data.append("&csid=").append(phone.getCsid());
        data.append("&cmid=").append(phone.getCmid());
        data.append("&cid=").append(phone.getCid());

        Logger.log("OrderFormManager", "URL:http://api.example:80/nurserworker/getWorkOrderInfo?" + data.toString());

        ItemConfig itemConfig = new ItemConfig();
        itemConfig.setNames(new String[]{"workOrderInfo"});
        // This variant asks for time, complain, evaluate and historyId instead of the cost,
        // address and date fields.
        itemConfig.setValues(new String[]{"workOrderId", "workOrderNum",
                "serviceName", "time", "complain", "evaluate",
                "historyId", "orderInfoType", "userId", "chargingMethods"
        });
        itemConfig.setLabel("success");

        ConnectUtils.postAsync("http://api.example:80/nurserworker/getWorkOrderInfo", data.toString(), itemConfig, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData resultData) {
                List<KeyValueList> list = resultData.getEntries();
                String title = resultData.getTitle();
                List<OrderData> dataList = new ArrayList<>();
                OrderFormDao dao = new OrderFormDao(context);
                if("200".equals(title)){
                    // The page 0 refresh is by state here, matching insertWithState below and
                    // loadLocalOrdersByState.
                    if(page == 0) dao.deleteByState(order.getWorkOrderState());
                    // 保存新的订单表的外层信息
                    for(int i=0; i<list.size(); i++){
                        OrderData data = new OrderData();
                        KeyValueList node = list.get(i);
                        data.setId(node.findValue("workOrderId"));                  // 工单ID
                        data.setOrderId(node.findValue("workOrderNum"));            // 工单编号
                        data.setName(node.findValue("serviceName"));                // 服务名称
                        data.setHistoryId(node.findValue("historyId")); // 服务历史单Id

                        data.setChargingMethods(StringUtils.parseIntSafe(node.findValue("chargingMethods")));
                        data.setOrderInfoType(StringUtils.parseIntSafe(node.findValue("orderInfoType")));

                        // For state 3 the shared time field is read as the finish time, and the
                        // complain and evaluate values become flags where any non-zero value is
                        // true; for other states the same field is stored as the refusal time.
                        if(order.getWorkOrderState() == 3){
                            data.setOverTime(node.findValue("time"));
                            int complaint = StringUtils.parseIntSafe(node.findValue("complain"));
                            data.setComplainted(complaint == 0? false:true);
                            int evaluate = StringUtils.parseIntSafe(node.findValue("evaluate"));
                            data.setEvaluated(evaluate == 0? false:true);
                        }else{
                            data.setRefuseTime(node.findValue("time"));      // 拒绝时间
                        }
                        // State and type both come from the request, so rows match the
                        // deleteByState key above.
                        data.setWorkOrderState(order.getWorkOrderState());          // 工单状态
                        data.setWorkOrderType(order.getWorkOrderType());          // 工单类型
                        data.setUserId(node.findValue("userId"));                   // 用户ID

                        // Rows are stored under the requested state, for lookup by state later.
                        dao.insertWithState(order.getWorkOrderState(), data);
                        dataList.add(data);
                    }
                    if(view != null) {
                        view.showLoading();
                        // Reported with the work-order type as the code, while the local replay by
                        // state uses the state.
                        view.onOrderPageLoaded(order.getWorkOrderType(), dataList);
                    }

                }else if("600".equals(title)){
                    // As in loadWorkOrders, "600" is an empty page: page 0 clears that state's
                    // cache and the view gets an empty list.
                    if(page == 0) dao.deleteByState(order.getWorkOrderState());
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageLoaded(order.getWorkOrderType(), dataList);
                    }

                }else if("602".equals(title)){
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageError("系统异常，请稍后再试");
                    }
                }else{
                    if(view != null) {
                        view.showLoading();
                        view.onOrderPageError("获取历史工单失败"); // 其他错误
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception e) {
                if(view != null) {
                    view.showLoading();
                    view.onOrderPageError("网络连接失败，请检查网络");
                }
            }
        });

    }
}
