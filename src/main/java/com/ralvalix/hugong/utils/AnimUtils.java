/*
 * Helpers for activity transitions and a view slide animation. Each slideIn method casts its
 * context to Activity and applies an enter/exit pair of animation resources, but only when
 * DeviceUtils.sdkVersion is above 5.
 */
package com.ralvalix.hugong.utils;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralvalix.hugong.R;

public class AnimUtils {

	public static void slideInFromRight(Context context) {
		// A context that is not an Activity makes this cast throw ClassCastException.
		Activity curActivity = (Activity) context;
		// overridePendingTransition takes effect only when called right after startActivity or
		// finish.
		if (DeviceUtils.sdkVersion > 5)
			curActivity.overridePendingTransition(R.anim.ls_fromright, R.anim.ls_toleft);
	}

	public static void slideInFromLeft(Context context) {
		Activity curActivity = (Activity) context;
		if (DeviceUtils.sdkVersion > 5)
			curActivity.overridePendingTransition(R.anim.ls_fromleft, R.anim.ls_toright);
	}

	public static void slideInFromBottom(Context context) {
		Activity curActivity = (Activity) context;
		if (DeviceUtils.sdkVersion > 5)
			curActivity.overridePendingTransition(R.anim.ls_frombottom, R.anim.ls_toup);
	}

	public static void slideInFromTop(Context context) {
		Activity curActivity = (Activity) context;
		if (DeviceUtils.sdkVersion > 5)
			curActivity.overridePendingTransition(R.anim.ls_fromup, R.anim.ls_tobottom);
	}

	public static TranslateAnimation createSlideAnimation() {
		// Offsets are relative to the view's own size. x stays at 0 while y moves from -1.0 to 0,
		// so the view drops in from one full height above its place over 500 ms.
		TranslateAnimation slideAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideAnim.setDuration(500);
		return slideAnim;
	}

}
