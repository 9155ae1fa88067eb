/*
 * Shows the worker's income and balance and links to the withdrawal record and withdrawal request
 * screens. initListeners creates and attaches an IncomePresenter, and onResume requests income
 * through it. Fresh figures are therefore loaded each time the screen returns to the foreground,
 * for example after a withdrawal screen closes. This relies on initListeners having run before the
 * first onResume. onIncomeLoaded shows the income cost in moneyView and the balance in
 * lessMoneyView.
 */
package com.ralvalix.hugong.activity.more.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.manager.presenter.IncomePresenter;
import com.ralvalix.hugong.manager.callback.IncomeCallback;
import com.ralvalix.hugong.manager.entity.IncomeEntity;
import com.ralvalix.hugong.manager.params.IncomeParams;
import com.ralvalix.hugong.utils.ToastUtils;

/**
 * 收益
 */
public class UserIncomeActivity extends BaseActivity implements View.OnClickListener, IncomeCallback{

    private TextView moneyView, lessMoneyView;
    private IncomePresenter incomeManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_income;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        incomeManager.loadIncome(createIncomeParams());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        incomeManager = new IncomePresenter();
        incomeManager.attachView(this);
    }

    private IncomeParams createIncomeParams() {
        IncomeParams params = new IncomeParams();
        // Only the worker id is set; it is read from AppConfig.nursingWorkerInfo, which must be
        // filled by the time the screen resumes.
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getWorkerId());
        return params;
    }

    @Override
    protected void initData() {
        super.initData();

        moneyView = (TextView) findView(R.id.tv_my_money);
        lessMoneyView = (TextView) findView(R.id.tv_less_money);

        findView(R.id.rl_withdrawal_record).setOnClickListener(this);
        findView(R.id.tv_cash_withdrawal).setOnClickListener(this);

        TextView textView = (TextView) findView(R.id.tv_back);
        textView.setText(R.string.my_total_money);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.rl_withdrawal_record: //提现记录
                startActivityWithAnim(WithdrawalRecordActivity.class);
                break;
            case R.id.tv_cash_withdrawal:   //提现申请
                startActivityWithAnim(WithdrawalSubmitActivity.class);
                break;
        }

    }

    @Override
    public void onIncomeLoaded(IncomeEntity entity) {
        // Defaults used when nothing usable comes back: a null entity, a 200 without info, or any
        // code other than 200, 600 and 601.
        String inComeString = "0.0";
        String moneyString = "0";
        if (entity != null) {
            // 600 means there is no income record; the zeros set here are set again by the
            // assignments at the end.
            if (entity.getCode() == 600) {
                ToastUtils.showToast(this, "当前用户不存在收益信息");
                moneyView.setText("0.0");
                lessMoneyView.setText("0");
            } else if (entity.getCode() == 601) {
                ToastUtils.showToast(this, "获取收益信息参数错误");
                moneyView.setText(R.string.ls_no_data);
                lessMoneyView.setText(R.string.ls_no_data);
                // Returns early so the no-data text is not replaced by the defaults below.
                return;
            } else {
                if (entity.getCode() == 200) {
                    if (entity.getInfo() != null) {
                        // Income cost goes to moneyView and the balance goes to lessMoneyView,
                        // both turned into text by string concatenation.
                        inComeString = entity.getInfo().getIncomeCost() + "";
                        moneyString = entity.getInfo().getBalance() + "";
                    }
                } else {
                    ToastUtils.showToast(this, "获取收益信息失败");
                }
            }
        }else{
            ToastUtils.showToast(this, "获取收益信息失败");
        }
        moneyView.setText(inComeString);
        lessMoneyView.setText(moneyString);
    }

    @Override
    public void onIncomeError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initListeners.
        incomeManager.detachView();
    }
}
