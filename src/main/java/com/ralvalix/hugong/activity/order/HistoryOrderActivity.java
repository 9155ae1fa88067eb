/*
 * Shows past work orders by placing a HistoryFragment set to order type 0 into fl_history_content.
 * The layout comes from getLayoutId; initData binds the views, sets the back view's title and then
 * adds the fragment. The back view's click is routed to backTask through the binding.
 */
package com.ralvalix.hugong.activity.order;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.fragment.main.HistoryFragment;

public class HistoryOrderActivity extends BaseActivity{
	@BindView(R.id.tv_back) TextView backView;
	private HistoryFragment fragment;

	@Override
	protected void initData() {
		// Binding must happen first, because backView is null until bind fills it.
		ButterKnife.bind(this);
		backView.setText("历史工单");
		showHistoryFragment();
	}

	private void showHistoryFragment() {
		fragment = new HistoryFragment();
		fragment.setOrderType(0);
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// replace rather than add, so re-running this leaves a single history fragment in the
		// container.
		transaction.replace(R.id.fl_history_content, fragment);
		transaction.commit();
	}
	@OnClick(R.id.tv_back) public void backTask(){
		exitActivity();
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_history_order;
	}
}
