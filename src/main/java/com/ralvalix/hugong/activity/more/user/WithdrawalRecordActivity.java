/*
 * Lists withdrawal records for one month and one payment status, with pull-to-refresh and
 * load-more paging. A single WithdrawalParams object carries the worker id, the month as yyyyMM,
 * the status type and the page. buildParams resets it to page 0 from the currentMonth and type
 * fields, while month picks and paging edit it in place. Responses land in onWithdrawalLoaded,
 * which caches rows per page in a SparseArray and rebuilds the adapter from that cache.
 * initListeners sends the first request and writes to dateText, so initData must have looked up
 * the views before it runs.
 */
package com.ralvalix.hugong.activity.more.user;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.activity.more.user.adapter.WithdrawalAdapter;
import com.ralvalix.hugong.activity.more.user.bean.WithdrawalData;
import com.ralvalix.hugong.manager.presenter.WithdrawalPresenter;
import com.ralvalix.hugong.manager.callback.WithdrawalCallback;
import com.ralvalix.hugong.manager.entity.WithdrawalEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.WithdrawalParams;
import com.ralvalix.hugong.utils.ArrayUtils;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.popup.DateSelectWindow;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录。
 */
public class WithdrawalRecordActivity extends BaseActivity implements View.OnClickListener, WithdrawalCallback, DateSelectWindow.OnDateSelectListener, XListView.XListViewListener {

    private DateSelectWindow monthPicker;
    private XListView recordList;
    private TextView dateText;
    private TextView bottomText;
    private Spinner statusSpinner;
    private WithdrawalPresenter presenter;
    private WithdrawalParams params;
    private WithdrawalAdapter adapter;
    /**
     * Per-page cache keyed by the requested page index; it is emptied when the status or the month
     * changes.
     */
    private SparseArray<List<WithdrawalData>> recordPages = new SparseArray<>();
    /**
     * Month shown and queried, in year-month form with a dash; the dash is stripped before the
     * value is sent.
     */
    private String currentMonth;
    /**
     * Status sent to the server: the spinner position plus one, so 1 or 2; it starts at 1.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Sets the default month before buildParams reads it for the first request.
        currentMonth = DateUtils.getCurrentMonth();// 获取当前年月

        // 实例化网络操作实现类
        presenter = new WithdrawalPresenter();
        // 添加View层代理
        presenter.attachView(this);
        // 设置提现记录请求参数，发送请求
        presenter.requestWithdrawalRecords(buildParams());
        // 设置标题栏日期
        dateText.setText(currentMonth);
    }

    /**
     * 构建提现记录请求参数
     */
    private WithdrawalParams buildParams() {
        // Strips the dash, so a year-month value ending in "-03" is sent in the six-digit yyyyMM
        // form.
        String timeQuantum = currentMonth.replace("-", "");
        // Reuses the existing params, so every call rewinds to page 0 and overwrites month and
        // type on one shared object.
        if (params == null) {
            params = new WithdrawalParams();
        }
        params.setPage(0);
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
        params.setTimeQuantum(timeQuantum);
        params.setType(type);
        return params;
    }

    @Override
    protected void initData() {
        super.initData();

        monthPicker = new DateSelectWindow(this);
        monthPicker.setListener(this);

        dateText = (TextView) findView(R.id.tv_date);
        bottomText = (TextView) findView(R.id.tv_bottom);

        TextView backView = (TextView) findView(R.id.tv_back);
        backView.setText(R.string.withdrawal_record);
        backView.setOnClickListener(this);

        findView(R.id.ll_date_select).setOnClickListener(this);
        adapter = new WithdrawalAdapter();
        recordList = (XListView) findView(R.id.lv_record);

        // 设置XListView基本属性
        recordList.setPullLoadEnable(true);
        recordList.setPullRefreshEnable(true);
        recordList.setAdapter(adapter);
        recordList.setXListViewListener(this);

        //spinner 初始化
        statusSpinner = findViewById(R.id.spinner);
        // Position 0 becomes type 1 and position 1 becomes type 2 in the listener below.
        String[] statuslist = {"未付款","已付款"};
        ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this,R.layout.item_spinner,statuslist);
        statusSpinner.setAdapter(arrayadapter);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 重置上次选中位置，使重复选择同一项也能触发回调
                try {
                    // Private AdapterView field reached by reflection; exceptions are only printed
                    // and the request still goes out.
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(statusSpinner,AdapterView.INVALID_POSITION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 清除已加载的分页数据
                recordPages.clear();
                // 请求网络
                type = (position+1);
                // buildParams picks up the new type, keeps the selected month and starts again at
                // page 0.
                presenter.requestWithdrawalRecords(buildParams());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.ll_date_select:
                // 选择日期
                monthPicker.showAsDropDown(bottomText);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_record;
    }

    @Override
    public void onDateSelected(String year, String month) {
        // The month arrives as text and is zero-padded when below 10, so "3" becomes "03"; a
        // non-numeric month makes Integer.parseInt throw.
        currentMonth = year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month) + "";
        recordPages.clear();
        dateText.setText(currentMonth);
        // 刷新数据
        params.setPage(0);
        // Edits params directly instead of calling buildParams, so the selected status type is
        // kept.
        params.setTimeQuantum(currentMonth.replace("-", ""));
        presenter.requestWithdrawalRecords(params);
    }

    @Override
    public void onWithdrawalError(String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void onWithdrawalLoaded(WithdrawalEntity withdrawalModel) {
        // Page of the most recent request, read from the shared params.
        int page = params.getPage();
        if (withdrawalModel.getCode() == 200) {

            // Stores this page's rows, replacing any earlier rows for the same page; the adapter
            // data is then rebuilt from the cached pages up to this index.
            recordPages.put(page, withdrawalModel.getDrawingsInfo());
            adapter.setData(new ArrayList<WithdrawalData>());
            adapter.setData(ArrayUtils.concatListsUpTo(recordPages, page));
            // 更新列表
            adapter.notifyDataSetChanged();

        } else if (withdrawalModel.getCode() == 600) {

            // Code 600 means no rows: a null list is cached as empty, and the message depends on
            // whether this was page 0 or a later page.
            recordPages.put(page, withdrawalModel.getDrawingsInfo() == null ? new ArrayList<WithdrawalData>() : withdrawalModel.getDrawingsInfo());
            adapter.setData(new ArrayList<WithdrawalData>());
            adapter.setData(ArrayUtils.concatListsUpTo(recordPages, page));

            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, page > 0 ? "没有更多的提现信息啦！" : "当前用户不存在提现信息");
        } else if (withdrawalModel.getCode() == 601) {
            // Code 601 and other codes leave the cache and the list untouched.
            ToastUtils.showToast(this, "未获取到提现信息，参数错误");
        } else {
            ToastUtils.showToast(this, "未获取到提现信息，未知：" + withdrawalModel.getCode());
        }
    }

    @Override
    public void onWithdrawalResult(BaseEntity drawingsModel) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        recordList.stopRefreshAndLoad();
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the chosen month and type and only rewinds to page 0.
        params.setPage(0);
        presenter.requestWithdrawalRecords(params);
    }

    @Override
    public void onLoadMore() {
        // Page size is 20, so 20 loaded rows make the next request ask for page 1.
        int page = ArrayUtils.safeDivide(adapter.getData().size(), 20);
        params.setPage(page);
        presenter.requestWithdrawalRecords(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Drops params; buildParams creates a new one if it is called again.
        params = null;
    }
}
