/*
 * Supplies ViewPager pages from a list of fragments; page n is list element n.
 */
package com.ralvetec.kaixin.duobao.fragment.zone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页：ViewPager 的各页就是 setList 给出的 Fragment，按给出的顺序
 */
public class IndexAdapter extends FragmentPagerAdapter {

	private List<Fragment> list = new ArrayList<Fragment>();

	public IndexAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setList(List<Fragment> list) {
		// The caller's list is held, not copied, and replaces the empty default, so getCount is 0
		// until this is called.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
