/*
 * Shows the account screen. It sets the back label to the my_account string, makes that label
 * close the activity, and puts a new AccountInfoFragment into the fl_user_account container to
 * supply the content.
 */
package com.ralvalix.hugong.activity.more.user;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.fragment.usercenter.AccountInfoFragment;

public class UserAccountActivity extends BaseActivity implements View.OnClickListener{


    private AccountInfoFragment accountInfoFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        TextView textView = (TextView) findView(R.id.tv_back);
        textView.setText(R.string.my_account);
        textView.setOnClickListener(this);

        accountInfoFragment = new AccountInfoFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // replace removes any fragment already in fl_user_account, so a repeat of initData swaps
        // the fragment rather than stacking it.
        fragmentTransaction.replace(R.id.fl_user_account, accountInfoFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        // The back label is the only view wired to this listener, so other ids do nothing.
        switch (view.getId()){
            case R.id.tv_back:
                exitActivity();
                break;
        }

    }
}
