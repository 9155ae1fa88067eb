/*
 * A row of three image slots for an order result, each with a delete overlay and an add label.
 * Slots are filled either by setImages with local bitmaps or by loadImages with the network paths
 * of the OrderData given to setOrderData. Both go through updateSlots, which fills slots from
 * index 0 and leaves the rest as clickable add slots. Clicks on slots and overlays become list
 * indices passed to the add and delete listeners.
 */
package com.ralvalix.hugong.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrderResultLayout extends LinearLayout implements View.OnClickListener {

	private String className = getClass().getSimpleName();

	/**
	 * Index 0 holds image3, 1 holds image2 and 2 holds image1; deleteLayouts and addTexts use the
	 * same reversed order, so index i names the same slot in all three lists.
	 */
	private List<ImageView> imageViews;
	private List<FrameLayout> deleteLayouts;
	private List<TextView> addTexts;
	private OnAddImageListener addListener;
	private OnDeleteImageListener deleteListener;
	private OrderData orderData;

	public OrderResultLayout(Context context) {
		super(context);
		this.imageViews = new ArrayList<>();
		this.deleteLayouts = new ArrayList<>();
		this.addTexts = new ArrayList<>();
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_order_result, null);
		addView(layout);
		ImageView image3 = (ImageView) findViewById(R.id.image3);
		imageViews.add(image3);
		ImageView image2 = (ImageView) findViewById(R.id.image2);
		imageViews.add(image2);
		ImageView image1 = (ImageView) findViewById(R.id.image1);
		imageViews.add(image1);
		FrameLayout deleteLayout3 = (FrameLayout) findViewById(R.id.fl_delete_3);
		deleteLayouts.add(deleteLayout3);
		FrameLayout deleteLayout2 = (FrameLayout) findViewById(R.id.fl_delete_2);
		deleteLayouts.add(deleteLayout2);
		FrameLayout deleteLayout1 = (FrameLayout) findViewById(R.id.fl_delete_1);
		deleteLayouts.add(deleteLayout1);
		addTexts.add((TextView) findViewById(R.id.tv_add_3));
		addTexts.add((TextView) findViewById(R.id.tv_add_2));
		addTexts.add((TextView) findViewById(R.id.tv_add_1));

		for (ImageView imageView : imageViews) {
			imageView.setOnClickListener(this);
		}
		for (FrameLayout deleteLayout : deleteLayouts) {
			deleteLayout.setOnClickListener(this);
			deleteLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Expects a non-null list. Only sizes 1 to 3 set bitmaps; with more, updateSlots matches no
	 * case and only the add labels are refreshed.
	 */
	public void setImages(List<Bitmap> bitmaps) {
		if (bitmaps.isEmpty()) {
			updateSlots(0);
			return;
		}
		updateSlots(bitmaps.size());
		if (bitmaps.size() == 1) {
			imageViews.get(0).setImageBitmap(bitmaps.get(0));
		} else if (bitmaps.size() == 2) {
			imageViews.get(0).setImageBitmap(bitmaps.get(0));
			imageViews.get(1).setImageBitmap(bitmaps.get(1));
		} else if (bitmaps.size() == 3) {
			imageViews.get(0).setImageBitmap(bitmaps.get(0));
			imageViews.get(1).setImageBitmap(bitmaps.get(1));
			imageViews.get(2).setImageBitmap(bitmaps.get(2));
		}
	}

	/**
	 * 根据位图数量更新图形槽位
	 */
	private void updateSlots(int count) {
		// Filled slots keep their current image, become non-clickable and show their delete
		// overlay; empty slots get the add icon and stay clickable. For count 2, slots 0 and 1
		// lose clickability and show overlays, while slot 2 shows the add icon.
		if (count == 0) {
			imageViews.get(0).setImageResource(R.mipmap.ls_add);
			imageViews.get(0).setClickable(true);
			imageViews.get(1).setImageResource(R.mipmap.ls_add);
			imageViews.get(1).setClickable(true);
			imageViews.get(2).setImageResource(R.mipmap.ls_add);
			imageViews.get(2).setClickable(true);
			deleteLayouts.get(0).setVisibility(INVISIBLE);
			deleteLayouts.get(1).setVisibility(INVISIBLE);
			deleteLayouts.get(2).setVisibility(INVISIBLE);
		} else if (count == 1) {
			imageViews.get(0).setClickable(false);
			imageViews.get(1).setImageResource(R.mipmap.ls_add);
			imageViews.get(1).setClickable(true);
			imageViews.get(2).setImageResource(R.mipmap.ls_add);
			imageViews.get(2).setClickable(true);
			deleteLayouts.get(0).setVisibility(VISIBLE);
			deleteLayouts.get(1).setVisibility(INVISIBLE);
			deleteLayouts.get(2).setVisibility(INVISIBLE);
		} else if (count == 2) {
			imageViews.get(2).setImageResource(R.mipmap.ls_add);
			imageViews.get(2).setClickable(true);
			imageViews.get(0).setClickable(false);
			imageViews.get(1).setClickable(false);
			deleteLayouts.get(0).setVisibility(VISIBLE);
			deleteLayouts.get(1).setVisibility(VISIBLE);
			deleteLayouts.get(2).setVisibility(INVISIBLE);
		} else if (count == 3) {
			imageViews.get(0).setClickable(false);
			imageViews.get(1).setClickable(false);
			imageViews.get(2).setClickable(false);
			deleteLayouts.get(0).setVisibility(VISIBLE);
			deleteLayouts.get(1).setVisibility(VISIBLE);
			deleteLayouts.get(2).setVisibility(VISIBLE);
		}
		updateAddTexts();
	}

	/**
	 * 可点击添加的槽位显示“添加”
	 */
	private void updateAddTexts() {
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView imageView = imageViews.get(i);
			// A label shows only for a slot that is both visible and clickable; after
			// updateSlots(1), labels show on slots 1 and 2.
			addTexts.get(i).setVisibility(imageView.getVisibility() == VISIBLE && imageView.isClickable() ? VISIBLE : GONE);
		}
	}

	/**
	 * 加载已有网络图片
	 */
	public void loadImages() {
		List<String> paths = orderData.getOrderInfoResultNetPaths();
		// A null list and an empty list both reset every slot to its add state.
		if (paths == null) {
			updateSlots(0);
			return;
		}
		if (orderData.getOrderInfoResultNetPaths().isEmpty()) {
			updateSlots(0);
			return;
		}
		updateSlots(orderData.getOrderInfoResultNetPaths().size());
		for (int i = 0; i < orderData.getOrderInfoResultNetPaths().size(); i++) {
			String path = orderData.getOrderInfoResultNetPaths().get(i);
			Logger.log(className, "显示==》" + path);
			ImageView imageView = imageViews.get(i);
			// Glide keeps its request in the view's tag and into() rejects a view tagged
			// elsewhere, so the tag is cleared first.
			imageView.setTag(null);
			// Decodes at 50×50 pixels and shows a 0.4-scale thumbnail first.
			Glide.with(getContext())
					.load(path)
					.centerCrop()
					.thumbnail(0.4f)
					.placeholder(R.mipmap.ls_pic_loading)
					.error(R.mipmap.ls_pic_error)
					.override(50, 50)
					.into(imageView);
		}
	}

	public void setOnClickAddImageListener(OnAddImageListener listener) {
		this.addListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Overlays map to indices the same way slots do: fl_delete_3 is 0, fl_delete_2 is 1 and
		// fl_delete_1 is 2. The path at that index goes into the view's tag. If the list is too
		// short, index stays -1 but the listener is still called; with two paths, tapping
		// fl_delete_1 reports -1. Without OrderData or paths, the click is dropped.
		if (v.getId() == R.id.fl_delete_1 || v.getId() == R.id.fl_delete_2 || v.getId() == R.id.fl_delete_3) {
			if (orderData == null) return;
			if (orderData.getOrderInfoResultNetPaths() == null) return;
			if (orderData.getOrderInfoResultNetPaths().isEmpty()) return;
			int index = -1;
			List<String> list = orderData.getOrderInfoResultNetPaths();
			if (R.id.fl_delete_3 == v.getId()) {
				if (list.size() > 0) {
					v.setTag(list.get(0));
					index = 0;
				}
			} else if (R.id.fl_delete_2 == v.getId()) {
				if (list.size() > 1) {
					v.setTag(list.get(1));
					index = 1;
				}
			} else if (R.id.fl_delete_1 == v.getId()) {
				if (list.size() > 2) {
					v.setTag(list.get(2));
					index = 2;
				}
			}
			if (deleteListener != null) deleteListener.onDelete(v, index);
		}

		// Each slot reports its list index. Slots made non-clickable by updateSlots do not receive
		// clicks, so in practice only add slots report.
		if (v.getId() == R.id.image1 || v.getId() == R.id.image2 || v.getId() == R.id.image3) {
			if (v.getId() == R.id.image3) {
				if (addListener != null) addListener.onAddClick(v, 0);
			} else if (v.getId() == R.id.image2) {
				if (addListener != null) addListener.onAddClick(v, 1);
			} else if (v.getId() == R.id.image1) {
				if (addListener != null) addListener.onAddClick(v, 2);
			}
		}
	}

	public void setOnDeleteImageListener(OnDeleteImageListener listener) {
		this.deleteListener = listener;
	}

	public void setOrderData(OrderData orderData) {
		this.orderData = orderData;
	}

	/**
	 * Applies one visibility to every slot and overlay, overriding the overlay state set by
	 * updateSlots, then refreshes the labels.
	 */
	public void setImageViewVisibility(int visibility) {
		for (ImageView imageView : imageViews) {
			imageView.setVisibility(visibility);
		}
		for (FrameLayout layout : deleteLayouts) {
			layout.setOnClickListener(this);
			layout.setVisibility(visibility);
		}
		updateAddTexts();
	}

	public interface OnAddImageListener {
		void onAddClick(View v, int index);
	}

	public interface OnDeleteImageListener {
		void onDelete(View v, int index);
	}

}
