/*
 * Confirmation dialog that shows one message with cancel and confirm buttons. The message can be
 * set before or after onCreate: it is stored and copied into the text view by initViews, or set
 * directly once that view exists. Each button dismisses the dialog and then calls the matching
 * PromptListener method if a listener is set.
 */
package com.ralvalix.hugong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;

public class PromptDialog extends Dialog {

    private PromptListener listener;
    private TextView promptView;
    /**
     * Starts empty so initViews has text to set even if setMessage is never called.
     */
    private String message = "";
    private Object tag;

    //构造方法
    public PromptDialog(Context context) {
        super(context, R.style.LsMyDialogStyle);//指定dialog样式
    }
    //重写oncreate方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views from this layout, so it must be set first.
        setContentView(R.layout.activity_dialog);
        initViews();
    }
    //初始化控件，监听
    private void initViews() {
        promptView = (TextView) findViewById(R.id.tv_prompt);
        promptView.setText(message);
        findViewById(R.id.tv_cancel).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();

                        if (null != listener)
                            listener.onCancel();
                    }
                });
        findViewById(R.id.tv_sure).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();

                        if (null != listener)
                            listener.onConfirm();
                    }
                });

    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    public void setMessage(@NonNull String message) {
        this.message = message;

        if (promptView != null) {
            promptView.setText(message);
        }
    }

    /**
     * Holds any object for the caller to read back with getTag; nothing in this dialog reads it.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public interface PromptListener {
        void onCancel();

        void onConfirm();
    }

}
