/*
 * Handles statement screens for a StatementCallback view: loadStatement fetches one statement's
 * details, requestStatements fetches a list, and confirmStatement submits a confirmation. Each
 * call shows progress first and hides it before any outcome it reports. Server codes and empty
 * payloads are turned into fixed user-facing messages here, so the view gets either a loaded
 * entity or an error string.
 */
package com.ralvalix.hugong.manager.presenter;

import com.ralvalix.hugong.manager.callback.StatementCallback;
import com.ralvalix.hugong.manager.entity.StatementEntity;
import com.ralvalix.hugong.manager.entity.StatementInfoEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.StatementParams;
import com.ralvalix.hugong.manager.request.StatementRequest;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;
import com.ralvalix.hugong.structs.mvp.model.BaseModel;
import com.ralvalix.hugong.structs.mvp.presenter.MvpPresenter;

public class StatementPresenter extends MvpPresenter {
    @Override
    protected BaseModel createModel() {
        return createStatementRequest();
    }

    protected StatementRequest createStatementRequest() {
        return new StatementRequest();
    }

    public void loadStatement(StatementParams params) {
        if (view != null) {
            ((StatementCallback) view).showProgress();
        }

        ((StatementRequest) model).fetchStatementDetail(params,new ResponseHandler<>(new ResultCallback<StatementInfoEntity>() {
            // params is read inside this callback, so its page value must not change before the
            // reply arrives.
            @Override
            public void onSuccess(StatementInfoEntity entity) {
                // A null entity gets the same generic message as an empty one below.
                if(entity == null) {
                    if (view != null) {
                        ((StatementCallback) view).hideProgress();
                        ((StatementCallback) view).onStatementError("未获取到对账单信息");
                    }
                    return;
                }
                // Empty details are told apart by code and page. Code 600 with a page greater than
                // 0 means paging ran past the end and gets the no-more message. Page 0, or any
                // other code, gets the generic not-found message. Example: page 2 with code 600
                // reports no more; page 0 with code 600 reports not found.
                if(entity.getStatementInfo() == null){
                    if(entity.getCode() == 600 && params.getPage() > 0) {
                        if (view != null) {
                            ((StatementCallback) view).hideProgress();
                            ((StatementCallback) view).onStatementError("没有更多的对账单信息啦！");
                        }
                    }else{
                        if (view != null) {
                            ((StatementCallback) view).hideProgress();
                            ((StatementCallback) view).onStatementError("未获取到对账单信息");
                        }
                    }
                    return;
                }
                if (view != null) {
                    ((StatementCallback) view).hideProgress();
                    ((StatementCallback) view).onStatementInfoLoaded(entity);
                }
            }

            // Transport failure forwards the raw message rather than a fixed text.
            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((StatementCallback) view).hideProgress();
                    ((StatementCallback) view).onStatementError(msg);
                }
            }
        }));
    }

    /**
     * Unlike loadStatement, this passes the list result on as received, with no null or code
     * check, so the view must handle an empty entity.
     */
    public void requestStatements(StatementParams params) {
        if (view != null) {
            ((StatementCallback) view).showProgress();
        }

        ((StatementRequest) model).fetchStatements(params,new ResponseHandler<>(new ResultCallback<StatementEntity>() {
            @Override
            public void onSuccess(StatementEntity entity) {
                if (view != null) {
                    ((StatementCallback) view).hideProgress();
                    ((StatementCallback) view).onStatementLoaded(entity);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((StatementCallback) view).hideProgress();
                    ((StatementCallback) view).onStatementError(msg);
                }
            }
        }));
    }

    /**
     * Submits the confirmation; only code 200 counts as success, and every other code or a null
     * reply ends in onStatementError.
     */
    public void confirmStatement(StatementParams params) {
        if (view != null) {
            ((StatementCallback) view).showProgress();
        }

        ((StatementRequest) model).modifyStatement(params,new ResponseHandler<>(new ResultCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                if(entity == null) {
                    if (view != null) {
                        ((StatementCallback) view).hideProgress();
                        ((StatementCallback) view).onStatementError("确认对账单失败");
                    }
                    return;
                }
                // Codes map to fixed texts. Code 200 overwrites the entity's message with the
                // success text before delivery, and 600, 601 and 602 each get their own error. Any
                // other code falls back to the same failure text as a null reply. Example: code
                // 601 yields the parameter error text; code 500 yields the generic failure.
                if(entity.getCode() == 200) {
                    //处理成功
                    entity.setMessage("确认对账单成功");
                    if (view != null) {
                        ((StatementCallback) view).hideProgress();
                        ((StatementCallback) view).onStatementResult(entity);
                    }
                }else if(entity.getCode() == 600){
                    //不存在对账单信息
                    if (view != null) {
                        ((StatementCallback) view).hideProgress();
                        ((StatementCallback) view).onStatementError("不存在对账单信息");
                    }
                }else if(entity.getCode() == 601){
                    //参数错误
                    if (view != null) {
                        ((StatementCallback) view).hideProgress();
                        ((StatementCallback) view).onStatementError("参数错误");
                    }
                }else if(entity.getCode() == 602){
                    //系统错误
                    if (view != null) {
                        ((StatementCallback) view).hideProgress();
                        ((StatementCallback) view).onStatementError("系统错误，处理失败");
                    }
                }else{
                    if (view != null) {
                        ((StatementCallback) view).hideProgress();
                        ((StatementCallback) view).onStatementError("确认对账单失败");
                    }
                }
            }

            // Passes the transport message through unchanged, unlike the server codes above, which
            // get fixed texts.
            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((StatementCallback) view).hideProgress();
                    ((StatementCallback) view).onStatementError(msg);
                }
            }
        }));
    }
}
