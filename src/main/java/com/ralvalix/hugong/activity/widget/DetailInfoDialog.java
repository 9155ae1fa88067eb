/*
 * A dialog that shows one block of text with a cancel control. The text is kept in a field, so
 * setDetail works before creation, where initViews applies it, and after creation, where it is set
 * directly.
 */
package com.ralvalix.hugong.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;

public class DetailInfoDialog extends Dialog {

	private String detailText;
	private TextView cancelView;
	private TextView detailView;

	public DetailInfoDialog(Context context) {
		super(context, R.style.LsMyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ls_detail_info_dialog);
		initViews();
	}

	private void initViews() {

		cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		detailView = (TextView) findViewById(R.id.tv_detail);
		detailView.setText(detailText);
	}

	public void setDetail(String text) {
		this.detailText = text;
		// detailView is null until onCreate runs, so until then the text is only stored.
		if (detailView != null) detailView.setText(detailText);
	}
}
