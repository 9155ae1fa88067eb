/*
 * Runs an Alipay payment. handle starts a named worker thread that calls the SDK, and the
 * resulting map comes back as a Message to resultHandler, which wraps it in AlibabaPayResult and
 * passes it to the inherited listener. payV2 blocks until the payment flow ends, which is why it
 * runs off the calling thread.
 */
package com.ralvalix.hugong.activity.pay.operate.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ralvalix.hugong.activity.pay.operate.bean.AlibabaPayResult;
import com.ralvalix.hugong.activity.pay.operate.core.PayOperation;
import com.ralvalix.hugong.activity.pay.operate.params.AlibabaPayParams;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NamedThread;
import com.ralvalix.hugong.utils.ToastUtils;

import java.util.Map;

/**
 * 支付宝支付
 *
 */
public class AlipayChannel extends PayOperation<AlibabaPayParams> {

    public AlipayChannel(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
    }

    @Override
    public void handle(final AlibabaPayParams params) {
        ToastUtils.showToast(activity,"使用支付宝支付");

        // The toast has already been shown by this point, yet a null order string ends the call
        // with no listener callback.
        if (params.getOrderInfo() == null) {
            return;
        }
        NamedThread named=new NamedThread("支付宝支付线程", new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(params.getOrderInfo(), true);
                Logger.log("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        });
        named.start();
     }
    /**
     * This is the only what value sent or handled; a message with any other value falls through
     * the switch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    // 创建一个供SDK回调使用的Handler
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler was built with no Looper argument, so it is bound to the thread that
            // constructed the channel, and this switch and the listener call run there.
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    AlibabaPayResult payResult = new AlibabaPayResult((Map<String, String>) msg.obj);
                    if (listener != null) {
                        listener.onData(payResult);
                    }
                    break;
            }
        }
    };
}
