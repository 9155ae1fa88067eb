package com.ralvalix.hugong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.common.PreferenceCache;
import com.ralvalix.hugong.adapter.PointToPagerAdapter;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指引页面
 */
public class PointToActivity extends Activity implements View.OnClickListener {

    private PointToPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_to);
        // When the list is empty, no page gets the click listener that leaves the guide.
        List<Integer> resId = new ArrayList<Integer>();
        pagerAdapter = new PointToPagerAdapter(this, resId);
        // The listener goes on the last page only if the adapter has built at least that many
        // views.
        if (null != pagerAdapter.getViews() && !resId.isEmpty()
                && pagerAdapter.getViews().size() > resId.size() - 1)
            ((ImageView) pagerAdapter.getViews().get(resId.size() - 1))
                    .setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_point);
        viewPager.setAdapter(pagerAdapter);
        // 已经指引过
        PreferenceCache preferenceCache = new PreferenceCache(this);
        // The preference file and the key are both the class's simple name. The guide is marked as
        // seen as soon as it opens, not when it is finished.
        preferenceCache.open(getClass().getSimpleName());
        preferenceCache.putBoolean(getClass().getSimpleName(), true);
        preferenceCache.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch calls finish so that Back does not return to the guide.
        if (AppSettings.isLoggedIn(this)) {
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            finish();
            AnimUtils.slideInFromRight(this);
        } else {
            Intent in = new Intent(this, LoginActivity.class);
            startActivity(in);
            finish();
            AnimUtils.slideInFromRight(this);
        }
    }
}
