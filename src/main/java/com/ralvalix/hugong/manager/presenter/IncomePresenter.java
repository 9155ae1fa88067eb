/*
 * Fetches income data and reports it to an IncomeCallback view, showing progress before the
 * request and hiding it on both outcomes.
 */
package com.ralvalix.hugong.manager.presenter;

import com.ralvalix.hugong.manager.callback.IncomeCallback;
import com.ralvalix.hugong.manager.entity.IncomeEntity;
import com.ralvalix.hugong.manager.params.IncomeParams;
import com.ralvalix.hugong.manager.request.IncomeRequest;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;
import com.ralvalix.hugong.structs.mvp.model.BaseModel;
import com.ralvalix.hugong.structs.mvp.presenter.MvpPresenter;

public class IncomePresenter extends MvpPresenter {
    @Override
    protected BaseModel createModel() {
        return createIncomeRequest();
    }

    /**
     * The request gets no attached view; results arrive through the ResponseHandler passed to
     * fetchIncome.
     */
    protected IncomeRequest createIncomeRequest() {
        return new IncomeRequest();
    }

    public void loadIncome(IncomeParams params) {
        if (view != null) {
            ((IncomeCallback) view).showProgress();
        }
        ((IncomeRequest) model).fetchIncome(params,new ResponseHandler<>(new ResultCallback<IncomeEntity>() {
            // The view is rechecked inside each callback because it may have detached while the
            // request was in flight.
            @Override
            public void onSuccess(IncomeEntity entity) {
                if (view != null) {
                    ((IncomeCallback) view).hideProgress();
                    ((IncomeCallback) view).onIncomeLoaded(entity);
                }
            }

            // Hides progress before reporting the message, so the spinner does not outlive an
            // error.
            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((IncomeCallback) view).hideProgress();
                    ((IncomeCallback) view).onIncomeError(msg);
                }
            }
        }));
    }
}
