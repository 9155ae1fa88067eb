package com.ralvalix.hugong.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ralvalix.hugong.R;

/**
 * 加载进度框
 */
public class LoadingDialog {
	// 超时自动关闭
	private static final long TIMEOUT = 30000;

	private Context context;
	private Dialog dialog;
	private Context dialogContext;
	private boolean enabled = true;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public LoadingDialog() {
	}

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void show(Context context, String msg) {
		if (!enabled) {
			return;
		}
		if (dialog == null || dialogContext != context) {
			dismiss();
			dialogContext = context;
			dialog = new Dialog(context, R.style.LsMyDialogStyle);
			dialog.setContentView(R.layout.ls_loading_dialog);
			dialog.setCanceledOnTouchOutside(false);
		}
		((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(msg);
		dialog.show();
	}

	public void show(String msg) {
		show(context, msg);
	}

	public void showWithTimeout(Context context, String msg) {
		show(context, msg);
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, TIMEOUT);
	}

	public void dismiss() {
		handler.removeCallbacks(timeoutTask);
		if (isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// 单按钮提示框
	public static void showAlert(Context context, String msg) {
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton("确定", null)
				.show();
	}
}
