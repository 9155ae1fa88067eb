/*
 * Shows settlement records in a DataAdapter list. The base class inflates item_settlement_layout,
 * gets a holder from createViewHolder and calls bindItem for each row. bindItem casts the holder
 * and data to the settlement types. Each row shows the service cost as given, a reformatted
 * service time and a shortened service name.
 */
package com.ralvalix.hugong.activity.more.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.more.user.bean.SettlementData;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.adapter.BaseViewHolder;
import com.ralvalix.hugong.widget.adapter.DataAdapter;
import com.ralvalix.hugong.widget.bean.BaseData;

import java.util.Date;

public class SettlementAdapter extends DataAdapter {
	
	public class SettlementViewHolder extends BaseViewHolder {
		private TextView dateView;
		private TextView moneyView;
		private TextView serviceNameView;
		
		public SettlementViewHolder(View view) {
			super(view);
			this.dateView = (TextView) findView(view, R.id.tv_date);
			this.moneyView = (TextView) findView(view, R.id.tv_money);
			this.serviceNameView = (TextView) findView(view, R.id.tv_service_name);
		}
	}
	
	@Override
	protected void bindItem(BaseViewHolder viewHolder, BaseData data) {
		bindSettlementItem((SettlementViewHolder) viewHolder, (SettlementData) data);
	}
	
	@Override
	protected BaseViewHolder createViewHolder(View view) {
		return createSettlementViewHolder(view);
	}
	
	protected void bindSettlementItem(SettlementViewHolder holder, SettlementData data) {
		holder.moneyView.setText(data.getServiceCost());
		String time = "";
		try {
			// The record time is parsed with parseRecordDate and rewritten with formatRecordDate.
			// If either throws, the trace is logged and the date cell is set to an empty string,
			// so a reused row never keeps an earlier record's date.
			Date d = DateUtils.parseRecordDate(data.getServiceTime());
			time = DateUtils.formatRecordDate(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.dateView.setText(time);
		// The service name goes through StringUtils.truncate with a limit of 4 before it is shown.
		holder.serviceNameView.setText(StringUtils.truncate(data.getServiceName(), 4));
	}
	
	protected SettlementViewHolder createSettlementViewHolder(View view) {
		return new SettlementViewHolder(view);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_settlement_layout;
	}
}
