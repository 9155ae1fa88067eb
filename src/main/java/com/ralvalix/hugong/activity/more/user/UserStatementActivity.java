/*
 * Shows statement rows for the worker id from AppConfig in a pull-to-refresh, load-more list,
 * filtered by reconciliation status and by a start–end month range. Every query goes through one
 * shared StatementParams object: onResume, the status spinner, the end-month pick, refresh and
 * load-more each adjust it and then call presenter.requestStatements. Replies arrive in
 * onStatementLoaded, which caches each page's rows in a SparseArray keyed by the page number read
 * from params and rebuilds the adapter's data from that cache. Tapping a row opens
 * StatementInfoActivity with that row passed as a Serializable extra.
 */
package com.ralvalix.hugong.activity.more.user;

import android.content.Intent;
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
import com.ralvalix.hugong.activity.more.user.adapter.StatementAdapter;
import com.ralvalix.hugong.activity.more.user.bean.StatementData;
import com.ralvalix.hugong.activity.widget.ChangeDateDialog;
import com.ralvalix.hugong.manager.presenter.StatementPresenter;
import com.ralvalix.hugong.manager.callback.StatementCallback;
import com.ralvalix.hugong.manager.entity.StatementEntity;
import com.ralvalix.hugong.manager.entity.StatementInfoEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.StatementParams;
import com.ralvalix.hugong.utils.ArrayUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人账户-对账单
 */
public class UserStatementActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ChangeDateDialog.DateSelectListener, StatementCallback, XListView.XListViewListener {

    private TextView dateText;
    private XListView statementList;
    private StatementAdapter adapter;
    private ChangeDateDialog monthPicker;
    /**
     * Holds the formatted first-of-month strings for the chosen start and end, used only to build
     * the date label; the request itself gets the yyyyMM values set on params.
     */
    private Map<String, String> dateRange = new HashMap<>();
    private StatementPresenter presenter;
    /**
     * Page cache: the key is the requested page index and the value is the rows returned for it.
     * It is cleared whenever the status or date filter changes, so pages from an earlier query are
     * not merged into the new one.
     */
    private SparseArray<List<StatementData>> statementPages = new SparseArray<>();
    /**
     * One request object shared by every query path; page, state and time fields persist between
     * requests, so each path changes only the fields it needs.
     */
    private StatementParams params;
    private Spinner statusSpinner;
    /**
     * Status code sent to the server: 1 for the first spinner entry and 2 for the second;
     * buildParams also reads it as the starting value.
     */
    private int state = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The presenter must exist before any request; onResume and the spinner listener both call
        // it.
        presenter = new StatementPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取对账单记录（保留已选的时间段）
        if (params == null) buildParams();
        // Page is rewound to 0 on every resume, but state and begin/end times are kept because
        // params is built only once.
        params.setPage(0);
        presenter.requestStatements(params);
    }

    /**
     * 构建对账单请求参数
     */
    private StatementParams buildParams() {
        params = new StatementParams();
        // Reads the worker id from AppConfig.nursingWorkerInfo, so that object must already be set
        // when this screen first resumes.
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
        params.setStatementState(state);

        return params;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new StatementAdapter();
        monthPicker = new ChangeDateDialog(this);
        monthPicker.setListener(this);

        dateText = (TextView) findView(R.id.tv_date);

        TextView backView = (TextView) findView(R.id.tv_back);
        backView.setText(R.string.user_statement);
        backView.setOnClickListener(this);

        findView(R.id.ll_date_select).setOnClickListener(this);
        statementList = (XListView) findView(R.id.lv_statement_list);

        // 设置XListView基本属性
        statementList.setPullLoadEnable(true);
        statementList.setPullRefreshEnable(true);
        statementList.setAdapter(adapter);
        // Item taps and the pull gestures both call back into this activity.
        statementList.setOnItemClickListener(this);
        statementList.setXListViewListener(this);

        //spinner 初始化
        statusSpinner = findViewById(R.id.spinner);
        // Entry order matters: mapStatusToState turns position 0 into state 1 and position 1 into
        // state 2.
        String[] statuslist = {"未对账","已对账"};
        ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this,R.layout.item_spinner,statuslist);
        statusSpinner.setAdapter(arrayadapter);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 重置上次选中位置，使重复选择同一项也能触发回调
                try {
                    // Reflection reaches a private AdapterView field by name; any failure is
                    // caught and printed, and the query below still runs.
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(statusSpinner,AdapterView.INVALID_POSITION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The label goes back to the prompt because the date range is dropped below; this
                // listener relies on params having been built in onResume.
                dateText.setText("选择时间段查询");
                statementPages.clear();
                // 存储查询条件
                params.setStatementState(mapStatusToState(position));
                // 清除日期参数
                params.setBeginTime(null);
                params.setEndTime(null);
                // 请求网络
                params.setPage(0);
                presenter.requestStatements(params);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * Maps a spinner position to a status code and stores it in the state field; any position
     * other than 0 or 1 leaves state unchanged and returns that earlier value.
     */
    private int mapStatusToState(int position) {
        switch(position) {
            case 0:
                state = 1;
                break;
            case 1:
                state = 2;
                break;
        }
        return state;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.ll_date_select:
                // 选择日期
                monthPicker.setMode(1);
                // Only opens the dialog; the start month is recorded in onStartSelected and the
                // query is sent from onEndSelected.
                monthPicker.setTitle("起始日期");
                monthPicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, StatementInfoActivity.class);
        // Subtracts 1 because the list counts a non-data row at position 0, so position 1 is the
        // first statement in the adapter.
        intent.putExtra("DATA_FLAG", (Serializable) adapter.getData().get(position - 1));
        startActivityWithAnim(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_statement;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSure(int year, int month) {

    }

    @Override
    public void onStartSelected(int year, int month) {
        // Pads single-digit months, so month 3 gives "03" while month 11 stays "11"; joined to the
        // year this yields a six-digit yyyyMM value.
        String monthStr = ("" + month).length() == 1 ? "0" + month + "" : month + "";
        dateRange.put("startMonth", year + "-" + monthStr + "-01");
        // Only records the start; no request is sent until an end month is chosen.
        dateText.setText(dateRange.get("startMonth") + " 至 ");
        // 起始日期
        params.setBeginTime(year + monthStr);
    }

    @Override
    public void onEndSelected(int year, int month) {
        String monthStr = ("" + month).length() == 1 ? "0" + month + "" : month + "";
        dateRange.put("endMonth", year + "-" + monthStr + "-01");
        dateText.setText(dateRange.get("startMonth") + " 至 " + dateRange.get("endMonth"));

        // Clears the cached pages so the new range starts again from page 0 alone.
        statementPages.clear();

        // 结束日期
        params.setEndTime(year + monthStr);
        // 刷新数据
        params.setPage(0);
        presenter.requestStatements(params);
    }

    @Override
    public void onStatementError(String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void onStatementLoaded(StatementEntity statementModel) {
        // Page index is read from the shared params, that is, the page of the most recent request.
        int page = params.getPage();

        if (statementModel.getCode() == 200) {

            // Overwrites this page's slot, so reloading a page replaces its rows in the cache
            // instead of adding a second copy.
            statementPages.put(page, statementModel.getStatementInfo());

            // Rebuilds the whole list from the cache through ArrayUtils.concatListsUpTo with this
            // page index, rather than appending to what the adapter already holds.
            List<StatementData> data = ArrayUtils.concatListsUpTo(statementPages, page);

            adapter.setData(data);

            // 更新列表
            adapter.notifyDataSetChanged();
        } else if (statementModel.getCode() == 600) {

            // Code 600 is treated as an empty result: a null list is stored as an empty one so the
            // page slot still exists, and the toast depends on whether this was page 0 or a later
            // page.
            statementPages.put(page, statementModel.getStatementInfo() == null ? new ArrayList<StatementData>() : statementModel.getStatementInfo());
            adapter.setData(ArrayUtils.concatListsUpTo(statementPages, page));

            adapter.notifyDataSetChanged();
            if (page > 0) {
                ToastUtils.showToast(this, "没有更多的对账信息啦");
            } else {
                ToastUtils.showToast(this, "当前用户不存在对账信息");
            }
        } else if (statementModel.getCode() == 601) {
            // Code 601 and unknown codes leave the cache and the displayed list unchanged and only
            // show a message.
            ToastUtils.showToast(this, "未获取到对账信息，参数错误");
        } else {
            ToastUtils.showToast(this, "未获取到对账信息，未知：" + statementModel.getCode());
        }
    }

    @Override
    public void onStatementResult(BaseEntity data) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onStatementInfoLoaded(StatementInfoEntity infoModel) {

    }

    @Override
    public void hideProgress() {
        // Ends the XListView refresh and load-more indicators when the presenter finishes a
        // request.
        statementList.stopRefreshAndLoad();
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current status and date filters and only rewinds to page 0.
        params.setPage(0);
        presenter.requestStatements(params);
    }

    @Override
    public void onLoadMore() {
        // The next page index comes from the rows shown and a page size of 20: with 40 rows
        // loaded, the request asks for page 2.
        int page = ArrayUtils.safeDivide(adapter.getData().size(), 20);
        params.setPage(page);
        presenter.requestStatements(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initListeners.
        presenter.detachView();
    }
}
