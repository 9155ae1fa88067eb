/*
 * A two-step month picker: the first confirm reports the start year and month, then switches to
 * mode 2, retitles the dialog and shows it again so that a second confirm reports the end year and
 * month.
 */
package com.ralvalix.hugong.activity.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.widget.dialog.DatePickerDialog;

public class ChangeDateDialog extends DatePickerDialog {

	/**
	 * 1 means the next confirm reports a start date and 2 an end date; any other value makes
	 * confirm only dismiss.
	 */
	private int mode = 1;

	public void setMode(int mode) {this.mode = mode;}
	private DateSelectListener dateSelectListener;
	public void setListener(DateSelectListener listener) {this.dateSelectListener = listener;}

	public ChangeDateDialog(Context context) {super(context);}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_date_dialog);
		super.initViews();
		findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (dateSelectListener != null) dateSelectListener.onCancel();
			}
		});
		findViewById(R.id.rl_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed and then shown again in mode 2, and mode is not reset,
				// so a later show() begins at the end step unless setMode(1) is called first.
				dismiss();
				if (mode == 1) {
					if (dateSelectListener != null) {
						dateSelectListener.onStartSelected(getYear(), getMonth());
					}
					setMode(2);
					setTitle("截止日期");
					show();
				} else if (mode == 2) {
					if (dateSelectListener != null) {
						dateSelectListener.onEndSelected(getYear(), getMonth());
					}
				}
			}
		});
	}

	public interface DateSelectListener extends DatePickerListener {
		void onStartSelected(int year, int month);
		@Override
		void onCancel();
		void onEndSelected(int year, int month);
	}
}
