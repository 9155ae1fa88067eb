/*
 * An activity that collects a password. The caller passes a title string resource and a row
 * position in the launch extras and registers the static listener, which gets the trimmed text
 * with that position on save, or a cancel callback.
 */
package com.ralvalix.hugong.activity.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;

/**
 * 修改密码
 * 
 */
public class ChangePsdDialogActivity extends Activity {

	private EditText etPsd;
	/**
	 * Stays -1 only when the extras bundle is absent, because that exception is caught; a bundle
	 * without the key yields 0.
	 */
	private int position = -1;
	/**
	 * Static, so it must be set before launch and outlives each instance; nothing here clears it.
	 */
	private static OnPsdChangeListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psd_dialog);
		try {
			TextView titleView = (TextView) findViewById(R.id.tv_title);
			int titleRes = getIntent().getExtras().getInt("ChangePsdDialogActivity");
			position = getIntent().getExtras().getInt("POSITION_TAG");
			titleView.setText(titleRes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		etPsd = (EditText) findViewById(R.id.et_psd);
		findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (listener != null) listener.onCancel();
			}
		});
		findViewById(R.id.rl_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String psw = etPsd.getText().toString().trim();
				// The text is trimmed before this check; on empty input only the toast appears and
				// the activity stays open.
				if (StringUtils.isEmpty(psw)) {
					ToastUtils.showToast(ChangePsdDialogActivity.this, "密码不能为空");
					return;
				}
				finish();
				if (listener != null) listener.onSave(position, psw);
			}
		});
	}

	public static void setListener(OnPsdChangeListener listener) {
		ChangePsdDialogActivity.listener = listener;
	}

	public interface OnPsdChangeListener {
		void onSave(int position, String psw);
		void onCancel();
	}
}
