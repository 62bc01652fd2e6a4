/*
 * Shows a fixed "no data" layout and holds no state; the host swaps it into the container that
 * covers an empty list.
 */
package com.ralvetec.kaixin.duobao.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.yiyuangou.R;

/**
 * 没有数据：列表为空时宿主放入容器
 */
public class NoDataFragment extends BaseFragment {

	public NoDataFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container.
		return inflater.inflate(R.layout.fragment_common_nodata, container, false);
	}
}
