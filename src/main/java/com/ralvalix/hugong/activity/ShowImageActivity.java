/*
 * Shows the images of the order held in the static orderData field in a swipeable pager, with a
 * row of dot indicators underneath. onCreate first wires the page listener and the back button in
 * init, then loadImages builds the adapter and one indicator per image path. The page listener
 * recolours the indicators by index, so pointViews must hold one view per path in the same order.
 * orderData is read by onCreate and must be set before this activity starts; if it is null,
 * loadImages catches the exception and shows a failure toast. onDestroy clears orderData.
 */
package com.ralvalix.hugong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.adapter.ServicePicsPagerAdapter;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends Activity {
	private ViewPager viewPager;
	private ServicePicsPagerAdapter picsAdapter;
	/**
	 * Shared static input, read by both the page listener and loadImages, and reset to null in
	 * onDestroy.
	 */
	public static OrderData orderData;
	/**
	 * One indicator per image path, index-aligned with the pager pages.
	 */
	private List<ImageView> pointViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		init();
		loadImages();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.vp_show_ecg);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Loops over the path count rather than pointViews.size(); the two match because
				// loadImages adds exactly one view per path. With 3 paths and position 1, view 1
				// gets the focused drawable and views 0 and 2 get the plain one.
				for (int i = 0; i < orderData.getOrderInfoResultNetPaths().size(); i++) {
					ImageView iv = pointViews.get(i);
					if (i == position)
						iv.setBackgroundResource(R.mipmap.ls_page_indicator_focused);
					else
						iv.setBackgroundResource(R.mipmap.ls_page_indicator);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Runs after finish() so it sets the exit transition of this screen.
				AnimUtils.slideInFromLeft(ShowImageActivity.this);
			}
		});
	}

	private void loadImages() {
		try {
			LinearLayout ll_point = (LinearLayout) findViewById(R.id.ll_point);
			// 添加图片
			if (!orderData.getOrderInfoResultNetPaths().isEmpty()) {
				// false makes the adapter load each path through Glide instead of decoding local
				// files.
				picsAdapter = new ServicePicsPagerAdapter(this, orderData.getOrderInfoResultNetPaths(), false);
				viewPager.setAdapter(picsAdapter);
				for (int i = 0; i < orderData.getOrderInfoResultNetPaths().size(); i++) {
					ImageView iv = new ImageView(ShowImageActivity.this);
					iv.setLayoutParams(new ViewGroup.LayoutParams(50, 20));
					pointViews.add(iv);
					// The first dot starts focused because the pager opens on page 0.
					if (i == 0)
						iv.setBackgroundResource(R.mipmap.ls_page_indicator_focused);
					else
						iv.setBackgroundResource(R.mipmap.ls_page_indicator);
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					linearParams.leftMargin = 50;
					linearParams.rightMargin = 50;
					ll_point.addView(iv, linearParams);
				}
			}
		} catch (Exception e) {
			// Any failure during setup, including a null orderData, is logged and reported by
			// toast instead of crashing the screen.
			e.printStackTrace();
			ToastUtils.showToast(ShowImageActivity.this, "加载图片失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the static reference keeps this order from being held after the screen is gone.
		orderData = null;
		if (picsAdapter != null) {
			// picsAdapter stays null when the order had no paths.
			picsAdapter.clearBitmaps();
		}
		pointViews.removeAll(pointViews);
	}
}
