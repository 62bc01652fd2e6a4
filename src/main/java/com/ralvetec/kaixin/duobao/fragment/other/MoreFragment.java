/*
 * Builds the More page. A NavigationFragment child, titled from resources, goes into the nav
 * container, and the version label shows the app's version name from AppUtils.
 */
package com.ralvetec.kaixin.duobao.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.util.AppUtils;
import com.ralvetec.yiyuangou.R;

/**
 * 更多：玩法说明和当前版本（首页标题栏右边的图标打开）
 */
public class MoreFragment extends BaseFragment {

	/**
	 * The framework needs this empty public constructor to recreate the fragment.
	 */
	public MoreFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_other_more, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A new NavigationFragment is made each time the view is built, and its title is set
		// before addFragment places it into fly_other_more_nav.
		NavigationFragment navigationFragment = new NavigationFragment();
		navigationFragment.setTitle(getResources().getString(R.string.other_more_title));
		addFragment(R.id.fly_other_more_nav, navigationFragment);
		((TextView) view.findViewById(R.id.tv_other_more_version))
				.setText(getResources().getString(R.string.other_more_version, AppUtils.getVersionName(getContext())));
	}
}
