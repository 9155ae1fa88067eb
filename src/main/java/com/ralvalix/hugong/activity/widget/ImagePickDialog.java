/*
 * A dialog that offers image sources. Photo reports 1, album reports 2 and the finish entry
 * reports -1 to the listener, each after dismissing; cancel only dismisses. The finish entry's
 * colour follows the highlighted flag, which can be set before or after creation.
 */
package com.ralvalix.hugong.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.configure.ColorConfig;

public class ImagePickDialog extends Dialog {

	/**
	 * Kept in a field because finishView does not exist until onCreate, where initViews applies
	 * it.
	 */
	private boolean highlighted;
	private OnImageSourceListener listener;
	private TextView finishView;

	public ImagePickDialog(@NonNull Context context) {
		super(context, R.style.LsMyDialogStyle);
		this.highlighted = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result_img);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) listener.onSourceSelected(1);
			}
		});
		findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) listener.onSourceSelected(2);
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {dismiss();}
		});
		finishView = (TextView) findViewById(R.id.finish_order);
		finishView.setTextColor(highlighted ? ColorConfig.primaryBlue : ColorConfig.textSecondary);
		finishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// -1 marks the finish entry, apart from the two image sources.
				if (listener != null) listener.onSourceSelected(-1);
			}
		});
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		// Before onCreate, finishView is null, so only the flag is stored.
		if (finishView != null) {
			finishView.setTextColor(highlighted ? ColorConfig.primaryBlue : ColorConfig.textSecondary);
		}
	}

	public void setListener(OnImageSourceListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null until the dialog has been created.
	 */
	public TextView getFinishView() {return finishView;}

	public interface OnImageSourceListener {
		void onSourceSelected(int source);
	}
}
