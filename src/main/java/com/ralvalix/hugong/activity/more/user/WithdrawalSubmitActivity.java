/*
 * Lets the worker request a withdrawal of a typed amount. Tapping submit only opens a confirmation
 * dialog. onConfirm then checks the amount, builds a fresh WithdrawalParams with the worker id and
 * amount, and calls presenter.submitWithdrawal. The outcome comes back through onWithdrawalResult,
 * which shows the message in an alert and closes the screen only on code 200. The list callback
 * onWithdrawalLoaded is left empty here.
 */
package com.ralvalix.hugong.activity.more.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.manager.presenter.WithdrawalPresenter;
import com.ralvalix.hugong.manager.callback.WithdrawalCallback;
import com.ralvalix.hugong.manager.entity.WithdrawalEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.WithdrawalParams;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.dialog.PromptDialog;

/**
 * 提现的Activity。
 */
public class WithdrawalSubmitActivity extends BaseActivity implements View.OnClickListener, WithdrawalCallback, PromptDialog.PromptListener {

    private PromptDialog confirmDialog;
    private EditText amountInput;
    /**
     * Of this presenter, only submitWithdrawal is used on this screen.
     */
    private WithdrawalPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 网络请求
        presenter = new WithdrawalPresenter();
        // 添加View层代理
        presenter.attachView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The dialog calls back onConfirm or onCancel on this activity.
        confirmDialog = new PromptDialog(this);
        confirmDialog.setMessage("是否提交提现申请吗？");
        confirmDialog.setListener(this);

        TextView backView = (TextView) findView(R.id.tv_back);
        backView.setText(R.string.cash_withdrawal_submit);
        backView.setOnClickListener(this);
        // 金额输入框
        amountInput = (EditText) findView(R.id.et_withdrawal_money);

        // 提交申请按钮
        findView(R.id.tv_crash_withdrawal_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.tv_crash_withdrawal_submit:
                // No request is sent here; the amount is read only after the user confirms.
                confirmDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
        String money = amountInput.getText().toString().trim();
        // The trimmed text is parsed with StringUtils.parseDoubleSafe before the range check.
        double sum = StringUtils.parseDoubleSafe(money);
        // Rejects anything at or below 0.001: "0.001" is refused and "0.01" is accepted.
        if (sum <= 0.001) {
            ToastUtils.showToast(this, "请输入大于0的金额且两位小数的金额");
            return;
        }
        // 构造请求参数
        WithdrawalParams params = buildWithdrawalParams(sum);
        // 网络请求
        presenter.submitWithdrawal(params);
    }

    /**
     * 构建提现Params
     */
    private WithdrawalParams buildWithdrawalParams(double sum) {
        // New params for each submission, so nothing carries over from earlier attempts.
        WithdrawalParams params = new WithdrawalParams();
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
        params.setDrawingsCost(sum);
        return params;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWithdrawalError(String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void onWithdrawalLoaded(WithdrawalEntity drawingsModel) {
    }

    @Override
    public void onWithdrawalResult(BaseEntity drawingsModel) {
        if (drawingsModel != null) {
            // Only code 200 closes the screen after the message is shown; other codes keep the
            // input so the user can try again.
            if (drawingsModel.getCode() == 200) {
                LoadingDialog.showAlert(this, drawingsModel.getMessage());
                exitActivity();
            } else {
                LoadingDialog.showAlert(this,drawingsModel.getMessage());
            }
        } else {
            // A null reply gets a generic failure alert.
            LoadingDialog.showAlert(this,"提现失败");
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wtihdrawal_submit;
    }
}
