package com.ralvalix.hugong.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.adapter.SettingsAdapter;
import com.ralvalix.hugong.bean.SdkInfo;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他设置：意见反馈、检查更新、关于我们
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Indexed by list position, so this order must match the rows built in onResume.
     */
    private final Class<?>[] pages = {FeekBackActivity.class, CheckNewVersionActivity.class, AboutActivity.class};
    /**
     * The adapter gets this same list, and the list is rebuilt in place.
     */
    private List<SdkInfo> items = new ArrayList<>();
    private SettingsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        TextView backView = (TextView) findView(R.id.tv_back);
        backView.setText("其他设置");
        backView.setOnClickListener(this);
        adapter = new SettingsAdapter(this);
        adapter.setItems(items);
        ListView listView = (ListView) findView(R.id.lv_setting);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the red dot and version reflect changes made on the pages
        // opened from here.
        items.clear();
        items.add(new SdkInfo("意见反馈", 0, null, false));
        // 用户暂不更新时显示红点
        items.add(new SdkInfo("检查更新", 6, DeviceUtils.getVersionName(this), AppSettings.isUpdateRequired(this)));
        items.add(new SdkInfo("关于我们", 0, null, false));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            exitActivity();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes pages directly. A row with no matching page would throw
        // ArrayIndexOutOfBoundsException.
        startActivityWithAnim(new Intent(this, pages[position]));
    }
}
