/*
 * Shows a fixed three-entry user centre menu through LsBaseListAdapter. createItemList supplies
 * the titles 我的服务, 我的账号 and 对账单, getLayoutId names the row layout, and newViewHolder builds a
 * UserCenterViewHolder. Both bind entry points lead into bindItem, which sets the title and the
 * divider.
 */
package com.ralvalix.hugong.activity.more.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.more.user.bean.UserCenterData;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.adapter.LsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAdapter extends LsBaseListAdapter {
	
	@Override
	public void bindViewHolder(@NonNull LsViewHolder holder, int position) {
		// The list base's bindViewHolder and RecyclerView's onBindViewHolder both come here, so
		// either caller binds a row the same way.
		bindItem((UserCenterViewHolder) holder, position);
	}
	
	@Override
	protected LsViewHolder newViewHolder(View view) {
		return createViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindItem((UserCenterViewHolder) holder, position);
	}
	
	protected UserCenterViewHolder createViewHolder(View view) {
		return new UserCenterViewHolder(view);
	}
	
	public void bindItem(final @NonNull UserCenterViewHolder holder, final int position) {
		// The super call runs the base class's binding directly, so it does not re-enter this
		// class's bindViewHolder override and recurse.
		super.bindViewHolder(holder, position);
		UserCenterData data = (UserCenterData) items.get(position);
		holder.titleView.setText(data.getTitle());
		// The divider shows only at positions 0 and 2. With the three items from createItemList,
		// the middle entry 我的账号 is drawn without a divider.
		holder.lineView.setVisibility(position == 0 || position == 2 ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected List<UserCenterData> createItemList() {
		List<UserCenterData> items = new ArrayList<>();
		items.add(new UserCenterData("我的服务"));
		items.add(new UserCenterData("我的账号"));
		items.add(new UserCenterData("对账单"));
		return items;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.ls_user_center_item;
	}
	
	public class UserCenterViewHolder extends LsViewHolder {
		private TextView titleView;
		private TextView lineView;
		
		public UserCenterViewHolder(View view) {
			super(view);
			initViews(view);
		}
		
		private void initViews(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
			lineView = (TextView) view.findViewById(R.id.tv_line_bg);
		}
	}
}
