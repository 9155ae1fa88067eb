/*
 * Base for one payment channel, parameterised by its request parameter type. init and handle are
 * empty hooks for subclasses. Results travel back either as objects through OnDataListener or as a
 * string array that dispatch forwards to the PayCallback once both the callback and args are set.
 */
package com.ralvalix.hugong.activity.pay.operate.core;

import android.app.Activity;

import com.ralvalix.hugong.activity.pay.callback.PayCallback;
import com.ralvalix.hugong.activity.pay.operate.params.PayParams;

public abstract class PayOperation<Params extends PayParams> {
    protected String tag;
    protected Activity activity;
    protected OnDataListener listener;
    protected PayCallback callback;
    protected String[] args;

    public PayOperation(Activity activity) {
        // Simple name of the runtime subclass, e.g. "WeChatChannel" for that subclass.
        this.tag = getClass().getSimpleName();
        this.activity = activity;
    }

    public void init() {}

    public void handle(Params param) {}

    /**
     * Does nothing if either the callback or args is missing; the array is passed on as the same
     * reference that was set.
     */
    public void dispatch() {
        if (null != callback && null != args) {
            callback.onResult(args);
        }
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setListener(OnDataListener listener) {
        this.listener = listener;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public interface OnDataListener {
        void onData(Object object);
    }
}
