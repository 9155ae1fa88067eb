package com.ralvalix.hugong.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.PosData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.LastLocationManager;
import com.ralvalix.hugong.manager.callback.PosView;
import com.ralvalix.hugong.manager.observer.Dispatcher;
import com.ralvalix.hugong.manager.observer.Observer;
import com.ralvalix.hugong.service.SynLocationService;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;

/**
 * SOS用户最后一次上报的位置和时间
 */
public class SosAddressActivity extends Activity implements PosView, Observer<PosData> {
	private TextView addressView, timeView;
	private LoadingDialog loadingDialog;
	private LastLocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_address);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addressView = (TextView) findViewById(R.id.tv_sos_address);
		timeView = (TextView) findViewById(R.id.tv_sos_time);
		loadingDialog = new LoadingDialog(this);

		// The Intent must carry a PosData. It is shown at once and reused to build the lookup
		// user.
		PosData pos = (PosData) getIntent().getSerializableExtra("SosAddressActivity");
		showPos(pos);
		// 用户id在province，手机号在city
		UserData user = new UserData();
		user.setUserId(pos.getProvince());
		user.setPhone(pos.getCity());
		locationManager = new LastLocationManager(this);
		locationManager.setListener(this);
		// The server lookup and the location sync both update the same views, so the last result
		// to arrive wins.
		locationManager.requestLastSosLocation(user);
		// 同步最新定位，结果由Dispatcher通知
		Dispatcher.getInstance().addListener(this);
		// The service gets the same user. Its results come back through Dispatcher to onChanged.
		startService(new Intent(this, SynLocationService.class).putExtra("SynLocationService", user));
	}

	private void showPos(PosData pos) {
		addressView.setText("位置：" + pos.getAddress());
		// The time text is read from the district field.
		timeView.setText("时间：" + pos.getDistrict());
	}

	@Override
	public void onPosLoaded(boolean isLoaded, String msg, PosData pos) {
		if (isLoaded) {
			showPos(pos);
		} else {
			ToastUtils.showToast(this, msg);
		}
	}

	@Override
	public void onChanged(PosData pos) {
		// A null update is ignored and the last shown position stays.
		if (pos != null) showPos(pos);
	}

	@Override
	public void hideLoading() {
		loadingDialog.show(this, "正在获取位置");
	}

	@Override
	public void showLoading() {
		loadingDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed so that Dispatcher no longer calls this destroyed activity.
		Dispatcher.getInstance().removeListener(this);
	}
}
