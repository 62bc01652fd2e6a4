/*
 * Shows a fixed loading layout and nothing else; the host puts it in a state container while the
 * first data is on its way.
 */
package com.ralvetec.kaixin.duobao.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.yiyuangou.R;

/**
 * 加载中：在数据到达之前占住容器，由宿主替换掉
 */
public class LoadingFragment extends BaseFragment {

	public LoadingFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment manager attaches the returned view itself, so attachToRoot stays false.
		return inflater.inflate(R.layout.fragment_common_loading, container, false);
	}
}
