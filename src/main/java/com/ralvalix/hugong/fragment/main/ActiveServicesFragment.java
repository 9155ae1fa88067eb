/*
 * Shows the current nursing worker's active work orders in a MainActiveItemLayout, five per page,
 * filtered by a day spinner and a phone search. One OrderInfoParams object holds the filters and
 * the page index. Each trigger (spinner, search, pull, load-more, observer change and two named
 * FunctionManager actions) hands it to OrderInfoPresenter, most after resetting the page. Replies
 * arrive in onOrderInfoLoaded, which drops any reply whose page no longer matches params, caches
 * the rest by page and rebuilds the shown list from page 0 up. Tapping an order or its action
 * opens NoAcceptOrderActivity.
 */
package com.ralvalix.hugong.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.order.NoAcceptOrderActivity;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.widget.MainActiveItemLayout;
import com.ralvalix.hugong.manager.presenter.OrderInfoPresenter;
import com.ralvalix.hugong.manager.callback.OrderInfoCallback;
import com.ralvalix.hugong.manager.entity.OrderInfoEntity;
import com.ralvalix.hugong.manager.entity.WorkOrderInfo;
import com.ralvalix.hugong.manager.observer.Observer;
import com.ralvalix.hugong.manager.observer.ObserverSlot;
import com.ralvalix.hugong.manager.params.OrderInfoParams;
import com.ralvalix.hugong.structs.fragment.BaseFragment;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.ArrayUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.function.ActionFunction;
import com.ralvalix.hugong.utils.function.FunctionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主界面当前激活列表
 */
public class ActiveServicesFragment extends BaseFragment implements MainActiveItemLayout.OnActiveOrderClickListener, Observer, OrderInfoCallback {
    @BindView(R.id.main_active_view)
    MainActiveItemLayout mainActiveItemLayout;
    @BindView(R.id.day_spinner)
    Spinner spinner;
    @BindView(R.id.order_search)
    SearchView searchView;
    @BindView(R.id.ll_search_content)
    LinearLayout searchContentView;

    private EditText searchEditText;
    /**
     * Spinner labels; the selected position, 0 to 3, is sent as the time type string.
     */
    private static final String[] dayOptions = new String[]{"全部", "今天", "明天", "后天"};
    private OrderInfoPresenter presenter;
    private OrderInfoParams params;
    private List<WorkOrderInfo> workOrders = new ArrayList<WorkOrderInfo>();
    /**
     * Replies cached by page; created in onCreateView and cleared in onDestroy.
     */
    private SparseArray<List<WorkOrderInfo>> pageCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_services, null);
        pageCache = new SparseArray<>(5);
        initPresenter();
        initParams();
        initView(view);
        // Registers this fragment with ObserverSlot so onChanged reloads from page 0 with the
        // phone filter cleared.
        ObserverSlot.getInstance().setObserver(this);
        FunctionManager.getInstance()
                .addFunction(new ActionFunction("com.ralvalix.hugong/select_user") {
                    @Override
                    public void execute() {
                        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
                        params.setSize(5);
                        params.setPage(0);
                        presenter.loadOrderInfo(params);
                    }
                }).addFunction(new ActionFunction("REFRESH_ACTIVE_ORDER") {
            @Override
            public void execute() {
                params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
                params.setSize(5);
                params.setPage(0);
                presenter.loadOrderInfo(params);
            }
        });
        return view;
    }

    private void initPresenter() {
        presenter = new OrderInfoPresenter();
        presenter.attachView(this);
    }

    private void initParams() {
        // Params are created only once, so filters survive a recreated view; the worker id is
        // refreshed on every call and requires AppConfig.nursingWorkerInfo to be set.
        if (params == null) {
            params = new OrderInfoParams();
            params.setSize(5);
            params.setPage(0);
            params.setPhone("");
        }
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        mainActiveItemLayout.setOnActiveOrderClickListener(this);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, dayOptions);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position becomes the time type: choosing the third option sends "2", and
                // page resets to 0.
                params.setTimeType(position + "");
                params.setPage(0);
                presenter.loadOrderInfo(params);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reaches the SearchView's inner EditText through the support library's search_src_text id
        // to size its text and watch edits.
        searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextSize(14);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the trimmed text in params on every edit without loading; a load comes
                // only from submit or from clearing the box.
                params.setPhone(s.toString().trim());
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submits with the current filters and page unchanged; returning false leaves the
                // default submit handling to SearchView.
                presenter.loadOrderInfo(params);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                params.setPhone(newText);
                params.setPage(0);
                // An unset time type defaults to "0", the same value the first spinner option
                // sends.
                if (StringUtils.isEmpty(params.getTimeType())) {
                    params.setTimeType("0");
                }
                // Only a cleared query reloads, so emptying the box restores the unfiltered list
                // at once.
                if (StringUtils.isEmpty(newText)) {
                    presenter.loadOrderInfo(params);
                }
                return false;
            }
        });


        // Slides the search bar down 100 px from above over 500 ms; setFillAfter keeps it at its
        // end position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -100, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        searchContentView.startAnimation(animation);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        mainActiveItemLayout.stopRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the observer slot, passes both action names back to FunctionManager and drops
        // cached pages.
        ObserverSlot.getInstance().clearObserver();
        FunctionManager.getInstance().declareFunction("com.ralvalix.hugong/select_user");
        FunctionManager.getInstance().declareFunction("REFRESH_ACTIVE_ORDER");
        if (pageCache != null) {
            pageCache.clear();
        }
    }

    @Override
    public void onItemClick(WorkOrderInfo workOrderInfo) {
        openOrderDetail(workOrderInfo);
    }

    private void openOrderDetail(WorkOrderInfo workOrderInfo) {
        OrderData orderData = new OrderData();
        orderData.setId(workOrderInfo.getWorkOrderId());
        orderData.setOrderId(workOrderInfo.getWorkOrderNum());
        // The order info type arrives as a string and is converted with parseIntSafe.
        orderData.setOrderInfoType(StringUtils.parseIntSafe(workOrderInfo.getOrderInfoType()));

        Intent intent = new Intent(getActivity(), NoAcceptOrderActivity.class);
        intent.putExtra(NoAcceptOrderActivity.class.getSimpleName(), orderData);
        startActivity(intent);
        AnimUtils.slideInFromRight(getActivity());
    }

    @Override
    public void onItemAction(WorkOrderInfo workOrderInfo) {
        openOrderDetail(workOrderInfo);
    }

    @Override
    public void onPullRefresh() {
        params.setPage(0);
        presenter.loadOrderInfo(params);
    }

    @Override
    public void onLoadMore() {
        // Next page index comes from ArrayUtils.safeDivide over the shown order count and the page
        // size 5.
        params.setPage(ArrayUtils.safeDivide(workOrders.size(), 5));
        presenter.loadOrderInfo(params);
    }

    @Override
    public void onOrderInfoLoaded(OrderInfoEntity data) {
        // Codes 200 and 600 both take the caching path; any other code only shows data.getMsg() in
        // a toast.
        if (data.getCode() == 200
                || data.getCode() == 600) {

            int currPage = params.getPage();
            // Example: load-more asks for page 2, then a pull refresh sets page 0; the late page-2
            // reply no longer matches and is dropped.
            if (data.getPage() != currPage) return; // 回复的那一页已被之后的刷新或筛选取代
            // A null list is cached as empty so the page still has an entry.
            pageCache.put(currPage, data.getWorkOrderInfos() == null ? new ArrayList<>() : data.getWorkOrderInfos());
            // workOrders is replaced, not edited, and its size later drives onLoadMore.
            workOrders = ArrayUtils.concatListsUpTo(pageCache, currPage);
            mainActiveItemLayout.setList(workOrders);
            // A 600 reply on the first page stays silent; on later pages it shows a toast.
            if (data.getCode() == 600 && currPage > 0) {
                ToastUtils.showToast(getActivity(), "没有更多工单信息啦");
            }
        } else {
            ToastUtils.showToast(getActivity(), data.getMsg());
        }
    }

    @Override
    public void onChanged(Object data) {
        // Resets worker, page size, page and phone but keeps the chosen time type.
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
        params.setSize(5);
        params.setPage(0);
        params.setPhone("");
        presenter.loadOrderInfo(params);
    }
}
