/*
 * Shows one statement. The statement passed in the intent under DATA_FLAG is loaded through
 * StatementPresenter, and the activity, acting as the presenter's view, fills the summary fields
 * and a paged XListView of settlement rows from each response. Pull-to-refresh and load-more reuse
 * one StatementParams object. Its page number decides which slot of settlementsByPage a response
 * fills, and the adapter then shows the stored pages joined up to that page. Confirming goes
 * through a PromptDialog that carries its own params as a tag. initData must run before
 * initListeners, which reads dateView.
 */
package com.ralvalix.hugong.activity.more.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.activity.more.user.adapter.SettlementAdapter;
import com.ralvalix.hugong.activity.more.user.bean.SettlementData;
import com.ralvalix.hugong.activity.more.user.bean.StatementData;
import com.ralvalix.hugong.activity.order.OrderDetailInfoActivity;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.manager.presenter.StatementPresenter;
import com.ralvalix.hugong.manager.callback.StatementCallback;
import com.ralvalix.hugong.manager.entity.StatementEntity;
import com.ralvalix.hugong.manager.entity.StatementInfoEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.StatementParams;
import com.ralvalix.hugong.utils.ArrayUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.dialog.PromptDialog;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个账单详情
 */
public class StatementInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, StatementCallback, PromptDialog.PromptListener, XListView.XListViewListener {

    /**
     * Attached in initListeners and detached in onDestroy; every load and the confirm request go
     * through it.
     */
    private StatementPresenter presenter;
	private StatementData statementData;      //账单详情数本

	private TextView dateView;
	private TextView orderCountView, incomeView, goodRateView;
	private LinearLayout moreInfoLayout;
	private ImageView arrowView;
	private XListView orderListView;
	private TextView confirmButton;

	private SettlementAdapter orderAdapter;
    /**
     * Created once by createParams and then mutated by onRefresh and onLoadMore;
     * onStatementInfoLoaded reads its page to know which page a response belongs to.
     */
    private StatementParams statementParams;
    /**
     * Rows of each loaded page, keyed by page number, so a reloaded page replaces its own slot
     * instead of appending its rows a second time.
     */
    private SparseArray<List<SettlementData>> settlementsByPage = new SparseArray<>();

    /**
     * Its tag holds the StatementParams to confirm between the click on tv_sure_list and
     * onConfirm.
     */
    private PromptDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statement_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // The statement to show must arrive under DATA_FLAG, since its time range and id are read
        // straight away.
        statementData = (StatementData) getIntent().getSerializableExtra("DATA_FLAG");
        // Shows the time range from the intent at once; onStatementInfoLoaded later overwrites it
        // with the server's value.
        dateView.setText(statementData.getTimeHorizon());

        presenter = new StatementPresenter();
        presenter.attachView(this);
        // createParams also keeps the params in statementParams, which later refresh and load-more
        // calls reuse.
        presenter.loadStatement(createParams(statementData.getId()));
    }

    private StatementParams createParams(String id) {
        statementParams = new StatementParams();
        statementParams.setStatementId(id);
        statementParams.setNursingWorkersId(AppConfig.nursingWorkerInfo.getWorkerId());
        return statementParams;
    }

    @Override
	protected void initData() {
        super.initData();
        arrowView = (ImageView) findView(R.id.iv_point);

        confirmDialog = new PromptDialog(this);
        confirmDialog.setListener(this);

        dateView = (TextView) findView(R.id.tv_date);

		orderCountView = (TextView) findView(R.id.tv_order_const);
		incomeView = (TextView) findView(R.id.tv_my_income);
		goodRateView = (TextView) findView(R.id.tv_good_rate);

		TextView textView = (TextView) findView(R.id.tv_back);
		textView.setText(R.string.settlement_list);
		textView.setOnClickListener(this);

        confirmButton = (TextView) findView(R.id.tv_sure_list);

		findView(R.id.ll_more_info).setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		orderAdapter = new SettlementAdapter();
		orderListView = (XListView) findView(R.id.lv_order_info);
        // Both pull directions are enabled; they arrive as onRefresh and onLoadMore through the
        // listener set below.
        orderListView.setPullLoadEnable(true);
        orderListView.setPullRefreshEnable(true);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(this);
        orderListView.setXListViewListener(this);

		moreInfoLayout = (LinearLayout) findView(R.id.ll_all_show);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.ll_more_info://更多信息
                // Toggles the extra-info block and then picks the arrow from the new visibility,
                // so these two lines must stay in this order.
                moreInfoLayout.setVisibility(moreInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                arrowView.setBackgroundResource(moreInfoLayout.getVisibility() == View.VISIBLE ? R.mipmap.point_up : R.mipmap.point_down);
                break;
            case R.id.tv_sure_list://确认此账单
                // A separate params object is built here so the confirm request does not carry the
                // paging state held in statementParams.
                StatementParams params = new StatementParams();
                params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getWorkerId());
                params.setStatementId(statementData.getId());
                confirmDialog.setMessage("是否确认此账单？");
                confirmDialog.setTag(params);
                confirmDialog.show();
                break;
        }
    }


    @Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked position is one ahead of the adapter index, so position 1 opens the first
        // row.
        SettlementData data = (SettlementData) orderAdapter.getData().get(position - 1);
        OrderData orderData = new OrderData();
        orderData.setId(data.getWorkorderId());
        orderData.setHistoryId(data.getHistoryId());
        orderData.setEvaluated(false);
        orderData.setComplainted(false);
        // The detail screen always gets state and type 3 and both evaluated and complained set to
        // false; only the ids come from the row.
        orderData.setWorkOrderState(3);
        orderData.setWorkOrderType(3);
        Intent intent = new Intent(this, OrderDetailInfoActivity.class);
        intent.putExtra("OrderDetailInfoActivity", 0);
        intent.putExtra("DATA_FLAG", orderData);

        startActivityWithAnim(intent);
	}

    //下拉刷新
    @Override
    public void onRefresh() {
        // Refresh always restarts at page 0; the response replaces that page's slot, and the list
        // is rebuilt from the pages up to page 0.
        statementParams.setPage(0);
        presenter.loadStatement(statementParams);
    }

    @Override
    public void onLoadMore() {
        // The next page is the count of rows already shown divided by 20 through
        // ArrayUtils.safeDivide, so 40 rows ask for page 2.
        int page = ArrayUtils.safeDivide(orderAdapter.getData().size(), 20);
        statementParams.setPage(page);
        presenter.loadStatement(statementParams);
    }

    @Override
    public void onStatementLoaded(StatementEntity entity) {

    }

    @Override
    public void onStatementError(String message) {
        LoadingDialog.showAlert(this, message);
    }

    @Override
    public void onStatementInfoLoaded(StatementInfoEntity entity) {
        // Codes 600 and 200 are both treated as success. 601 shows a parameter error, and any
        // other code is ignored without a message.
        if (entity.getCode() == 600 || entity.getCode() == 200) {
            StatementInfoEntity.StatementInfoBean statement = entity.getStatementInfo();

            // The confirm button is shown only while the statement state is 1.
            confirmButton.setVisibility(statement.getState() == 1 ? View.VISIBLE : View.GONE);

            int page = statementParams.getPage();
            // A missing work-order list is stored as an empty list, so the page still has a slot
            // when pages are joined.
            settlementsByPage.put(page, statement.getWorkeOrder() == null ? new ArrayList<SettlementData>() : statement.getWorkeOrder());

            List<SettlementData> list = ArrayUtils.concatListsUpTo(settlementsByPage, page);

            orderAdapter.setData(list);
            orderAdapter.notifyDataSetChanged();
            dateView.setText(statement.getTimeHorizon());
            // The rate is scaled to a percentage and truncated by the int cast, so 0.876 shows as
            // 87%.
            int goodPer = (int) (statement.getGoodRate() * 100.0);
            goodRateView.setText(goodPer + "%");
            incomeView.setText(statement.getStatementCost());
            orderCountView.setText(statement.getOrderNum() + "");
        } else if (entity.getCode() == 601) {
            ToastUtils.showToast(this, "获取对账信息失败，参数错误");
        }
    }

    @Override
    public void onStatementResult(BaseEntity entity) {
        // The screen closes on every confirm result; the alert is shown only when the code is 200.
        exitActivity();
        if(entity.getCode() == 200){
            LoadingDialog.showAlert(this, entity.getMessage());
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Ends both the pull-to-refresh and the load-more indicators of the list once a request
        // finishes.
        orderListView.stopRefreshAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initListeners.
        presenter.detachView();
    }

    @Override
    public void onConfirm() {
        // Sends the params that were stored as the dialog's tag when the confirm button was
        // clicked.
        presenter.confirmStatement((StatementParams) confirmDialog.getTag());
    }

    @Override
    public void onCancel() {

    }
}
