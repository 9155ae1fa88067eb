/*
 * Shows withdrawal records in a DataAdapter list. The base class inflates item_withdrawal_layout,
 * makes holders through createViewHolder and calls bindItem, which casts to WithdrawalViewHolder
 * and WithdrawalData. Each row shows the start time as month-day hour:minute and the amount with a
 * 元 suffix.
 */
package com.ralvalix.hugong.activity.more.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.more.user.bean.WithdrawalData;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.adapter.BaseViewHolder;
import com.ralvalix.hugong.widget.adapter.DataAdapter;
import com.ralvalix.hugong.widget.bean.BaseData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提现记录Adapter
 */
public class WithdrawalAdapter extends DataAdapter {
	
	public class WithdrawalViewHolder extends BaseViewHolder {
		private TextView moneyView;
		private TextView timeView;
		
		public WithdrawalViewHolder(View view) {
			super(view);
			this.moneyView = (TextView) findView(view, R.id.tv_withdrawal_money);
			this.timeView = (TextView) findView(view, R.id.tv_record_time);
		}
	}
	
	@Override
	protected void bindItem(BaseViewHolder viewHolder, BaseData data) {
		bindWithdrawalItem((WithdrawalViewHolder) viewHolder, (WithdrawalData) data);
	}
	
	@Override
	protected BaseViewHolder createViewHolder(View view) {
		return createWithdrawalViewHolder(view);
	}
	
	protected void bindWithdrawalItem(WithdrawalViewHolder holder, WithdrawalData data) {
		String time = "";
		try {
			Date d = DateUtils.parseStartingTime(data.getStartingTime());
			// The start time is parsed with parseStartingTime and printed as MM-dd HH:mm in the
			// default locale. A failure logs the trace and leaves the cell empty.
			time = new SimpleDateFormat("MM-dd HH:mm").format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.timeView.setText(time);
		// The amount string is converted by parseDoubleSafe and then formatDouble before 元 is
		// added. The text therefore follows formatDouble's number style, not the raw string.
		double value = StringUtils.parseDoubleSafe(data.getDrawingsCost());
		holder.moneyView.setText(StringUtils.formatDouble(value) + "元");
	}
	
	protected WithdrawalViewHolder createWithdrawalViewHolder(View view) {
		return new WithdrawalViewHolder(view);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_withdrawal_layout;
	}
}
