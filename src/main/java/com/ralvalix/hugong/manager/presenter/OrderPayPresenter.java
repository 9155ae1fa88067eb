/*
 * Drives two payment calls through OrderPayRequest: requestPay fetches payment info for an order,
 * and payOrder queries a payment's result. Each call first validates its input. On a missing value
 * it reports a failure entity built with 1 and a message, and the network is not called. Network
 * errors are wrapped into the same entity types, so the view receives success and failure through
 * one method per call. onResult, from PayCallback, feeds a payment callback's string array into
 * payOrder.
 */
package com.ralvalix.hugong.manager.presenter;

import com.ralvalix.hugong.activity.pay.callback.PayCallback;
import com.ralvalix.hugong.manager.callback.OrderPayCallback;
import com.ralvalix.hugong.manager.entity.OrderPayEntity;
import com.ralvalix.hugong.manager.entity.OrderPayResultEntity;
import com.ralvalix.hugong.manager.params.OrderRequestParams;
import com.ralvalix.hugong.manager.request.OrderPayRequest;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;
import com.ralvalix.hugong.structs.mvp.model.BaseModel;
import com.ralvalix.hugong.structs.mvp.presenter.MvpPresenter;

public class OrderPayPresenter extends MvpPresenter implements PayCallback {
    @Override
    protected BaseModel createModel() {
        return createOrderPayRequest();
    }

    protected OrderPayRequest createOrderPayRequest() {

        return new OrderPayRequest();
    }

    /**
     * Expects at least two elements: index 0 is the order number and index 1 the pay way, as the
     * messages below name them. The checks run in order, so a null array is reported first, then a
     * null order number, then a null pay way.
     */
    public void payOrder(String[] params) {
        if(params == null) {

           if (view != null) {
                ((OrderPayCallback) view).hideProgress();
                ((OrderPayCallback) view).onPayResultLoaded(new OrderPayResultEntity(1,"params is null"));
            }
            return;
        }
        if (params[0] == null) {
            if (view != null) {
                ((OrderPayCallback) view).hideProgress();
                ((OrderPayCallback) view).onPayResultLoaded(new OrderPayResultEntity(1,"orderNum is null"));
            }
            return;
        }
        if(params[1] == null) {
            if (view != null) {
                ((OrderPayCallback) view).hideProgress();
                ((OrderPayCallback) view).onPayResultLoaded(new OrderPayResultEntity(1,"payWay is null"));
            }
            return;

        }
        if (view != null) {
            ((OrderPayCallback) view).showProgress();
        }
        ((OrderPayRequest) model).queryOrderPay(params,new ResponseHandler<>(new ResultCallback<OrderPayResultEntity>() {
            @Override
            public void onSuccess(OrderPayResultEntity entity) {
                if (view != null) {
                    ((OrderPayCallback) view).hideProgress();
                    ((OrderPayCallback) view).onPayResultLoaded(entity);
                }
            }

            // A network failure becomes an OrderPayResultEntity built from 1 and the message, and
            // it reaches onPayResultLoaded just like a success.
            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((OrderPayCallback) view).hideProgress();
                    ((OrderPayCallback) view).onPayResultLoaded(new OrderPayResultEntity(1,msg));
                }
            }
        }));
    }

    /**
     * Requires both the order number and the worker id; a null worker id is reported as not logged
     * in. Failures go to onPayInfoLoaded, not onPayResultLoaded.
     */
    public void requestPay(OrderRequestParams params){
        if(params.getOrderNum() == null){
            if (view != null) {
                ((OrderPayCallback) view).hideProgress();
                ((OrderPayCallback) view).onPayInfoLoaded(new OrderPayEntity(1,"无效的工单编号，orderNum is null"));
            }
            return;
        }
        if(params.getNursingWorkersId() == null) {
            if (view != null) {
                ((OrderPayCallback) view).hideProgress();
                ((OrderPayCallback) view).onPayInfoLoaded(new OrderPayEntity(1,"未登录"));
            }
            return;
        }
        if (view != null) {
            ((OrderPayCallback) view).showProgress();
        }

        ((OrderPayRequest) model).payOrderInfo(params,new ResponseHandler<>(new ResultCallback<OrderPayEntity>() {
            @Override
            public void onSuccess(OrderPayEntity entity) {
                if (view != null) {
                    ((OrderPayCallback) view).hideProgress();
                    ((OrderPayCallback) view).onPayInfoLoaded(entity);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    ((OrderPayCallback) view).hideProgress();
                    ((OrderPayCallback) view).onPayInfoLoaded(new OrderPayEntity(1,msg));
                }
            }
        }));
    }

    /**
     * Rejects a null or empty array here; any other array is handed to payOrder, which checks each
     * element.
     */
    @Override
    public void onResult(String[] result) {
        if(result == null || result.length == 0){
            if (view != null) {
                ((OrderPayCallback) view).hideProgress();
                ((OrderPayCallback) view).onPayResultLoaded(new OrderPayResultEntity(1,"参数不全"));
            }
            return;
        }
        payOrder(result);
    }
}
