/*
 * An activity asking a yes-or-no question: the prompt string resource comes from the
 * DialogActivity intent extra, and each button finishes the activity and then calls the static
 * listener.
 */
package com.ralvalix.hugong.activity.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;

public class DialogActivity extends Activity {

	/**
	 * Static and shared by every instance; callers set it before launching and can call
	 * clearListener afterwards.
	 */
	private static OnDialogActionListener listener;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_dialog);
		initButtons();
	}

	private void initButtons() {
		TextView promptView = (TextView) findViewById(R.id.tv_prompt);
		// Falls back to the reassignment prompt when the extra is absent.
		int prompt = getIntent().getIntExtra("DialogActivity", R.string.reassignment_prompt);
		promptView.setText(prompt);

		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (listener != null) listener.onCancel();
			}
		});
		findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (listener != null) listener.onSure();
			}
		});
	}

	public static void setListener(OnDialogActionListener listener) {
		DialogActivity.listener = listener;
	}

	public static void clearListener() {
		listener = null;
	}

	public interface OnDialogActionListener {
		void onSure();
		void onCancel();
	}
}
