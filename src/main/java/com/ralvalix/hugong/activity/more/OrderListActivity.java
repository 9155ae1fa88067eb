package com.ralvalix.hugong.activity.more;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.adapter.OrderStatusAdapter;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.OrderReportData;
import com.ralvalix.hugong.manager.OrderReportManager;
import com.ralvalix.hugong.manager.callback.ProductView;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.popup.DateSelectWindow;

/**
 * 工单统计：按月统计完成、待确认、拒接、取消的工单数和金额
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, ProductView, DateSelectWindow.OnDateSelectListener {

    private OrderReportManager reportManager;
    private OrderStatusAdapter adapter;
    private DateSelectWindow monthPicker;
    private LoadingDialog loadingDialog;
    private TextView dateText;
    /**
     * Holds a month in yyyy-MM form. It is passed as both start and end month, so each request
     * covers a single month.
     */
    private String currentMonth = DateUtils.formatNow("yyyy-MM");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // No context is given here. showWithTimeout receives the activity instead.
        loadingDialog = new LoadingDialog();
        TextView backView = (TextView) findView(R.id.tv_back);
        backView.setText("工单统计");
        backView.setOnClickListener(this);
        dateText = (TextView) findView(R.id.tv_date);
        dateText.setText(currentMonth);
        findView(R.id.ll_date_select).setOnClickListener(this);
        adapter = new OrderStatusAdapter(this);
        ((ListView) findView(R.id.lv_order_list)).setAdapter(adapter);
        monthPicker = new DateSelectWindow(this);
        monthPicker.setListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        reportManager = new OrderReportManager(this);
        reportManager.setView(this);
        // 优先显示本地统计，再获取当月统计
        reportManager.loadLocalReport(0);
        // Start and end are the same month, so the server report covers exactly the month shown.
        reportManager.loadOrderReport(0, currentMonth, currentMonth, AppConfig.nursingWorkerInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.ll_date_select:
                // 选择月份
                monthPicker.showAsDropDown(dateText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSelected(String year, String month) {
        // The picker month may lack a leading zero. Padding keeps the yyyy-MM form, so "3" becomes
        // "03" and "11" stays "11". A non-numeric month makes parseInt throw.
        currentMonth = year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month);
        dateText.setText(currentMonth);
        // Only the server report is reloaded for the new month. The local report is not asked
        // again.
        reportManager.loadOrderReport(0, currentMonth, currentMonth, AppConfig.nursingWorkerInfo);
    }

    @Override
    public void onProductLoaded(int type, OrderReportData data) {
        // The type is not checked, so the local and server results both replace the adapter data.
        // Whichever arrives last is shown.
        adapter.setStatistics(data);
    }

    @Override
    public void onProductError(String errMsg) {
        ToastUtils.showToast(this, errMsg);
    }

    @Override
    public void hideLoading() {
        loadingDialog.showWithTimeout(this, "正在加载");
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reportManager is still null if the activity is destroyed before initListeners has run.
        if (reportManager != null) {
            reportManager.clearView();
        }
    }
}
