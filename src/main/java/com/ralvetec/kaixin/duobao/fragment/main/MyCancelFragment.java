/*
 * Inflates the logged-out panel and wires its two buttons. Login opens LoginActivity. Register
 * opens UserActivity, with the "frg" extra set to UserActivity.Register1.
 */
package com.ralvetec.kaixin.duobao.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.UserActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.yiyuangou.R;

/**
 * 我的
 * 登录页
 */
public class MyCancelFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_my_cancel, container, false);
    }

    /**
     * Shown in MyFragment's container while the user is logged out; MyFragment swaps it for
     * MyLoginFragment on UserService.Login.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_main_my_cancel_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent has no extras, so LoginActivity opens in its default state.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Register goes to UserActivity rather than LoginActivity, opening its first register step.
        view.findViewById(R.id.btn_main_my_cancel_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserActivity.class);
                // The "frg" extra tells UserActivity which of its screens to show first.
                // MyFragment and MyLoginFragment use the same key with MyActivity.
                intent.putExtra("frg", UserActivity.Register1);
                startActivity(intent);
            }
        });
    }

    /**
     * Only delegates to the superclass. The panel registers no listeners or callbacks, so there is
     * nothing to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
