/*
 * Shows one customer's archive. The intent supplies a serialized CustomerData under
 * "CUSTOMER_INFO", and CustomerManager loads the full archive for the current nursing worker. The
 * result arrives in onCustomerLoaded, which fills every text view and the label row. The avatar is
 * tried from a local path first; only if that fails is the default head shown and a download
 * requested, which returns through onAvatarLoaded. The four phone rows dial with ACTION_CALL using
 * whichever CustomerData is current, and onDestroy detaches the presenter and clears the image
 * loader's cache.
 */
package com.ralvalix.hugong.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.CustomerData;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.manager.CustomerManager;
import com.ralvalix.hugong.manager.callback.CustomerView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.ImageUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.imageloader.ImageLoader;
import com.ralvalix.hugong.widget.circleview.CircleImageView;

public class CustomerInfoActivity extends Activity implements CustomerView{
	private TextView nameView, sexView, ageView, homePhoneView;
	private TextView phoneView, nativeView, urgentNameView;
	private TextView urgentConnectionView, urgentPhoneView, managerNameView;
	private TextView managerPhoneView, deviceNameView, deviceStatusView;
	private TextView deviceElectricView, idView, addressView;
	private TextView urgentAddressView, labelView;
	private CircleImageView headView;
	private CustomerManager presenter;
	private LinearLayout labelLayout;
	/**
	 * Starts as the record passed in the intent and is replaced by the loaded record on success;
	 * the phone-row listeners read from it at click time, not at setup time.
	 */
	private CustomerData customerData;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// The presenter must exist before loadCustomer calls it, and its callbacks write into the
		// views, so both are set up before the load starts.
		initPresenter();
		initViews();
		loadCustomer();
	}

	private void initPresenter() {
		imageLoader = new ImageLoader(this);
		presenter = new CustomerManager(this);
		presenter.setView(this);
	}
	private void initViews() {
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slide animation is applied right after finish so the closing screen slides
				// out toward the left.
				finish();
				AnimUtils.slideInFromLeft(CustomerInfoActivity.this);
			}
		});
		// Each phone row fetches its number when clicked, so after a successful reload it dials
		// the updated number; callPhone's false result becomes a failure toast.
		findViewById(R.id.ll_user_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = customerData.getMobile();
				if (!callPhone(phone)) {
					ToastUtils.showToast(CustomerInfoActivity.this, "拨打号码失败");
				}
			}
		});
		findViewById(R.id.ll_user_home_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = customerData.getFamilyPhone();
				if (!callPhone(phone)) {
					ToastUtils.showToast(CustomerInfoActivity.this, "拨打号码失败");
				}
			}
		});
		findViewById(R.id.ll_user_urgent_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = customerData.getEmergencyPhone();
				if (!callPhone(phone)) {
					ToastUtils.showToast(CustomerInfoActivity.this, "拨打号码失败");
				}
			}
		});
		findViewById(R.id.ll_manager_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = customerData.getManagePhone();
				if (!callPhone(phone)) {
					ToastUtils.showToast(CustomerInfoActivity.this, "拨打号码失败");
				}
			}
		});
		loadingDialog = new LoadingDialog(this);

		labelLayout = (LinearLayout)this.findViewById(R.id.ll_label);
		headView = (CircleImageView) this.findViewById(R.id.cv_head);
		// The default head image stays in place until onCustomerLoaded finds a local avatar or
		// onAvatarLoaded delivers a downloaded one.
		headView.setImageResource(R.mipmap.ls_pic_personal_head);

		nameView = (TextView) this.findViewById(R.id.tv_user_name);
		ageView = (TextView) this.findViewById(R.id.tv_user_age);
		sexView = (TextView) this.findViewById(R.id.tv_user_sex);
		nativeView = (TextView) this.findViewById(R.id.tv_user_native);
		phoneView = (TextView) this.findViewById(R.id.tv_user_phone);
		homePhoneView = (TextView) this.findViewById(R.id.tv_user_home_phone);
		idView = (TextView) this.findViewById(R.id.tv_user_id);
		addressView = (TextView) this.findViewById(R.id.tv_user_address);
		urgentNameView = (TextView) this.findViewById(R.id.tv_user_urgent_name);
		urgentPhoneView = (TextView) this.findViewById(R.id.tv_user_urgent_phone);
		urgentConnectionView = (TextView) this.findViewById(R.id.tv_user_urgent_connection);
		urgentAddressView = (TextView) this.findViewById(R.id.tv_user_urgent_address);
		managerNameView = (TextView) this.findViewById(R.id.tv_manager_name);
		managerPhoneView = (TextView) this.findViewById(R.id.tv_manager_phone);
		deviceNameView = (TextView) this.findViewById(R.id.tv_device_name);
		deviceStatusView = (TextView) this.findViewById(R.id.tv_device_status);
		deviceElectricView = (TextView) this.findViewById(R.id.tv_device_electric);
		labelView = (TextView)this.findViewById(R.id.tv_label);
	}
	private void loadCustomer() {
		Bundle bundle = this.getIntent().getExtras();
		// If the intent has no extras or no "CUSTOMER_INFO" entry, customerData stays null and the
		// method returns without any load, leaving the layout's default content.
		if (bundle!=null)
			customerData = (CustomerData)bundle.getSerializable("CUSTOMER_INFO");
		if (customerData==null)
			return;
		// The logged-in nursing worker is passed along with the customer; the outcome comes back
		// asynchronously through onCustomerLoaded.
		presenter.loadCustomerArchive(customerData, AppConfig.nursingWorkerInfo);
	}
	/**
	 * 显示客户信息
	 * @param data
	 */
	private void showCustomer(CustomerData data) {
		nameView.setText(data.getUserName());
		// Age and battery level get a unit suffix, e.g. age 72 shows "72岁" and power level 85
		// shows "85%".
		ageView.setText(data.getAge() + "岁");
		sexView.setText(data.getSex());
		nativeView.setText(data.getNation());
		phoneView.setText(data.getMobile());
		// Optional contact fields that are null show "无" instead; the remaining fields are set
		// directly from the getters.
		homePhoneView.setText(data.getFamilyPhone()==null ? "无":data.getFamilyPhone());
		idView.setText(data.getIdCard());
		addressView.setText(data.getLiveAddress());
		urgentNameView.setText(data.getEmergencyContact());
		urgentPhoneView.setText(data.getEmergencyPhone()==null? "无":data.getEmergencyPhone());
		urgentAddressView.setText(data.getEmergencyLiveAddress()==null? "无":data.getEmergencyLiveAddress());
		urgentConnectionView.setText(data.getUserRelationship()==null? "无":data.getUserRelationship());
		managerNameView.setText(data.getManageName());
		managerPhoneView.setText(data.getManagePhone());
		deviceNameView.setText(data.getDeviceName());
		deviceStatusView.setText(data.getDeviceState());
		deviceElectricView.setText(data.getPowLevel() + "%");
		//显示标签
		String[]labels = data.getLabelInfos();
		// Clearing first keeps a repeated load from stacking labels; the 30 px padding matches the
		// left margin each label gets in addLabel.
		labelLayout.removeAllViews();
		labelLayout.setPadding(30, 30, 30, 30);
		for (String s : labels) {
			addLabel(s);
		}
		// An empty label array still yields one visible entry, the "无标签" placeholder, so the row
		// is never blank.
		if (labels.length==0) {
			addLabel("无标签");
		}
	}

	/**
	 * 添加标签
	 * @param label
	 */
	private void addLabel(String label) {
		// Each label is a wrap-content TextView with a 30 px left margin for spacing, 17sp
		// secondary-colored text, 15 px inner padding and the input_shape background, appended in
		// array order.
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 30;
		TextView view = new TextView(this);
		view.setLayoutParams(params);
		view.setTextSize(17);
		view.setText(label);
		view.setTextColor(ColorConfig.textSecondary);
		view.setBackgroundResource(R.drawable.input_shape);
		view.setPadding(15, 15, 15, 15);
		labelLayout.addView(view);
	}
	
	/**
	 * Returns false only when building or starting the call intent throws, for example when
	 * ACTION_CALL is refused because the call permission is missing; callers turn false into a
	 * toast.
	 */
	private boolean callPhone(String phone) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			// NEW_TASK lets the dialer start as its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}
	@Override
	public void hideLoading() {
		loadingDialog.show("正在获取档案用户信息…");
	}

	@Override
	public void showLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void onCustomerLoaded(boolean result, String message, CustomerData customer) {
		if (result) {
			//更新数据成功
			customerData = customer;
			showCustomer(customer);
			// 加载头像
			if (!ImageUtils.loadImage(headView,
					presenter.getLocalAvatarPath(customer.getHeadImg()))) {
				headView.setImageResource(R.mipmap.ls_pic_personal_head);
				presenter.loadAvatar(customer.getHeadImg());
			}
		} else {
			//更新数据失败
			ToastUtils.showToast(this, message);
		}
	}

	@Override
	public void onAvatarLoaded(boolean result,String message, Bitmap bitmap) {
		if(result){
			if (null != bitmap){
				headView.setImageBitmap(bitmap);
			}else{
				ToastUtils.showToast(this,"加载失败：bitmap is null");
			}
		}else{
			ToastUtils.showToast(this,message);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter!=null) {
			// Detaching the view and nulling the presenter means no later callback reaches this
			// activity through it.
			presenter.clearView();
			presenter = null;
		}
		if (imageLoader!=null) {
			imageLoader.clearCache();
		}
	}
}
