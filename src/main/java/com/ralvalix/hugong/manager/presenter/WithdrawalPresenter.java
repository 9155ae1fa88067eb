/*
 * Lists withdrawal records and submits withdrawal requests for a WithdrawalCallback view through
 * WithdrawalRequest. Both calls show progress first and hide it before reporting. Record lists are
 * screened for null and empty payloads, with the message chosen by page, while a submission hands
 * any non-null reply to the view unchecked.
 */
package com.ralvalix.hugong.manager.presenter;

import com.ralvalix.hugong.manager.callback.WithdrawalCallback;
import com.ralvalix.hugong.manager.entity.WithdrawalEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.WithdrawalParams;
import com.ralvalix.hugong.manager.request.WithdrawalRequest;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;
import com.ralvalix.hugong.structs.mvp.model.BaseModel;
import com.ralvalix.hugong.structs.mvp.presenter.MvpPresenter;

public class WithdrawalPresenter extends MvpPresenter {
    @Override
    protected BaseModel createModel() {
        return createWithdrawalRequest();
    }

    protected WithdrawalRequest createWithdrawalRequest() {
        return new WithdrawalRequest();
    }

    public void requestWithdrawalRecords(WithdrawalParams params) {
        if (view != null) {
            ((WithdrawalCallback) view).showProgress();
        }
        ((WithdrawalRequest) model).fetchWithdrawals(params,new ResponseHandler<>(new ResultCallback<WithdrawalEntity>() {
            @Override
            public void onSuccess(WithdrawalEntity entity) {
                // A null reply is reported as a failed fetch, whatever the page.
                if(entity == null) {
                    if (view != null) {
                        ((WithdrawalCallback) view).hideProgress();
                        ((WithdrawalCallback) view).onWithdrawalError("获取提现记录失败");
                    }
                    return;
                }
                // An empty list with code 600 is delivered as a normal load, leaving the view to
                // show the empty state. Any other code becomes an error whose text depends on the
                // page. Example: page 0 with another code gives the none-found text; page 3 gives
                // the no-more text.
                if(entity.getDrawingsInfo() == null) {
                    if (entity.getCode() == 600) {
                        if (view != null) {
                            ((WithdrawalCallback) view).hideProgress();
                            ((WithdrawalCallback) view).onWithdrawalLoaded(entity);
                        }
                    }else{
                        if (view != null) {
                            ((WithdrawalCallback) view).hideProgress();
                            ((WithdrawalCallback) view).onWithdrawalError(params.getPage() == 0 ?"未查询到提现记录":"没有更多的提现记录啦");
                        }
                    }
                    return;
                }
                // Records that are present are delivered whatever the code.
                if (view != null) {
                    ((WithdrawalCallback) view).hideProgress();
                    ((WithdrawalCallback) view).onWithdrawalLoaded(entity);
                }
            }

            // Transport errors pass their raw message to onWithdrawalError, the same method used
            // for the empty-result texts, so the view cannot tell them apart by method.
            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((WithdrawalCallback) view).hideProgress();
                    ((WithdrawalCallback) view).onWithdrawalError(msg);
                }
            }
        }));
    }

    /**
     * Sends the withdrawal. The view receives the reply entity itself and must read its code,
     * since no code is checked here.
     */
    public void submitWithdrawal(WithdrawalParams params) {
        if (view != null) {
            ((WithdrawalCallback) view).showProgress();
        }

        ((WithdrawalRequest) model).saveWithdrawal(params,new ResponseHandler<>(new ResultCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // Only a null reply becomes the fixed failure text.
                if(entity == null) {
                    if (view != null) {
                        ((WithdrawalCallback) view).hideProgress();
                        ((WithdrawalCallback) view).onWithdrawalError("提现失败");
                    }
                    return;
                }
                if (view != null) {
                    ((WithdrawalCallback) view).hideProgress();
                    ((WithdrawalCallback) view).onWithdrawalResult(entity);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((WithdrawalCallback) view).hideProgress();
                    ((WithdrawalCallback) view).onWithdrawalError(msg);
                }
            }
        }));
    }
}
