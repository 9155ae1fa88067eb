package com.ralvalix.hugong.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.OperateData;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.manager.OrderOperationManager;
import com.ralvalix.hugong.manager.callback.OperateView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.function.FunctionManager;

/**
 * 填写原因：0 拒绝未接的工单，1 取消已接的工单
 */
public class RefuseOrderActivity extends Activity implements OperateView {
	private EditText causeInput;
	private LoadingDialog loadingDialog;
	private OrderOperationManager presenter;
	private OrderData order;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refuse_order);
		// The extra key is the class name. A missing extra gives 0, the refuse path.
		type = getIntent().getIntExtra("RefuseOrderActivity", 0);
		// Callers must pass the order under DATA_TAG, because submit uses it directly.
		order = (OrderData) getIntent().getSerializableExtra("DATA_TAG");
		presenter = new OrderOperationManager(this);
		presenter.setView(this);
		loadingDialog = new LoadingDialog();
		causeInput = (EditText) findViewById(R.id.et_cause);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.slideInFromLeft(RefuseOrderActivity.this);
			}
		});
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty reason is not blocked and is sent as it is.
				String cause = causeInput.getText().toString().trim();
				order.setRefuseReason(cause);
				// The reason is stored both as plain text and URL-encoded.
				order.setRefuseReasonUtf8(StringUtils.urlEncode(cause));
				// Type 0 refuses an order not yet taken. Any other type cancels a taken one.
				if (type == 0) {
					presenter.onOrderCreated(AppConfig.nursingWorkerInfo, order); // 拒单
				} else {
					presenter.onOrderUpdated(AppConfig.nursingWorkerInfo, order); // 取消
				}
			}
		});
	}

	/**
	 * Shared by both result callbacks. On success the active and customer order lists are
	 * refreshed before closing. On failure the screen stays open with the message.
	 */
	private void onSubmitted(boolean result, String message) {
		if (result) {
			ToastUtils.showToast(this, "提交成功");
			// The refresh hooks run before finish, so the lists are current when the user returns.
			FunctionManager.getInstance().runFunction("REFRESH_ACTIVE_ORDER");
			FunctionManager.getInstance().runFunction("REFRESH_CUSTOMER_ORDER");
			finish();
			AnimUtils.slideInFromLeft(this);
		} else {
			ToastUtils.showToast(this, message);
		}
	}

	@Override
	public void onOperateDone(boolean result, String message) {
		onSubmitted(result, message);
	}

	@Override
	public void onOperateRejected(boolean result, String message) {
		onSubmitted(result, message);
	}

	@Override
	public void onOperateAccepted(boolean result, String message) {
	}

	@Override
	public void onOperateResult(int type, boolean result, OperateData data) {
	}

	@Override
	public void hideLoading() {
		loadingDialog.showWithTimeout(this, "正在提交");
	}

	@Override
	public void showLoading() {
		loadingDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.clearView();
	}
}
