/*
 * Model base that copies the global phone data and context at construction and keeps a soft
 * reference to one result handler. Results are forwarded only while that handler is attached and
 * still reachable.
 */
package com.ralvalix.hugong.structs.mvp.model;

import android.content.Context;

import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.manager.mvp.base.ModelContract;
import com.ralvalix.hugong.structs.mvp.AppHolder;

import java.lang.ref.SoftReference;

public abstract class BaseModel implements ModelContract {
    protected PhoneData phoneInfo;
    protected Context context;
    protected SoftReference<ResultHandler> viewRef;

    public BaseModel() {
        phoneInfo = AppHolder.getPhoneInfo();
        context = AppHolder.getContext();
    }

    public void attachView(ResultHandler view) {
        // The handler is replaced only when none is attached or the old one was cleared; otherwise
        // the call is ignored.
        if (viewRef == null || viewRef.get() == null) {
            viewRef = new SoftReference<>(view);
        }
    }

    public void detachView() {
        if (viewRef != null) {
            // Clears the referent but keeps the reference object, so a later attachView sees null
            // and attaches again.
            viewRef.clear();
        }
    }

    protected ResultHandler getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    public void onSuccess(Object data) {
        ResultHandler handler = getView();
        if (handler != null)
            handler.onSuccess(data);
    }

    public void onError(String msg) {
        ResultHandler handler = getView();
        if (handler != null)
            handler.onFailure(msg);
    }
}
