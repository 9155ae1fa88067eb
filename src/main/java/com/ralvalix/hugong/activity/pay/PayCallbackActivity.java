/*
 * Shows the outcome of a payment that arrives as a serialized PayResult under the PAY_RESULT
 * extra. initData finds every view first and then calls buildPayInfoList. That method returns the
 * amount, count and method rows for the list, and it also switches the header to the success or
 * failure look, so the views must already exist when it runs. Both action buttons just close the
 * page.
 */
package com.ralvalix.hugong.activity.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.activity.pay.adapter.PayInfoAdapter;
import com.ralvalix.hugong.activity.pay.bean.PayResult;
import com.ralvalix.hugong.activity.pay.operate.paymethod.PayMethodLabels;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class PayCallbackActivity extends BaseActivity implements View.OnClickListener {

    private PayResult payResult;
    private LinearLayout otherPayLayout;
    private LinearLayout payOptLayout;
    private ImageView statusImage;
    private TextView statusText;
    private TextView tipsText;
    private TextView otherPayButton;
    private TextView readOrderButton;
    private PayInfoAdapter payInfoAdapter;
    private RecyclerView payInfoRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxpay_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The intent must carry a PayResult under this key; a missing extra leaves payResult null
        // and the calls below fail.
        payResult = (PayResult) getIntent().getSerializableExtra("PAY_RESULT");
        otherPayLayout = (LinearLayout) findView(R.id.ll_other_pay);
        payOptLayout = (LinearLayout) findView(R.id.ll_pay_opt);
        statusImage = (ImageView) findView(R.id.iv_pay_status);
        statusText = (TextView) findView(R.id.tv_pay_status);
        tipsText = (TextView) findView(R.id.tv_pay_tips);
        otherPayButton = (TextView) findView(R.id.tv_other_pay);
        otherPayButton.setOnClickListener(this);
        readOrderButton = (TextView) findView(R.id.tv_read_order);
        readOrderButton.setOnClickListener(this);
        payInfoAdapter = new PayInfoAdapter();
        // This runs only after all the views above are found, because buildPayInfoList also sets
        // the status image, texts and layout visibility.
        payInfoAdapter.setItems(buildPayInfoList(payResult.getPayWay()));
        payInfoRecycler = (RecyclerView) findView(R.id.rv_pay_info);
        payInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        payInfoRecycler.setAdapter(payInfoAdapter);
    }

    private List<ItemData> buildPayInfoList(int payWay) {
        List<ItemData> items = new ArrayList<>();
        String payWayString = PayMethodLabels.getPayTypeName(payWay);
        // The fee string is parsed to a double and formatted again, then given the yuan sign, so
        // the amount shown follows formatDouble's format rather than the raw text.
        items.add(new ItemData("支付金额", "￥" + StringUtils.formatDouble(StringUtils.parseDoubleSafe(payResult.getTotalFee()))));
        items.add(new ItemData("服务数量", "" + payResult.getServiceNum()));
        items.add(new ItemData("支付方式", payWayString));

        // The list builder also decides the header state here: the success flag picks which of the
        // two looks is drawn.
        if (payResult.isSuccess()) {
            showSuccessState();
        } else {
            showFailState();
        }
        return items;
    }

    private void showFailState() {
        statusImage.setImageResource(R.mipmap.ls_jkez_pay_fail);
        statusText.setText(R.string.ls_fail_pay);
        // Failure shows the other-payment row and hides the order options; success does the
        // reverse.
        otherPayLayout.setVisibility(View.VISIBLE);
        payOptLayout.setVisibility(View.GONE);
        // A null description falls back to a fixed placeholder, so the tips line is always set.
        tipsText.setText(payResult.getDesc() == null ? "payResult's desc is null" : payResult.getDesc());
    }

    private void showSuccessState() {
        statusImage.setImageResource(R.mipmap.ls_jkez_pay_success);
        statusText.setText(R.string.ls_success_pay);
        otherPayLayout.setVisibility(View.GONE);
        payOptLayout.setVisibility(View.VISIBLE);
        tipsText.setText("订单支付成功");
    }

    @Override
    public void onClick(View view) {
        // Both buttons only close this page; any other view id is ignored.
        switch (view.getId()) {
            case R.id.tv_other_pay:
                exitActivity();
                break;
            case R.id.tv_read_order:
                exitActivity();
                break;
        }

    }
}
