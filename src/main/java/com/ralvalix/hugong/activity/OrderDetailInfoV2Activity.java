package com.ralvalix.hugong.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.fragment.orderform.OrderDetailInfoFragment;

/**
 * 工单详情页面，内容由OrderDetailInfoFragment展示
 */
public class OrderDetailInfoV2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * fl_order_detail_info must be in the content view by the time showDetailFragment runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDetailFragment();
    }

    private void showDetailFragment() {
        OrderDetailInfoFragment fragment = new OrderDetailInfoFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Uses replace, so the container never holds more than one detail fragment.
        transaction.replace(R.id.fl_order_detail_info, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_info_v2;
    }

    @Override
    protected void initData() {
        findView(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            default:
                break;
        }
    }
}
