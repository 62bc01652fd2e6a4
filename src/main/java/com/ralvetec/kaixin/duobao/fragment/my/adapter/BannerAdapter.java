/*
 * Serves a list of ImageViews to a ViewPager as an endless strip, reusing the same views for many
 * page positions.
 */
package com.ralvetec.kaixin.duobao.fragment.my.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 无限轮播的banner：第position页显示第position % size张图片
 */
public class BannerAdapter extends PagerAdapter {

	private List<ImageView> list;

	public BannerAdapter(List<ImageView> list) {
		this.list = list;
	}

	public void changeData(List<ImageView> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list gives no pages. Otherwise the count is Integer.MAX_VALUE, so the pager can
		// keep moving practically without end. With 3 images, page 7 shows image 1.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = list.get(position % list.size());
		// 图片少于缓存的页数时，同一张图片要从旧的位置移过来
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A view still in the list may already be shown at another position, so it is removed only
		// once changeData has dropped it from the list.
		if (!list.contains(object)) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// After changeData, every page is treated as gone and built again.
		return POSITION_NONE;
	}
}
