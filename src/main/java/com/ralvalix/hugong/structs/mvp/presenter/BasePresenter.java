/*
 * Presenter base that holds the current view, plus phone data and context copied from AppHolder at
 * construction. detachView sets view to null, so subclasses must check it before use.
 */
package com.ralvalix.hugong.structs.mvp.presenter;

import android.content.Context;

import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.structs.mvp.AppHolder;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

public abstract class BasePresenter<V extends BaseView> {
    protected V view;
    protected PhoneData phoneInfo;
    protected Context context;

    public BasePresenter() {
        phoneInfo = AppHolder.getPhoneInfo();
        context = AppHolder.getContext();
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
