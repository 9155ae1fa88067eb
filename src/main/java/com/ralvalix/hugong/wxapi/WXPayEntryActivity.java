package com.ralvalix.hugong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvalix.hugong.activity.pay.PayCallbackActivity;
import com.ralvalix.hugong.activity.pay.bean.PayResult;
import com.ralvalix.hugong.activity.pay.operate.bean.WXPayResult;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.callback.OrderPayCallback;
import com.ralvalix.hugong.manager.entity.OrderPayEntity;
import com.ralvalix.hugong.manager.entity.OrderPayResultEntity;
import com.ralvalix.hugong.manager.presenter.OrderPayPresenter;
import com.ralvalix.hugong.utils.cache.CacheManager;
import com.ralvalix.hugong.wxapi.pay.WxApiManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面：收到微信的支付回复后，按 PayWayActivity 缓存的工单查询支付结果，
 * 显示在支付结果页，并把查询结果交给 WxApiManager 的回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, OrderPayCallback {
    /**
     * 缓存的支付信息
     */
    private WXPayResult payResult;
    /**
     * 查询支付状态
     */
    private OrderPayPresenter payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the SDK's intent to onReq or onResp.
        WXAPIFactory.createWXAPI(this, AppSettings.wechatAppId).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses other than payment close the page at once.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        // The order comes from the cache written before payment. The outcome is taken from the
        // server query below, not from resp.
        payResult = CacheManager.getInstance(this).createCache(WXPayResult.class).load();
        payManager = new OrderPayPresenter();
        payManager.attachView(this);
        payManager.payOrder(new String[]{payResult.getOrderNum(), "1"});
    }

    @Override
    public void onPayResultLoaded(OrderPayResultEntity bean) {
        PayResult result = new PayResult();
        // The hint text comes from the trade state; success means the query reply's code is 200.
        result.setDesc(WXPayResult.getResultString(bean.getPayInfo().getTrade_state()));
        result.setTradeNo(bean.getOrderNum());
        result.setServiceNum(payResult.getServiceNum());
        result.setSuccess(bean.getCode() == 200);
        result.setTotalFee(payResult.getTotalPrice());
        result.setPayWay(1);

        // The result page is opened first, then registered callbacks get the same reply, then the
        // presenter detaches and the page closes.
        startActivity(new Intent(this, PayCallbackActivity.class).putExtra("PAY_RESULT", result));
        WxApiManager.getInstance().dispatch(bean);
        payManager.detachView();
        finish();
    }

    @Override
    public void onPayInfoLoaded(OrderPayEntity entity) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
