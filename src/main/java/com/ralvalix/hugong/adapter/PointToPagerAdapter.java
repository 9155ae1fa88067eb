/*
 * Pages through full-size ImageViews, one per background resource ID, with all views created up
 * front in the constructor. instantiateItem sizes a page's view to fill the container, sets its
 * background and adds it. destroyItem removes the view, and the view itself serves as the page key
 * checked by isViewFromObject. release clears and drops the views, after which no page can be
 * created.
 */
package com.ralvalix.hugong.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PointToPagerAdapter extends PagerAdapter {
	private List<ImageView> pageViews;
	private List<Integer> backgroundResIds;

	/**
	 * 背景图对应的是背景的资源id
	 *
	 * @param context
	 * @param backgroundResIds
	 */
	public PointToPagerAdapter(Context context, List<Integer> backgroundResIds) {
		this.backgroundResIds = backgroundResIds;
		pageViews = new ArrayList<ImageView>();
		// A null ID list becomes empty, which gives zero pages.
		if (this.backgroundResIds == null)
			this.backgroundResIds = new ArrayList<Integer>();
		// 每个背景资源对应一个页面
		for (int resId : this.backgroundResIds) {
			if (pageViews != null) {
				pageViews.add(new ImageView(context));
			}
		}

	}

	@Override
	public int getCount() {
		return backgroundResIds.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The size check skips removal for positions with no view, for example after release
		// cleared the list.
		if (pageViews != null && pageViews.size() > position) {
			container.removeView(pageViews.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (pageViews != null && pageViews.size() > position) {
			pageViews.get(position).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			pageViews.get(position).setBackgroundResource(backgroundResIds.get(position));
			container.addView(pageViews.get(position));
		}
		return pageViews.get(position);
	}

	/**
	 * 页面显示的图片
	 *
	 * @return
	 */
	public List<ImageView> getViews() {
		return pageViews;
	}

	public void release() {
		pageViews.clear();
		pageViews = null;
	}
}
