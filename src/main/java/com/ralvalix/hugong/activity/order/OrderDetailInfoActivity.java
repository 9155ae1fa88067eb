/*
 * Shows a finished, cancelled or refused work order. The int extra "OrderDetailInfoActivity" picks
 * the title, and only value 0 reveals the acceptance timeline; the order itself comes from
 * "DATA_FLAG". An OrderFormInfoFragment displays the order and reports back the loaded order
 * (filling the timeline), phone and address taps, and edited orders. Edited orders are uploaded
 * with action code -1, and onOperateResult handles that code, rolling back the stored image count
 * on failure and refreshing the fragment on success. onCreate parses the intent before adding the
 * fragment because addFragment reads orderData.
 */
package com.ralvalix.hugong.activity.order;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.widget.SelectMapDialog;
import com.ralvalix.hugong.bean.OperateData;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.PosData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.fragment.orderform.OrderFormInfoFragment;
import com.ralvalix.hugong.manager.OrderOperationManager;
import com.ralvalix.hugong.manager.callback.OperateView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class OrderDetailInfoActivity extends Activity implements OrderFormInfoFragment.OrderActionListener, OrderFormInfoFragment.OrderDataListener,OperateView {
	private OrderFormInfoFragment fragment;
	private OrderData orderData;
	private LinearLayout acceptLayout;
	private TextView startTimeView, finishTimeView;
	private TextView startAcceptTimeView, sureTimeView;
	private ImageView sureOrderIcon;
	private OrderOperationManager presenter;
	private NestedScrollView scrollView;
	private SelectMapDialog mapDialog ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_form_status);
		initViews();
		initPresenter();
		parseIntent();
		addFragment();
	}
	private void initPresenter() {
		presenter = new OrderOperationManager(this);
		presenter.setView(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailInfoActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderDetailInfoActivity");
		MobclickAgent.onResume(this);
	}
	private void parseIntent() {
		try {
			orderData = (OrderData) this.getIntent().getSerializableExtra(
					"DATA_FLAG");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// The four time views are made visible individually, but the whole acceptance layout is
		// hidden below unless the intent selects a finished order.
		scrollView = (NestedScrollView)this.findViewById(R.id.scroll_order);
		acceptLayout = (LinearLayout) findViewById(R.id.layout_accept_order);
		startTimeView = (TextView) acceptLayout.findViewById(R.id.tv_start_time);
		startTimeView.setVisibility(View.VISIBLE);
		finishTimeView = (TextView) acceptLayout.findViewById(R.id.tv_finish_time);
		finishTimeView.setVisibility(View.VISIBLE);
		startAcceptTimeView = (TextView) acceptLayout.findViewById(R.id.tv_start_accept_time);
		startAcceptTimeView.setVisibility(View.VISIBLE);
		sureTimeView = (TextView) acceptLayout.findViewById(R.id.tv_sure_time);
		sureTimeView.setVisibility(View.VISIBLE);
		sureOrderIcon = (ImageView) acceptLayout.findViewById(R.id.iv_sure_order);
		acceptLayout.setVisibility(View.GONE);
		mapDialog = new SelectMapDialog(this);
		TextView view = (TextView) findViewById(R.id.tv_back);
		// A missing extra defaults to 0, so the screen then behaves as a finished order with the
		// timeline shown; unknown values keep the layout's title and a hidden timeline.
		switch (this.getIntent().getIntExtra("OrderDetailInfoActivity", 0)) {
		case 0:// 完成了的单子
			acceptLayout.setVisibility(View.VISIBLE);
			view.setText(R.string.finish_accepted_title);
			break;
		case 1:// 取消了的单子
			view.setText(R.string.cancel_accepted_title);
			break;
		case 2:// 拒绝了的单子
			view.setText(R.string.refuse_accepted_title);
			break;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.slideInFromLeft(OrderDetailInfoActivity.this);
			}
		});
	}

	private void addFragment() {
		fragment = new OrderFormInfoFragment();
		fragment.setDataListener(this);
		fragment.setOrderActionListener(this);
		// With a null orderData the fragment is still added, just without an order or any of these
		// display flags.
		if (orderData != null) {
			fragment.setEvaluationVisible(orderData.isEvaluated());
			fragment.setComplaintVisible(orderData.isComplainted());
			fragment.setOrderInfoVisible(true);
			// Form type 3 and the order's work order state are passed on as the fragment's mode
			// and adapter status before the order itself is set.
			fragment.setFormType(3);
			fragment.setAdapterStatus(orderData.getWorkOrderState());
            fragment.setOrder(orderData);
		}
		FragmentManager manager = this.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fl_order_info, fragment);
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		orderData = null;
		this.fragment = null;
		// Relies on onCreate having created the presenter; detaching it stops further callbacks
		// into this activity.
		presenter.clearView();
	}

	@Override
	public void onOrderLoaded(boolean success, OrderData order) {
		if (order != null) {
			// Either work order state 9 or status 4 turns the confirmation dot green; otherwise
			// the icon keeps its layout image.
			if (order.getWorkOrderState() == 9) {//用户确认
				sureOrderIcon.setImageResource(R.mipmap.ls_green_point);
			}
			if (order.getStatus() == 4) {//异常确认，算作用户确认
				sureOrderIcon.setImageResource(R.mipmap.ls_green_point);
			}
			// Each time is parsed in its own try block so one missing or malformed value leaves
			// only that field empty; the verify time is parsed only when non-empty.
			String startTime = "", finishTime = "", sureTime = "", acceptTime = "";
			try {
				startTime = DateUtils.format(DateUtils.parse(
						order.getNursingWorkersServiceTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				finishTime = DateUtils.format(DateUtils
						.parse(order.getOverTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!StringUtils.isEmpty(order.getVerifyTime()))
					sureTime = DateUtils.format(DateUtils
						.parse(order.getVerifyTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				acceptTime = DateUtils.format(DateUtils
						.parse(order.getAcceptOrderTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			startAcceptTimeView.setText(acceptTime);
			startTimeView.setText(startTime);
			finishTimeView.setText(finishTime);
			sureTimeView.setText(sureTime);
			// Returns to the top once the timeline text changes.
			scrollView.scrollTo(0, 0);
		}
	}

	@Override
	public void onPhoneClicked(String phone) {
		// 打电话
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {// 没权限会抛异常
			e.printStackTrace();
			ToastUtils.showToast(this, "拨打号码失败，请在手机设置中打开相应的权限");
		}
	}

	@Override
	public void onAddressClicked(String address) {
		OrderData data = fragment.getOrder();
		// The SOS address screen is used only for info type 2 with a work order type other than 3;
		// everything else goes to the map dialog.
		if (data.getOrderInfoType() == 2 && data.getWorkOrderType()!=3) {
			PosData place = new PosData();
			place.setAddress(address);
			place.setProvince(data.getUserId());
			place.setCity(data.getUserConnaction());
			place.setDistrict(data.getServiceTime());
			place.setCity(data.getUserConnaction());
			Intent intent = new Intent(this, SosAddressActivity.class);
			intent.putExtra("SosAddressActivity", place);
			startActivity(intent);
		} else {
			mapDialog.setAddress(address);
			mapDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded regardless of request code, leaving the fragment to match the
		// codes from the image requests it started.
		fragment.onImageResult(requestCode, resultCode, data);
	}

	@Override
	public void onOrderChanged(OrderData order) {
		submitOrder(order);
	}

	@Override
	public void onOrderAction(int actionType, UserData user, OrderData order) {

	}

	private void submitOrder(OrderData order) {
		// Action -1 tags this upload so onOperateResult can tell it apart from other operations.
		presenter.uploadServiceImage(-1,
				AppConfig.nursingWorkerInfo, order);
	}

	@Override
	public void onOperateResult(int action, boolean result, OperateData data) {
		// 只处理跟定义有关的
		if (action == -1) {
			if (!result) {//提交失败
				// On failure the stored image count for orderData's id drops by one, e.g. 3
				// becomes 2, so the failed image is not counted.
				int imageCount = presenter.getImageCount(orderData.getId()) - 1;
				presenter.saveImageCount(orderData.getId(), imageCount);
				ToastUtils.showToast(this, data.getContent());
			} else {//提交成功
				ToastUtils.showToast(this, data.getContent());
				// 刷新界面
				fragment.refreshOrderData();
			}
		}
	}

	@Override
	public void onOperateDone(boolean result, String message) {
	}

	@Override
	public void onOperateRejected(boolean result, String message) {

	}

	@Override
	public void showLoading() {
	}

	@Override
	public void onOperateAccepted(boolean result, String message) {
	}

	@Override
	public void hideLoading() {

	}

}
