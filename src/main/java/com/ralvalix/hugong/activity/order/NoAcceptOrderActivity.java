/*
 * Shows a work order that has not yet been accepted and lets the worker accept or refuse it. The
 * order comes from the intent extra "NoAcceptOrderActivity", is marked work order type 1, and is
 * handed to an OrderFormInfoFragment, which reports phone and address taps back here. Accepting
 * goes through OrderOperationManager.acceptOrder, and the outcome arrives in onOperateAccepted,
 * which requests a refresh of active orders and closes the screen. Refusing opens
 * RefuseOrderActivity with the order. parseIntent must run before initViews because the fragment
 * setup and bottom-bar visibility both read order.
 */
package com.ralvalix.hugong.activity.order;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.MainActivity;
import com.ralvalix.hugong.activity.widget.SelectMapDialog;
import com.ralvalix.hugong.bean.OperateData;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.PosData;
import com.ralvalix.hugong.configure.MainPageConfigure;
import com.ralvalix.hugong.fragment.orderform.OrderFormInfoFragment;
import com.ralvalix.hugong.manager.OrderOperationManager;
import com.ralvalix.hugong.manager.callback.OperateView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.function.FunctionManager;
import com.umeng.analytics.MobclickAgent;

public class NoAcceptOrderActivity extends Activity implements OrderFormInfoFragment.OrderDataListener,OperateView{
	private OrderFormInfoFragment fragment;
    private LoadingDialog loadingDialog;
    private OrderData order;
    private OrderOperationManager presenter;
	private SelectMapDialog mapDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_accept_order);
		parseIntent();
		initPresenter();
		initViews();
	}
	/**
	 * onPause and onResume pair the analytics page and session calls, so each visible period is
	 * counted once.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoAcceptOrderActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoAcceptOrderActivity");
		MobclickAgent.onResume(this);
	}
	
	private void parseIntent() {
		try {
			// Any exception from reading the extra or marking it type 1 is only logged; the work
			// order type is set before the fragment ever receives the order.
			order = (OrderData)this.getIntent().getSerializableExtra("NoAcceptOrderActivity");
			order.setWorkOrderType(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initPresenter() {
		presenter = new OrderOperationManager(this);
		presenter.setView(this);
	}
	private void initViews() {
		loadingDialog = new LoadingDialog();
		mapDialog = new SelectMapDialog(this);
        this.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.slideInFromLeft(NoAcceptOrderActivity.this);
			}
		});
		this.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoAcceptOrderActivity.this,RefuseOrderActivity.class);
				// RefuseOrderActivity receives a mode of 0 plus the order under "DATA_TAG".
				intent.putExtra("RefuseOrderActivity", 0);
				intent.putExtra("DATA_TAG", order);
				startActivity(intent);
				AnimUtils.slideInFromRight(NoAcceptOrderActivity.this);
			}
		});
		this.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the globally held nursing worker as the acceptor; the result is delivered
				// to onOperateAccepted.
				presenter.acceptOrder(AppConfig.nursingWorkerInfo,order);
			}
		});
		//设置orderfrom fragment
        fragment = new OrderFormInfoFragment();
		fragment.setDataListener(this);
		fragment.setOrder(order);
		fragment.setComplaintVisible(false);
		fragment.setEvaluationVisible(false);
		fragment.setOrderInfoVisible(true);
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction  =manager.beginTransaction();
		transaction.replace(R.id.fl_order_form, fragment);
		transaction.commit();
		//设置View显示隐藏
		this.findViewById(R.id.ll_bottom).setVisibility(order.getOrderInfoType()!=3 ? View.VISIBLE:View.INVISIBLE);
		this.findViewById(R.id.ll_rob_bottom).setVisibility(order.getOrderInfoType()!=3 ? View.INVISIBLE:View.VISIBLE);
		// The rob bar has no refuse option; tapping it accepts the order through the same call as
		// the accept button.
		this.findViewById(R.id.ll_rob_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.acceptOrder(AppConfig.nursingWorkerInfo,order);
			}
		});
	}
	
	@Override
	public void onPhoneClicked(String phone) {
		//打电话
		try {
			// ACTION_CALL dials directly; if it throws, usually for a missing permission, the user
			// is told to enable the permission in system settings.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {//没权限会抛异常
			e.printStackTrace();
			ToastUtils.showToast(this, "拨打号码失败，请在手机设置中打开相应的权限");
		}
		
	}
	@Override
	public void onAddressClicked(String address) {
		OrderData data = fragment.getOrder();
		// Reads the order back from the fragment; info type 2 opens SosAddressActivity with a
		// PosData built from it, and every other type lets the user pick a map app through the map
		// dialog.
		if (data.getOrderInfoType()==2) {
			PosData place = new PosData();
			place.setAddress(address);
			place.setProvince(data.getUserId());
			place.setCity(data.getUserConnaction());
			place.setDistrict(data.getServiceTime());
			place.setCity(data.getUserConnaction());
			Intent intent = new Intent(this,SosAddressActivity.class);
			intent.putExtra("SosAddressActivity", place);
			startActivity(intent);
		}else{
			mapDialog.setAddress(address);mapDialog.show();
		}
	}
	@Override
	public void hideLoading() {
		loadingDialog.showWithTimeout(this,"正在提交");
	}
	@Override
	public void showLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void onOrderLoaded(boolean result, OrderData data) {

	}

	@Override
	public void onOperateResult(int action, boolean result, OperateData data) {

	}

	@Override
	public void onOperateDone(boolean result, String message) {
		
	}
	@Override
	public void onOperateRejected(boolean result, String message) {
		
	}
	@Override
	public void onOperateAccepted(boolean result, String message) {
		// The active-order refresh is requested whether or not the accept succeeded, so the list
		// reflects the server's state either way.
		FunctionManager.getInstance().runFunction("REFRESH_ACTIVE_ORDER");
		if (result) {
			//更改主界面的tb
			MainActivity.currentPageConfigure = MainPageConfigure.ACCEPT_FRAGMENT;
			finish();
			AnimUtils.slideInFromLeft(NoAcceptOrderActivity.this);
		} else {
			// On failure the server message is shown and the screen still closes, without the
			// slide animation.
			ToastUtils.showToast(this, message);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter!=null) {
			// Detaches this view so the presenter stops calling back into a destroyed activity.
			presenter.clearView();
		}
	}


}
