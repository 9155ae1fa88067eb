/*
 * Sends free-text feedback for the logged-in worker through FeedbackManager. The submit button
 * trims the input and stops with a toast if it is empty; otherwise it passes
 * AppConfig.nursingWorkerInfo and the text to submitFeedback. The manager answers through
 * onComplete, which thanks the user and closes the screen, or through onError, which shows the
 * message.
 */
package com.ralvalix.hugong.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.manager.FeedbackManager;
import com.ralvalix.hugong.manager.callback.RefreshView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;

public class FeekBackActivity extends Activity implements RefreshView {
    private LoadingDialog loadingDialog;
    private EditText contentInput;
    private FeedbackManager feedbackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feek_back);
        initPresenter();
        loadingDialog = new LoadingDialog(this);
        contentInput = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.slideInFromLeft(FeekBackActivity.this);
            }
        });

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                String content = contentInput.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showToast(FeekBackActivity.this, "没有填写内容，请先填写内容哦");
                    return;
                }
                feedbackPresenter.submitFeedback(AppConfig.nursingWorkerInfo, content);
            }
        });
    }

    private void initPresenter() {
        feedbackPresenter = new FeedbackManager(this);
        // setView makes this activity the RefreshView that receives onComplete, onError and the
        // loading calls.
        feedbackPresenter.setView(this);
    }

    @Override
    public void hideLoading() {
        loadingDialog.show("正在提交…");

    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();

    }

    @Override
    public void onComplete() {
        ToastUtils.showToast(FeekBackActivity.this, "提交成功，感谢您的意见反馈");
        // The screen closes only after a successful submit; on error the text stays for another
        // attempt.
        finish();
        AnimUtils.slideInFromLeft(this);
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearView undoes the setView made in initPresenter.
        if (feedbackPresenter != null) feedbackPresenter.clearView();
    }
}
