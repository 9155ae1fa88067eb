/*
 * Base for popups built from a subclass's layout and size. The constructor inflates the layout and
 * wraps it in a focusable PopupWindow sized by getPopWindowSize. Showing the popup below an anchor
 * dims the host activity window to 0.4 alpha, and the dismiss listener restores full opacity.
 */
package com.ralvalix.hugong.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.widget.bean.PopWindowSize;

public abstract class BasePopupWindow {
	
	protected Context context;
	protected String tag = this.getClass().getSimpleName();
	protected View contentView;
	protected PopupWindow popupWindow;
	
	/**
	 * createView calls the subclass's getLayoutId and getPopWindowSize here, before the subclass's
	 * own field initializers run, so those overrides may rely only on fields of this class such as
	 * context and tag.
	 */
	public BasePopupWindow(Context context) {
		this.context = context;
		this.contentView = this.createView();
	}
	
	private View createView() {
		View view = View.inflate(context, getLayoutId(), null);
		PopWindowSize size = getPopWindowSize();
		popupWindow = new PopupWindow(view, size.width, size.height, true);
		view.setLayoutParams(new LinearLayout.LayoutParams(size.width, size.height));
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});
		return view;
	}
	
	private void setWindowAlpha(Float alpha) {
		// context must be an Activity, or this cast throws ClassCastException.
		WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
		layoutParams.alpha = alpha;
		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) context).getWindow().setAttributes(layoutParams);
	}
	
	public void showAsDropDown(View parentView) {
		// 动画样式须在显示前设置：进入 ls_popwin_show，退出 ls_popwin_hidden
		popupWindow.setAnimationStyle(R.style.LsPopWinAnim);
		popupWindow.showAsDropDown(parentView);
		this.setWindowAlpha(0.4f);
	}
	
	protected abstract int getLayoutId();
	protected abstract PopWindowSize getPopWindowSize();
}
