/*
 * Pops up a year-and-month picker with two five-row wheels: years 2019 to 2099 and months 1 to 12,
 * both starting on the current date. Each wheel's change listener copies the centered item into
 * selectedYear or selectedMonth as a string. Tapping the confirm view dismisses the popup and
 * passes those two strings to the registered listener, while cancel only dismisses. The popup
 * spans the full screen width and a third of the height below the status bar.
 */
package com.ralvalix.hugong.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.utils.DeviceUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.widget.bean.PopWindowSize;
import com.ralvalix.hugong.widget.wheel.OnWheelChangedListener;
import com.ralvalix.hugong.widget.wheel.OnWheelScrollListener;
import com.ralvalix.hugong.widget.wheel.WheelView;
import com.ralvalix.hugong.widget.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class DateSelectWindow extends BasePopupWindow implements View.OnClickListener {
	
	/**
	 * These initializers run after the base constructor has already inflated the layout, and
	 * before initViews, which reads currentYear and currentMonth.
	 */
	private int currentYear = getCurrentYear();
	private int currentMonth = getCurrentMonth();
	/**
	 * Until a wheel moves, the confirmed values are the current year and month as text, such as
	 * "5" for May.
	 */
	private String selectedYear = "" + getCurrentYear();
	private String selectedMonth = "" + getCurrentMonth();
	private int textSize = 24;
	private TextView sureView;
	private TextView cancelView;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private ArrayList<String> years = new ArrayList<String>();
	private ArrayList<String> months = new ArrayList<String>();
	private DateWheelAdapter yearAdapter;
	private DateWheelAdapter monthAdapter;
	private OnDateSelectListener listener;


	public DateSelectWindow(Context context) {
		super(context);
		initViews(contentView);
	}
	
	public int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	public int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December,
		// matching the month wheel's labels.
		return calendar.get(Calendar.MONTH) + 1;
	}

	private void initViews(View view) {
		sureView = (TextView) view.findViewById(R.id.tv_sure);
		sureView.setOnClickListener(this);
		cancelView = (TextView) view.findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);
		yearWheel = (WheelView) view.findViewById(R.id.wv_year);
		monthWheel = (WheelView) view.findViewById(R.id.wv_month);
		fillYears();
		// The same index is the adapter's starting item and the wheel's current item, so the
		// current year is centered when the popup opens.
		int yearIndex = getYearIndex(currentYear);
		yearAdapter = new DateWheelAdapter(context, years, 
				yearIndex, textSize, textSize);
		yearWheel.setVisibleItems(5);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);
		fillMonths();
		int monthIndex = getMonthIndex(currentMonth);
		monthAdapter = new DateWheelAdapter(context, months, 
				monthIndex, textSize, textSize);
		monthWheel.setVisibleItems(5);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheelView, int oldValue, int newValue) {
				// Reads the label at the wheel's current item rather than using newValue; the text
				// is stored as-is and later handed to the listener.
				String item = (String) yearAdapter.getItemText(wheelView.getCurrentItem());
				selectedYear = item;
				highlightItem(item, yearAdapter);
			}
		});
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String item = (String) yearAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(item, yearAdapter);
			}
		});
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheelView, int oldValue, int newValue) {
				String item = (String) monthAdapter.getItemText(wheelView.getCurrentItem());
				selectedMonth = item;
				highlightItem(item, monthAdapter);
			}
		});
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String item = (String) monthAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(item, monthAdapter);
			}
		});
	}
	
	public void highlightItem(String currentItem, DateWheelAdapter adapter) {
		// Only the item views the adapter has built so far are visited, matched to the selection
		// by their text.
		ArrayList<View> arrayList = adapter.getTextViews();
		int n = arrayList.size();
		for (int i = 0; i < n; i++) {
			final TextView view = (TextView) arrayList.get(i);
			if (currentItem.equals(view.getText().toString())) {
				view.setTextSize(textSize); 
			} else {
				view.setTextSize(textSize);
			}
		}
	}
	
	public void fillYears() {
		for (int i=2019; i<=2099; i++) {
			years.add(i + "");
		}
	}
	
	public void fillMonths() {
		// Clearing first keeps the list at exactly 12 entries if this is called again.
		months.clear();
		for (int i=1; i<=12; i++) {
			months.add(i + "");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_date_select;
	}

	@Override
	protected PopWindowSize getPopWindowSize() {
		int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		String res = dm.widthPixels + "*" + dm.heightPixels;
		Logger.log(tag, "res " + res);
		// Example: a 1080x1920 display with a 60-pixel status bar gives H = 1860, and H * 1/3
		// multiplies before the integer division, giving a 1080x620 popup.
		int H = dm.heightPixels - statusBarHeight;
		int W = dm.widthPixels;
		return new PopWindowSize(W, H *1/3);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			popupWindow.dismiss();
		} else if (id == R.id.tv_sure) {
			// The listener gets the strings stored by the wheel change listeners, or the initial
			// current year and month if no wheel moved.
			popupWindow.dismiss();
			if (listener != null) {
				listener.onDateSelected(selectedYear, selectedMonth);
			}
		}
	}
	
	public void setListener(OnDateSelectListener listener) {
		this.listener = listener;
	}
	
	public static interface OnDateSelectListener {
		void onDateSelected(String year, String month);
	}
	
	private class DateWheelAdapter extends AbstractWheelAdapter {

		ArrayList<String> items;

		protected DateWheelAdapter(Context context, ArrayList<String> items, 
				int current, int selectedSize, int normalSize) {
			super(context, R.layout.ls_item_wheel_value, 0,
					current, selectedSize, normalSize);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index) + "";
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
		
		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}
		
	}

	public int getYearIndex(int year) {
		int index = 0;
		// Counts from 2019 up to the year: 2021 gives 2, matching its position in years. A year
		// outside 2019 to 2099 never breaks, so the result is 81.
		for (int i=2019; i<=2099; i++) {
			if (i == year) {
				break;
			}
			index++;
		}
		return index;
	}
	
	public int getMonthIndex(int month) {
		int index = 0;
		// Same counting as getYearIndex: month 5 gives index 4, and a month outside 1 to 12 gives
		// 12.
		for (int i=1; i<=12; i++) {
			if (month == i) {
				break;
			}
			index ++;
		}
		return index;
	}
}
