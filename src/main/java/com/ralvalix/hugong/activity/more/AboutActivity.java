package com.ralvalix.hugong.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.DateUtils;

import java.lang.ref.WeakReference;

public class AboutActivity extends Activity {
    private WeakReference<RelativeLayout> layoutRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        RelativeLayout layout = findViewById(R.id.rl_about);
        // Held weakly so this field does not keep the view alive; onDestroy uses it only to drop
        // the background.
        layoutRef = new WeakReference<RelativeLayout>(layout);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.slideInFromLeft(AboutActivity.this);
            }
        });
        ((TextView) findViewById(R.id.tv_company)).setText("Copyright@" + DateUtils.formatNow("yyyy")
                + " " + AppConfig.customer.getWorkUnit() + " 版权所有");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layoutRef != null && layoutRef.get() != null) {
            // Dropping the background lets its drawable go with the activity; the checks skip this
            // when the reference was never set or the view is already collected.
            layoutRef.get().setBackground(null);
            layoutRef.clear();
        }
    }
}
