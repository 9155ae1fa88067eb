/*
 * Lets the user pick an online payment method for an order and start the payment. initListeners
 * requests the payment configuration, builds the Alipay and WeChat launchers, attaches the
 * order-pay presenter and fills the fee fields from the OrderData extra. configLoaded blocks
 * method selection and confirmation until that configuration request reports back. Confirming the
 * prompt sends the pay request; the reply picks a launcher in onPayInfoLoaded, an Alipay status of
 * 9000 is dispatched onward, and a loaded pay result opens PayCallbackActivity. The page closes
 * itself when a result with code 200 arrives.
 */
package com.ralvalix.hugong.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.activity.pay.adapter.PayInfoWayAdapter;
import com.ralvalix.hugong.activity.pay.bean.PayResult;
import com.ralvalix.hugong.activity.pay.bean.PayWayItemData;
import com.ralvalix.hugong.activity.pay.operate.PayOperateFactory;
import com.ralvalix.hugong.activity.pay.operate.PayRequester;
import com.ralvalix.hugong.activity.pay.operate.bean.AlibabaPayResult;
import com.ralvalix.hugong.activity.pay.operate.bean.PayResponse;
import com.ralvalix.hugong.activity.pay.operate.bean.WXPayResult;
import com.ralvalix.hugong.activity.pay.operate.core.PayOperation;
import com.ralvalix.hugong.activity.pay.operate.params.AlibabaPayParams;
import com.ralvalix.hugong.activity.pay.operate.params.PayParams;
import com.ralvalix.hugong.activity.pay.operate.params.WeChatPayParams;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.callback.OrderPayCallback;
import com.ralvalix.hugong.manager.presenter.OrderPayPresenter;
import com.ralvalix.hugong.manager.entity.OrderPayEntity;
import com.ralvalix.hugong.manager.entity.OrderPayResultEntity;
import com.ralvalix.hugong.manager.params.OrderRequestParams;
import com.ralvalix.hugong.utils.ActivityStack;
import com.ralvalix.hugong.utils.DeviceUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.cache.CacheManager;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.dialog.PromptDialog;
import com.ralvalix.hugong.wxapi.pay.WxApiManager;
import com.ralvalix.hugong.wxapi.pay.WxPayCallback;

/**
 * 支付方式选择页面
 */
public class PayWayActivity extends BaseActivity implements View.OnClickListener,
        PayOperation.OnDataListener, PayRequester.PayListener, OrderPayCallback,
        PromptDialog.PromptListener, LsBaseListAdapter.OnItemClickListener<PayWayItemData>, WxPayCallback {

    private TextView actualFeeText;
    private TextView totalFeeText;
    private TextView subsidyFeeText;

    private RecyclerView payWayRecycler;
    private PayInfoWayAdapter payWayAdapter;
    private LoadingDialog loadingDialog;
    private PromptDialog confirmDialog;
    /**
     * 微信支付
     */
    private PayOperation wechatPayLauncher;
    /**
     * 支付宝支付
     */
    private PayOperation alipayPayLauncher;
    /**
     * 支付操作
     */
    private OrderPayPresenter payManager;
    /**
     * 选中的支付方式
     */
    private int payWay = 0;
    /**
     * 服务项
     */
    private OrderData orderData;
    /**
     * 是否完成了查询支付配置信息
     */
    private boolean configLoaded = false;
    /**
     * 微信回调Api
     */
    private WxApiManager wxApiManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_way;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the registration lasts exactly as long
        // as this activity.
        wxApiManager = WxApiManager.getInstance().register(this);
    }

    @Override
    protected void initData() {
        confirmDialog = new PromptDialog(this);
        confirmDialog.setListener(this);
        confirmDialog.setMessage("确认支付该服务？");

        loadingDialog = new LoadingDialog(this);

        TextView topTitleText = (TextView) findView(R.id.tv_back);
        topTitleText.setText(R.string.ls_pay_for_manager);
        topTitleText.setOnClickListener(this);
        //确定支付
        findView(R.id.tv_sure_pay).setOnClickListener(this);
        payWayAdapter = new PayInfoWayAdapter();
        payWayAdapter.setItemClickListener(this);
        actualFeeText = (TextView) findView(R.id.tv_actual_fee);
        totalFeeText = (TextView) findView(R.id.tv_total_fee);
        subsidyFeeText = (TextView) findView(R.id.tv_subsidy_fee);

        payWayRecycler = (RecyclerView) findView(R.id.ls_pay_list);
        payWayRecycler.setLayoutManager(new LinearLayoutManager(this));
        payWayRecycler.setAdapter(payWayAdapter);
    }

    @Override
    protected void initListeners() {
        configLoaded = false;
        //请求在线支付配置
        PayParams params = new PayParams();
        params.setCustomerId(AppConfig.customer.getCustomerId());
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
        params.setCmid(AppSettings.cmid);
        params.setCsid(AppSettings.csid);
        params.setVs(AppSettings.vs);

        PayRequester payRequester = PayRequester.getInstance(this);
        // Replies to this request come through onSuccess or onFailure below, because this activity
        // is made the requester's listener.
        payRequester.requestPayInfo(params);
        payRequester.setListener(this);
        //支付宝支付
        alipayPayLauncher = PayOperateFactory.getInstance().createOperate(this, 1);
        //监听支付回调
        alipayPayLauncher.setListener(this);
        alipayPayLauncher.init();
        //微信支付
        wechatPayLauncher = PayOperateFactory.getInstance().createOperate(this, 2);
        wechatPayLauncher.init();

        //查询支付状态
        payManager = new OrderPayPresenter();
        // Attaching makes this activity the presenter's view for the progress and load callbacks
        // below; onDestroy detaches it.
        payManager.attachView(this);
        //获取订单信息
        orderData = (OrderData) getIntent().getSerializableExtra("PayWayActivity");

        // The person fee fills both the adapter and the actual-fee field, while the total and
        // subsidy fees are shown as text only.
        payWayAdapter.appendUnit(orderData.getPersonFee());
        actualFeeText.setText(orderData.getPersonFee());

        totalFeeText.setText(orderData.getTotalFee());
        subsidyFeeText.setText(orderData.getSubsidyFee());
        //缓存支付信息
        WXPayResult payResult = new WXPayResult();
        payResult.setOrderNum(orderData.getOrderId());
        payResult.setTotalPrice(orderData.getPersonFee());
        payResult.setServiceNum(orderData.getServiceNum() + "");
        CacheManager.getInstance(this).createCache(WXPayResult.class).save(payResult);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.tv_sure_pay:
                // Payment starts only from the prompt's onConfirm, not from this click.
                confirmDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, PayWayItemData data) {
        // Selecting a method is refused until the config request has reported back.
        if (!configLoaded) {
            ToastUtils.showToast(this, "正在获取支付相关配置");
            return;
        }
        //需要判断是否开通了 微信/支付宝支付功能
        if (!PayRequester.isOnlinePayOn()) {
            payWay = 0;
            LoadingDialog.showAlert(this, "在线支付功能未开启,暂时无法使用该功能");
        } else {
            //选择的支付方式
            payWay = data.getPayType();
        }
    }

    @Override
    public void onPayResultLoaded(OrderPayResultEntity bean) {
        // The total is unit money times service count, e.g. 150.0 × 2 = 300.0 before formatDouble;
        // it is recomputed and is not the fee string shown on this page.
        String totalFee = StringUtils.formatDouble(orderData.getMoney() * orderData.getServiceNum());
        //解析数据
        PayResult result = new PayResult();
        // On code 200 the server message becomes the description; otherwise the Alipay trade
        // status is turned into readable text.
        result.setDesc(bean.getCode() == 200 ? bean.getMessage() : AlibabaPayResult.getResultString(bean.getAliPayInfo().getTrade_status()));
        result.setTradeNo(bean.getOrderNum());
        result.setServiceNum(orderData.getServiceNum() + "");
        result.setSuccess(bean.getCode() == 200);
        result.setTotalFee(totalFee);
        // The pay way is fixed at 2 here whatever method was picked; PayCallbackActivity turns it
        // into the label it shows.
        result.setPayWay(2);

        Intent intent = new Intent(this, PayCallbackActivity.class);
        intent.putExtra("PAY_RESULT", result);
        startActivityWithAnim(intent);
        // Only a successful result closes this page, so after a failure it stays beneath the
        // result screen.
        if (bean.getCode() == 200) exitActivity();
    }

    @Override
    public void onPayInfoLoaded(OrderPayEntity entity) {
        // The server's payWay string picks the launcher: "1" fills WeChat params from wxPayInfo,
        // "2" passes Alipay's order string, and any other value launches nothing.
        if ("1".equals(entity.getPayWay())) {
            //微信支付
            WeChatPayParams weChatPayParams = new WeChatPayParams();
            OrderPayEntity.WxPayInfoBean payInfo = entity.getWxPayInfo();

            weChatPayParams.setAppId(payInfo.getAppid());
            weChatPayParams.setNonceStr(payInfo.getNoncestr());
            weChatPayParams.setPackageValue(payInfo.getPackageX());
            weChatPayParams.setTimeStamp(payInfo.getTimestamp());
            weChatPayParams.setPartnerId(payInfo.getPartnerid());
            weChatPayParams.setPrepayId(payInfo.getPrepayid());
            weChatPayParams.setSign(payInfo.getSign());

            wechatPayLauncher.handle(weChatPayParams);
        } else if ("2".equals(entity.getPayWay())) {

            AlibabaPayParams aliParams = new AlibabaPayParams();
            //调用支付宝
            aliParams.setOrderInfo(entity.getAliPay().getOrderInfoStr());
            // The order number with "2" and the presenter as callback are set before handle, so
            // they are in place when onData later calls dispatch.
            alipayPayLauncher.setArgs(new String[]{entity.getOrderNum(), "2"});
            alipayPayLauncher.setCallback(payManager);
            alipayPayLauncher.handle(aliParams);
        }

        // This alert does not depend on the branch above and runs after any launcher call.
        if (!(entity.getCode() == 200)) {
            LoadingDialog.showAlert(this, entity.getMessage());
        }

    }


    @Override
    public void showProgress() {
        loadingDialog.show("正在调起支付，请稍后...");
    }

    @Override
    public void hideProgress() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payManager is still null if initListeners never ran, hence the check.
        if (payManager != null) payManager.detachView();
        wxApiManager.unregister(this);
    }

    @Override
    public void onConfirm() {
        //初始化订单参数并发起支付
        PayWayItemData itemData = payWayAdapter.getSelectedItem();
        // 与选择支付方式时同样的判断
        if (!configLoaded) {
            ToastUtils.showToast(this, "正在获取支付相关配置");
            return;
        }
        if (itemData == null || !PayRequester.isOnlinePayOn()) {
            LoadingDialog.showAlert(this, "在线支付功能未开启,暂时无法使用该功能");
            return;
        }
        payWay = itemData.getPayType();
        OrderRequestParams requestParams = new OrderRequestParams();
        requestParams.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
        requestParams.setPayWay(payWay);
        requestParams.setOrderNum(orderData.getOrderId());
        // The pay description is the app name followed by a fixed suffix.
        requestParams.setPayDesc(DeviceUtils.getAppName(this) + "-护工代付");
        requestParams.setMerchantType(AppConfig.merchant.getMerchantType());
        requestParams.setProfitSharing(AppConfig.merchant.getProfitSharing());
        //调用接口
        payManager.requestPay(requestParams);
    }

    @Override
    public void onQueryResult(Object object) {
        if (object instanceof OrderPayResultEntity) {
            OrderPayResultEntity entity = (OrderPayResultEntity) object;
            // Only a 200 reply whose trade_state is SUCCESS closes the page and removes it from
            // ActivityStack; any other reply or object type is ignored.
            if ((entity.getCode() == 200) && "SUCCESS".equals(entity.getPayInfo().getTrade_state())) {
                finish();
                ActivityStack.getInstance().remove(this);
            }
        }
    }

    @Override
    public void onData(Object object) {
        if (object instanceof AlibabaPayResult) {
            AlibabaPayResult alipayResult = (AlibabaPayResult) object;
            String resultStatus = alipayResult.getResultStatus();
            // 9000 is the one status this code treats as paid; only then does the Alipay launcher
            // dispatch, and any other status shows its mapped message.
            if (TextUtils.equals(resultStatus, "9000")) {
                //支付成功
                alipayPayLauncher.dispatch();
            } else {
                // 判断resultStatus 为非"9000"则代表可能失败
                LoadingDialog.showAlert(this, AlibabaPayResult.getAliResultString(resultStatus));
            }
        }
    }

    @Override
    public void onSuccess(PayResponse response) {
        //支付配置查询
        configLoaded = true;
    }

    @Override
    public void onFailure(String message) {
        //支付配置查询失败
        configLoaded = true;
        // A null message shows no toast.
        if (message != null) ToastUtils.showToast(this, message);
    }

    @Override
    public void onCancel() {
        //微信支付回调
    }

}
