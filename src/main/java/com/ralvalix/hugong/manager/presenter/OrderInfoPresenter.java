/*
 * Loads a page of active work order info and reports it to an OrderInfoCallback view, tagging the
 * result with the page it was requested for.
 */
package com.ralvalix.hugong.manager.presenter;

import com.ralvalix.hugong.manager.callback.OrderInfoCallback;
import com.ralvalix.hugong.manager.entity.OrderInfoEntity;
import com.ralvalix.hugong.manager.params.OrderInfoParams;
import com.ralvalix.hugong.manager.request.ActiveWorkOrderRequest;
import com.ralvalix.hugong.structs.mvp.presenter.BasePresenter;

public class OrderInfoPresenter extends BasePresenter<OrderInfoCallback> {
    /**
     * Created once per presenter and reused for every load.
     */
    private ActiveWorkOrderRequest model = new ActiveWorkOrderRequest();

    public void loadOrderInfo(OrderInfoParams params) {
        final int page = params.getPage(); // 回复对应的页码
        if (view != null) {
            view.showProgress();
        }
        // The progress shown above is hidden only inside onResult.
        model.fetchActiveWorkOrderInfo(params, new ActiveWorkOrderRequest.ActiveWorkOrderCallback(){
            @Override
            public void onResult(OrderInfoEntity entity) {
                entity.setPage(page);
                if(view != null) {
                    view.hideProgress();
                    view.onOrderInfoLoaded(entity);
                }
            }
        });
    }
}
