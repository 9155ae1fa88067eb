/*
 * Turns a pay type code into a payment channel operation, each call building a fresh channel bound
 * to the given activity.
 */
package com.ralvalix.hugong.activity.pay.operate;

import android.app.Activity;

import com.ralvalix.hugong.activity.pay.operate.channel.AlipayChannel;
import com.ralvalix.hugong.activity.pay.operate.channel.WeChatChannel;
import com.ralvalix.hugong.activity.pay.operate.core.PayOperation;

public class PayOperateFactory {
    private static PayOperateFactory instance;

    private PayOperateFactory() {
    }

    /**
     * Creates the shared factory on the first call and returns it afterwards.
     */
    public static PayOperateFactory getInstance() {

        if (instance == null) {
            instance = new PayOperateFactory();
        }

        return instance;
    }

    /**
     * Code 1 yields an AlipayChannel and 2 a WeChatChannel; any other code returns null, so
     * callers must check before use.
     */
    public PayOperation createOperate(Activity activity, int payType) {
        if (payType == 1) {
            return new AlipayChannel(activity);
        } else if (payType == 2) {
            return new WeChatChannel(activity);
        }
        return null;
    }
}
