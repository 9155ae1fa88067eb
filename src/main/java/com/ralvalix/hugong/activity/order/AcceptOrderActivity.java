/*
 * Shows an accepted order and drives its service steps. onCreate reads the order from the intent
 * and marks it as work order type 2. It then creates an OrderOperationManager that reports back to
 * this activity as its OperateView, adds an OrderScheduleLayout for the step times, and places an
 * OrderFormInfoFragment for the form. Clicks and edits in the fragment are passed to the manager,
 * and its results return through onOperateResult, which shows toasts, advances the schedule, or
 * closes the screen after operation 2. onDestroy drops this activity as the manager's view and as
 * the fragment's data listener.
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
import android.widget.LinearLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.widget.SelectMapDialog;
import com.ralvalix.hugong.bean.OperateData;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.PosData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.fragment.orderform.OrderFormInfoFragment;
import com.ralvalix.hugong.fragment.widget.OrderScheduleLayout;
import com.ralvalix.hugong.manager.OrderOperationManager;
import com.ralvalix.hugong.manager.callback.OperateView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class AcceptOrderActivity extends Activity implements
        OrderFormInfoFragment.OrderActionListener,
        OrderFormInfoFragment.OrderDataListener,
        OrderScheduleLayout.ScheduleChangeListener,
        OperateView {
	
	//订单表单界面
	private OrderFormInfoFragment orderFormFragment;
	// 地图选择对话框
	private SelectMapDialog mapDialog;
	// 加载提示
	private LoadingDialog loadingDialog;
	// 订单数据
	private OrderData orderData;
	// 订单管理
	private OrderOperationManager orderManager;
	// 订单进度展示
	private OrderScheduleLayout scheduleLayout;
	
	/**
	 * The bottom bar starts hidden. Only a loaded order in state 5 shows it, and loading other
	 * states or a successful step update hides it.
	 */
	private LinearLayout bottomLayout;
	
	/**
	 * This is scrolled back to the top after each successful order load.
	 */
	private NestedScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accept_order);
		// loadOrderData must run before initViews, because initViews reads the acceptance time and
		// hands orderData to the fragment.
		loadOrderData();
		initManager();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking ends under the same page name that onResume starts, so each visible
		// period is counted once.
		MobclickAgent.onPageEnd("AcceptOrderActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AcceptOrderActivity");
		MobclickAgent.onResume(this);
	}
	
	private void loadOrderData() {
		try {
			// The extra key is this class's name. If the lookup or cast throws, the trace is
			// logged and orderData keeps its previous value.
			orderData = (OrderData) getIntent().getSerializableExtra("AcceptOrderActivity");
			orderData.setWorkOrderType(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initManager() {
		// The manager sends operation outcomes to this activity through the OperateView callbacks
		// below.
		orderManager = new OrderOperationManager(this);
		orderManager.setView(this);
	}
	
	private void initViews() {
		scrollView = (NestedScrollView) findViewById(R.id.scroll_order);
		mapDialog = new SelectMapDialog(this);
		loadingDialog = new LoadingDialog();
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		bottomLayout.setVisibility(View.GONE);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		scheduleLayout = new OrderScheduleLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(scheduleLayout);
		contentLayout.setLayoutParams(params);
		scheduleLayout.setOnScheduleChangeListener(this);
		scheduleLayout.setAcceptTime(orderData.getAcceptOrderTime());
		String servicesTime = "";
		String overTime = "";
		String ensureTime = "";
		// Each time field has its own try block, so one bad value does not blank the others. Empty
		// fields skip parsing and stay "".
		try {
			if (!StringUtils.isEmpty(orderData.getNursingWorkersServiceTime())) {
				Date time = DateUtils.parseOrderTime(orderData.getNursingWorkersServiceTime());
				servicesTime = DateUtils.formatOrderTime(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!StringUtils.isEmpty(orderData.getOverTime())) {
				Date time = DateUtils.parseOrderTime(orderData.getOverTime());
				overTime = DateUtils.formatOrderTime(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!StringUtils.isEmpty(orderData.getVerifyTime())) {
				Date time = DateUtils.parseOrderTime(orderData.getVerifyTime());
				ensureTime = DateUtils.formatOrderTime(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		scheduleLayout.setStartServiceTime(servicesTime);
		scheduleLayout.setFinishServiceTime(overTime);
		scheduleLayout.setEnsureTime(ensureTime);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen finishes first and then plays a slide-in-from-left transition, which
				// matches the back transition in onOperateResult.
				finish();
				AnimUtils.slideInFromLeft(AcceptOrderActivity.this);
			}
		});
		
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拒绝原因页面
				Intent intent = new Intent(AcceptOrderActivity.this, RefuseOrderActivity.class);
				// The refuse screen gets mode 1 under its own class name key and the order under
				// DATA_TAG.
				intent.putExtra("RefuseOrderActivity", 1);
				intent.putExtra("DATA_TAG", orderData);
				startActivity(intent);
				AnimUtils.slideInFromRight(AcceptOrderActivity.this);
			}
		});

        // The fragment is created only once. Its listeners, order and form type 2 are set before
        // the transaction commits, so it has them when it is attached.
        if(orderFormFragment == null){
            orderFormFragment = new OrderFormInfoFragment();
        }
        orderFormFragment.setOrderActionListener(AcceptOrderActivity.this);
        orderFormFragment.setDataListener(AcceptOrderActivity.this);
		orderFormFragment.setOrder(orderData);
        orderFormFragment.setFormType(2);
		orderFormFragment.setOrderInfoVisible(true);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_accept_order, orderFormFragment);
		ft.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image results are forwarded to the fragment, which initViews always creates during
		// onCreate.
		orderFormFragment.onImageResult(requestCode, resultCode, data);
	}
	
	private void submitOrder(OrderData order) {
		// Operation code -1 marks an order edit upload. onOperateResult handles -1 apart from the
		// step codes.
		orderManager.uploadServiceImage(-1, AppConfig.nursingWorkerInfo, order);
	}
	
	@Override
	public void onRenderServiceClick() {
		// Action code 1 is sent with the worker from AppConfig. On success, updateSchedule treats
		// code 1 as the start of service.
		orderManager.onOrderEvent(1, AppConfig.nursingWorkerInfo, orderData);
	}
	
	@Override
	public void onFinishServiceClick() {
		// Finishing service is passed to the fragment's onPayClick and not sent straight to the
		// manager.
		orderFormFragment.onPayClick();
	}
	
	@Override
	public void hideLoading() {
		loadingDialog.show(this, "请稍后…");
	}
	
	@Override
	public void showLoading() {
		loadingDialog.dismiss();
	}
	
	@Override
	public void onOperateAccepted(boolean success, String hintMsg) {
	
	}
	
	@Override
	public void onOperateRejected(boolean success, String hintMsg) {
		if (success) {
			ToastUtils.showToast(this, "提交成功");
		} else {
			ToastUtils.showToast(this, hintMsg);
		}
	}
	
	@Override
	public void onOperateDone(boolean success, String hintMsg) {
	
	}
	
	@Override
	public void onOperateResult(int opCode, boolean success, OperateData data) {
		// A failed upload lowers the image count stored for this order id by one, for example from
		// 3 to 2. A success refreshes the fragment's order. Both paths show the server's message.
		if (opCode == -1) { // 更新订单请求结果
			if (!success) {
				int imageCount = orderManager.getImageCount(orderData.getId());
				imageCount--;
				orderManager.saveImageCount(orderData.getId(), imageCount);
				ToastUtils.showToast(this, data.getContent());
			} else {
				ToastUtils.showToast(this, data.getContent());
				orderFormFragment.refreshOrderData();
			}
		} else {
			if (!success) {
				ToastUtils.showToast(this, data.getContent());
			} else {
				// Any other successful operation advances the schedule, and operation 2 also
				// closes the screen with the back transition.
				updateSchedule(opCode, data);
				if (2 == opCode) {
					finish();
					AnimUtils.slideInFromLeft(AcceptOrderActivity.this);
				}
			}
		}
	}
	
	/**
	 * 更新服务进度
	 */
	private void updateSchedule(final int opCode, final OperateData data) {
		// If the operation time cannot be parsed or formatted, the step time is shown as "".
		String timeFormated = "";
		try {
			Date time = DateUtils.parseOrderTime(data.getTime());
			timeFormated = DateUtils.formatOrderTime(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Code 1 marks service as started and turns off the start control. Any other code is
		// treated as finished and turns off the finish control.
		if (opCode == 1) {
			scheduleLayout.showStartedSteps();
			scheduleLayout.setStartServiceTime(timeFormated);
			scheduleLayout.setRenderEnabled(false);
		} else {
			scheduleLayout.showFinishedSteps(false);
			scheduleLayout.setFinishServiceTime(timeFormated);
			scheduleLayout.setFinishEnabled(false);
		}
		bottomLayout.setVisibility(View.GONE);
		// The fragment is given the new work order status so the form matches the schedule.
		orderFormFragment.showWorkStatus(data.getWorkOrderStatus());
	}
	
	@Override
	public void onPhoneClicked(String phone) {
		try {
			// ACTION_CALL needs call permission. Without it, startActivity throws, and the catch
			// shows a toast asking the user to grant the permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(this, "拨打号码失败，请在手机设置中打开相应的权限");
		}
	}
	
	@Override
	public void onAddressClicked(String address) { // 查看位置
		OrderData order = orderFormFragment.getOrder();
		// Orders with info type 2 open SosAddressActivity with a PosData built from the order.
		// Other types show the map chooser dialog with the address.
		if (order.getOrderInfoType() == 2) {
			PosData pos = new PosData();
			pos.setAddress(address);
			pos.setCity(order.getUserConnaction());
			pos.setProvince(order.getUserId());
			pos.setCity(order.getUserConnaction());
			pos.setDistrict(order.getServiceTime());
			Intent intent = new Intent(AcceptOrderActivity.this, SosAddressActivity.class);
			intent.putExtra("SosAddressActivity", pos);
			startActivity(intent);
		} else {
			mapDialog.setAddress(address);
			mapDialog.show();
		}
	}
	
	/* 订单修改 */
	@Override
	public void onOrderChanged(OrderData order) {
		// Form edits are uploaded as operation -1 through submitOrder.
		submitOrder(order);
	}
	
	@Override
	public void onOrderAction(int actionCode, UserData member, OrderData order) {
		// Unlike onRenderServiceClick, this uses the member that the fragment supplies rather than
		// the worker from AppConfig.
		orderManager.onOrderEvent(actionCode, member, order);
	}
	
	@Override
	public void onOrderLoaded(boolean success, OrderData order) {
		if (success) {
            // State 6 shows started steps with the start control off. States 8 and 9 show finished
            // steps with both controls off, passing false and true. State 5 shows the bottom bar,
            // and any other state leaves the layout as it is.
            if (order.getWorkOrderState() == 6) {
				scheduleLayout.setRenderEnabled(false);
                scheduleLayout.showStartedSteps();
                bottomLayout.setVisibility(View.GONE);
            } else if (order.getWorkOrderState() == 8) {
                scheduleLayout.setRenderEnabled(false);
                scheduleLayout.setFinishEnabled(false);
                scheduleLayout.showFinishedSteps(false);
                bottomLayout.setVisibility(View.GONE);
            } else if (order.getWorkOrderState() == 9) {
                scheduleLayout.setRenderEnabled(false);
                scheduleLayout.setFinishEnabled(false);
                scheduleLayout.showFinishedSteps(true);
                bottomLayout.setVisibility(View.GONE);
            } else if (order.getWorkOrderState() == 5) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
			String acceptTime = "";
			String servicesTime = "";
			String overTime = "";
			String ensureTime = "";
			// Here only the verify time is checked for empty. The other times rely on the catch,
			// which leaves "" when parsing fails.
			try {
				servicesTime = DateUtils.formatOrderTime(DateUtils.parseOrderTime(order.getNursingWorkersServiceTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				overTime = DateUtils.formatOrderTime(DateUtils.parseOrderTime(order.getOverTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!StringUtils.isEmpty(order.getVerifyTime())) {
					ensureTime = DateUtils.formatOrderTime(DateUtils.parseOrderTime(order.getVerifyTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				acceptTime = DateUtils.formatOrderTime(DateUtils.parseOrderTime(order.getAcceptOrderTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			scheduleLayout.setAcceptTime(acceptTime);
			scheduleLayout.setStartServiceTime(servicesTime);
			scheduleLayout.setFinishServiceTime(overTime);
			scheduleLayout.setEnsureTime(ensureTime);
			scrollView.scrollTo(0, 0);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both fields are null-checked before being released, so onDestroy skips whichever one is
		// null.
		if (null != orderManager) {
			orderManager.clearView();
		}
		if (null != orderFormFragment) {
			orderFormFragment.clearDataListener();
		}
	}
}
