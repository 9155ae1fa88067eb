/*
 * Dialog with a year wheel and a month wheel that reports the choice to a DatePickerListener.
 * initViews, run from onCreate, fills the lists with year strings 2018 to 2118 and month strings 1
 * to 12, hands them to the wheel adapters, and adds listeners that enlarge the centred entry and
 * store its number in year or month. Cancel and sure both dismiss the dialog first and then call
 * the listener if one is set; sure passes the stored year and month.
 */
package com.ralvalix.hugong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.widget.dialog.adapter.MonthWheelAdapter;
import com.ralvalix.hugong.widget.dialog.adapter.YearWheelAdapter;
import com.ralvalix.hugong.widget.wheel.OnWheelChangedListener;
import com.ralvalix.hugong.widget.wheel.OnWheelScrollListener;
import com.ralvalix.hugong.widget.wheel.WheelView;
import com.ralvalix.hugong.widget.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DatePickerDialog extends Dialog {

    private DatePickerListener listener;

    private Context context;// 上下文环境
    private TextView titleView;
    private WheelView yearWheel;// 年份滚轮
    private WheelView monthWheel;// 月份滚轮
    private List<String> years;// 年份数组
    private List<String> months;// 月份数组
    private YearWheelAdapter yearAdapter;// 年份适配器
    private MonthWheelAdapter monthAdapter;// 月份适配器
    // 默认的年月
    private int year = 2018;
    private int month = 1;

    /**
     * Applied when the views are built; setTitle can change it before or after that.
     */
    private String title = "日期";

    // 构造方法
    public DatePickerDialog(Context context) {
        super(context, R.style.LsMyDialogStyle);// 指定dialog样式
        this.context = context;
    }

    // 重写oncreate方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up in initViews exists only once this layout is set, so the order
        // matters.
        setContentView(R.layout.activity_change_date_dialog);
        initViews();
    }

    // 初始化控件，监听
    protected void initViews() {
        this.findViewById(R.id.rl_cancel).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (null != listener)
                            listener.onCancel();

                    }
                });
        this.findViewById(R.id.rl_sure).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Sends the last stored values, which stay 2018 and 1 if neither wheel has
                        // recorded a choice.
                        if (null != listener)
                            listener.onSure(year, month);
                    }
                });
        yearWheel = ((WheelView) findViewById(R.id.wv_year));
        monthWheel = ((WheelView) findViewById(R.id.wv_month));
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        years = new ArrayList<>();
        months = new ArrayList<>();
        // 初始化数组值
        initYears();
        initMonths();

        // Both adapters read the lists filled just above, so the entry at index i is years.get(i)
        // or months.get(i).
        yearAdapter = new YearWheelAdapter(context, years, 2018, 20, 18);
        yearAdapter.setTextColor(ColorConfig.black);
        monthAdapter = new MonthWheelAdapter(context, months, 1, 20, 18);
        monthAdapter.setTextColor(ColorConfig.black);

        yearWheel.setVisibleItems(1);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(2018);
        // 设置项选中的时候展示被选择的项为选中状态并记录选择的值
        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) yearAdapter.getItemText(wheel
                        .getCurrentItem());
                highlightSelected(currentText, yearAdapter);
                // Year is recorded on every change; entries are digit strings such as "2018", so
                // parseInt succeeds.
                year = Integer.parseInt(currentText);
            }
        });
        // 设置滚动的时候自动选中中间的项
        yearWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) yearAdapter.getItemText(wheel
                        .getCurrentItem());
                highlightSelected(currentText, yearAdapter);
            }
        });

        monthWheel.setVisibleItems(1);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(0);
        // 设置项选中的时候展示被选择的项为选中状态
        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) monthAdapter.getItemText(wheel
                        .getCurrentItem());
                // Unlike the year wheel, a change here only restyles entries; month is recorded
                // once scrolling finishes.
                highlightSelected(currentText, monthAdapter);
            }
        });

        // 设置滚动的时候自动选中中间的项并记录选择的值
        monthWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) monthAdapter.getItemText(wheel
                        .getCurrentItem());
                highlightSelected(currentText, monthAdapter);
                // Index 0 holds "1", so the stored month runs from 1 to 12, with index 11 giving
                // 12.
                month = Integer.parseInt(currentText);
            }
        });

    }

    // 初始化月份数组
    private void initMonths() {
        for (int i = 0; i < 12; i++) {
            months.add("" + (i + 1));
        }
    }

    // 初始化年份数组（从2018年起共101年）
    private void initYears() {
        // i runs from 0 to 100 inclusive, giving 101 entries: i = 0 yields "2018" and i = 100
        // yields "2118".
        for (int i = 0; i <= 100; i++) {
            years.add("" + (i + 2018));
        }
    }

    /**
     * Overloads Dialog's setTitle for String; before onCreate titleView is null, so the text is
     * only stored and applied later in initViews.
     */
    public void setTitle(@NonNull String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public interface DatePickerListener {
        void onCancel();

        void onSure(int year, int month);
    }

    /**
     * Matches by displayed text, so each entry whose text equals currentText gets size 20 and the
     * rest size 16, all in the same colour; each entry must be a TextView.
     */
    private void highlightSelected(String currentText, AbstractWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTextViews();
        for (int i = 0, size = arrayList.size(); i < size; i++)
        {
            TextView currentTv = (TextView) arrayList.get(i);
            String currentTvText = currentTv.getText().toString();
            if (currentText.equals(currentTvText)) {// 选中的项
                currentTv.setTextSize(20);
                currentTv.setTextColor(ColorConfig.black);
            } else {// 未选中的项
                currentTv.setTextSize(16);
                currentTv.setTextColor(ColorConfig.black);
            }
        }
    }

    /**
     * Last recorded values: year follows every wheel change, while month changes only when
     * scrolling stops.
     */
    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
