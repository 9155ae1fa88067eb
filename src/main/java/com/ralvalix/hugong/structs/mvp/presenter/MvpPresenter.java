/*
 * Presenter that creates its model in the constructor, registers itself as the model's result
 * handler when a view attaches, and detaches view and model together.
 */
package com.ralvalix.hugong.structs.mvp.presenter;

import com.ralvalix.hugong.manager.mvp.base.ModelContract;
import com.ralvalix.hugong.structs.mvp.model.BaseModel;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

public abstract class MvpPresenter<Model extends BaseModel, View extends BaseView> extends BasePresenter<View> implements ModelContract.ResultHandler {
    protected Model model;

    public MvpPresenter() {
        // This runs inside the base constructor, so subclass field initializers have not yet run
        // when createModel is called.
        model = createModel();
    }

    @Override
    public void attachView(final View view) {
        super.attachView(view);
        if (model != null) {
            model.attachView(this);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (model != null) {
            model.detachView();
        }
    }

    protected abstract Model createModel();

    @Override
    public void onSuccess(Object object) {
    }

    @Override
    public void onFailure(String msg) {
    }
}
