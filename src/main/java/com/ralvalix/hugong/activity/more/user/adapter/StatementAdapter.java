/*
 * Shows statement (reconciliation) records in a DataAdapter list. The base class inflates
 * item_statement_layout, gets holders from createViewHolder and calls bindItem, which casts to
 * StatementViewHolder and StatementData. Each row shows the period, the statement way, the amount,
 * a reconciled or unreconciled label and a time. The label, its colour and which time is shown all
 * depend on the record's state.
 */
package com.ralvalix.hugong.activity.more.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.more.user.bean.StatementData;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.widget.adapter.BaseViewHolder;
import com.ralvalix.hugong.widget.adapter.DataAdapter;
import com.ralvalix.hugong.widget.bean.BaseData;

import java.util.Date;

/**
 * 对账单Adapter
 */
public class StatementAdapter extends DataAdapter {
	
	public class StatementViewHolder extends BaseViewHolder {
		private TextView dateView;
		private TextView typeView;
		private TextView moneyView;
		private TextView statusView;
		private TextView refreshTimeView;
		
		public StatementViewHolder(View view) {
			super(view);
			this.dateView = (TextView) findView(view, R.id.tv_date);
			this.typeView = (TextView) findView(view, R.id.tv_type);
			this.moneyView = (TextView) findView(view, R.id.tv_money);
			this.statusView = (TextView) findView(view, R.id.tv_status);
			this.refreshTimeView = (TextView) findView(view, R.id.tv_refresh_time);
		}
	}
	
	@Override
	protected void bindItem(BaseViewHolder viewHolder, BaseData data) {
		bindStatementItem((StatementViewHolder) viewHolder, (StatementData) data);
	}
	
	@Override
	protected BaseViewHolder createViewHolder(View view) {
		return createStatementViewHolder(view);
	}
	
	protected void bindStatementItem(StatementViewHolder holder, StatementData data) {
		holder.dateView.setText(data.getTimeHorizon());
		holder.typeView.setText(data.getStatementWay());
		// The cost string gets a ￥ prefix as it is, with no numeric parsing or formatting.
		holder.moneyView.setText("￥" + data.getStatementCost());
		// Only the state "2" counts as reconciled and gives 已对账 in textPrimary. Any other value,
		// including null, gives 未对账 in alertRed, because TextUtils.equals treats null as unequal.
		holder.statusView.setText(TextUtils.equals("2", data.getState()) ? "已对账" : "未对账");
		holder.statusView.setTextColor(TextUtils.equals("2", data.getState()) ? ColorConfig.textPrimary : ColorConfig.alertRed);
		String time = "";
		try {
			// A reconciled row shows when the statement was made, and any other row shows when the
			// record was created. A parse or format failure logs the trace and leaves the cell
			// empty.
			Date d = DateUtils.parseRecordDate(TextUtils.equals("2", data.getState()) ? data.getStatementTime() : data.getCreateTime());
			time = DateUtils.formatRecordDate(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.refreshTimeView.setText(time);
	}
	
	protected StatementViewHolder createStatementViewHolder(View view) {
		return new StatementViewHolder(view);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_statement_layout;
	}
}
