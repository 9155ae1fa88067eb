/*
 * Shows the current worker's account details in a list and opens the password-change screen from a
 * fixed row. The view is inflated and the adapter is built and bound before
 * AppConfig.nursingWorkerInfo is handed to the adapter, because loading writes into that adapter.
 */
package com.ralvalix.hugong.fragment.usercenter;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.more.ChangePsdActivity;
import com.ralvalix.hugong.fragment.adapter.AccountInfoAdapter;
import com.ralvalix.hugong.utils.AnimUtils;

public class AccountInfoFragment extends Fragment {
    private ListView listView;
    private AccountInfoAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_info, null);
        initViews(root);
        loadAccountInfo();
        return root;
    }

    private void initViews(View root) {
        adapter = new AccountInfoAdapter(getActivity());
        listView = (ListView) root.findViewById(R.id.account_info_list);
        listView.setAdapter(adapter);

        root.findViewById(R.id.rl_change_psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePsdActivity.class);
                startActivity(intent);
                AnimUtils.slideInFromRight(getActivity());
            }
        });
    }

    private void loadAccountInfo() {
        // Reads the shared static worker info only at view creation, so later changes to it show
        // only when the view is created again.
        adapter.setUserInfo(AppConfig.nursingWorkerInfo);
    }
}
