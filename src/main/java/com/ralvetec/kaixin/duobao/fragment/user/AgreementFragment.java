/*
 * Shows the user service agreement; the page does nothing beyond inflating its layout.
 */
package com.ralvetec.kaixin.duobao.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.yiyuangou.R;

/**
 * 用户服务协议：协议文字在应用的资源里（user_agreement_text）
 */
public class AgreementFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_agreement, container, false);
    }
}
