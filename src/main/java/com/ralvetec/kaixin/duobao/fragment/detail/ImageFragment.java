/*
 * Shows the product's gallery as an endless image pager with a dot indicator, and opens a
 * full-screen preview on a quick second tap. onViewCreated builds one ImageView for each non-empty
 * picture URL and stores the URL in the view's tag. The adapter maps every pager position onto
 * that list by remainder and loads the image when the page is created. Page changes move the
 * indicator and put the current ImageView into the shared service's imageView field. The
 * fragment's own touch listener consumes every touch on the pager, so onTouch drives both paging
 * and double taps.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvetec.kaixin.duobao.bean.Gallery;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.kaixin.duobao.shaidan.PicturePreview;
import com.ralvetec.kaixin.duobao.view.ViewPagerIndicator;
import com.ralvetec.yiyuangou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment implements View.OnTouchListener {

	private DetailService detailService;

	private List<ImageView> list;

	private ViewPager vpContainer;

	private ViewPagerIndicator viContainer;

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The pager counts up to Integer.MAX_VALUE, so its position is folded onto the real
			// list: with 3 images, position 7 selects image 1.
			position = position % list.size();
			viContainer.setCurrentItem(position);
			detailService.imageView = list.get(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};

	private class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter() {
		}

		@Override
		public int getCount() {
			// A huge count lets the user page in either direction for a long time; instantiateItem
			// and onPageSelected map positions back with a remainder.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing
			// identities is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			position = position % list.size();

			ImageView iv = list.get(position);
			// The tag holds the picture URL set in onViewCreated, and the load runs every time a
			// page is created.
			ImageLoader.getInstance().displayImage(iv.getTag() + "", iv);

			// Positions with the same remainder share one ImageView, so the view is detached from
			// any earlier parent before it is added; adding a view that still has a parent throws.
			if (iv.getParent() != null) {
				((ViewGroup) iv.getParent()).removeView(iv);
			}
			container.addView(iv);
			return iv;
		}
	}

	public ImageFragment() {
	}

	/**
	 * The no-argument constructor leaves detailService null, and onViewCreated then builds
	 * nothing.
	 */
	public ImageFragment(DetailService detailService) {
		this.detailService = detailService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_image, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (detailService != null) {
			List<Gallery> galleries = detailService.getActInfo().getProductVo().getGallery();
			if (galleries != null) {
				list = new ArrayList<ImageView>();
				for (Gallery gallery : galleries) {
					String path = gallery.getPicUrl();
					if (!TextUtils.isEmpty(path)) {
						ImageView iv = new ImageView(getContext());
						iv.setTag(path);
						list.add(iv);
					}
				}
				// With no picture URL at all there is no page to show.
				if (list.isEmpty()) {
					return;
				}
				vpContainer = (ViewPager) view.findViewById(R.id.vp_detail_image_pager_container);
				viContainer = (ViewPagerIndicator) view.findViewById(R.id.vi_detail_image_indicator_container);

				final MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
				vpContainer.setAdapter(myPagerAdapter);
				vpContainer.addOnPageChangeListener(onPageChangeListener);
				viContainer.setLength(list.size());
				// Starting in the middle leaves room to page backwards. Integer.MAX_VALUE / 2 is
				// 1073741823, which with 3 images is image 0, matching the indicator position set
				// two lines below.
				int currentItem = myPagerAdapter.getCount() / 2;
				vpContainer.setCurrentItem(currentItem);
				viContainer.setCurrentItem(currentItem % list.size());
				// The listener is registered only when a pager exists, which also keeps preview()
				// from running without detailService.
				vpContainer.setOnTouchListener(this);

			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press within 200 ms of the previous release counts as a double tap and opens the
			// preview. firsttime starts at 0, so the first press never does.
			long secondtime = System.currentTimeMillis();
			if (secondtime - firsttime < 200) {
				preview();
			}
			// filling lets each press change the page at most once: the first move past 50 px in
			// either direction clears it until the next press.
			filling = true;
			startX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float endX = event.getX();
			// A drag of more than 50 px to the right moves to the next position, and one to the
			// left moves back one.
			if ((endX - startX) > 50) {
				if (vpContainer != null) {
					if (filling) {
						filling = false;
						vpContainer.setCurrentItem(vpContainer.getCurrentItem() + 1);
						System.out.println("---------" + "顺滑事件执行" + "------");
					}
				}
			} else if ((endX - startX) < -50) {
				if (vpContainer != null) {
					if (filling) {
						filling = false;
						vpContainer.setCurrentItem(vpContainer.getCurrentItem() - 1);
						System.out.println("---------" + "逆滑事件执行" + "------");
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			filling = false;
			firsttime = System.currentTimeMillis();
			break;
		}

		// Returning true consumes the event, so the pager's own swipe handling does not run and
		// the page changes only through the setCurrentItem calls above.
		return true;
	}

	float startX;
	private long firsttime;
	boolean filling = false;

	/**
	 * Collects the URLs of every non-null gallery entry, empty ones included, and hands them to
	 * PicturePreview under "data" with "visible" set to true; nothing starts when the list is
	 * empty.
	 */
	private void preview() {
		List<Gallery> galleries = detailService.getActInfo().getProductVo().getGallery();
		if (galleries != null) {
			ArrayList<String> imglist = new ArrayList<String>();
			for (Gallery gallery : galleries) {
				if (gallery != null)
					imglist.add(gallery.getPicUrl());
			}
			if (!imglist.isEmpty()) {
				Intent intent = new Intent(getActivity(), PicturePreview.class);
				intent.putExtra("data", imglist);
				intent.putExtra("visible", true);
				startActivity(intent);
			}
		}
	}
}
