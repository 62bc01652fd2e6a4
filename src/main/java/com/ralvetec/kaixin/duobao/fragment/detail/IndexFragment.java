/*
 * Builds the main product detail screen: a pull-to-refresh scroll area holding the image pager, a
 * progress panel, a bottom panel and a buy-record list. All data comes from the shared
 * DetailService. The fragment registers a Handler.Callback on the service and asks for the first
 * buy records, then reacts to the service's message codes by swapping panels or updating the list.
 * Scrolling near the list footer asks the service for the next page of records. The callback is
 * removed again in onDestroy.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ralvetec.kaixin.duobao.DetailActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.kaixin.duobao.shaidan.EvlauateShareActivity;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

public class IndexFragment extends BaseFragment {

	private DetailService detailService;

	private SwipeRefreshLayout srlContainer;

	private ScrollView svContainer;

	private BuyRecordListView buyRecordListView;

	private MoreView footerView;

	private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// The spinner stays on until callback sees ActInfo_Refresh_OK or ActInfo_Refresh_Fail.
			detailService.refreshActInfo();
		}

	};

	private View.OnClickListener historyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), DetailActivity.class);
			intent.putExtra("frg", DetailActivity.History);
			// The history screen is keyed by the product id, not by the round.
			intent.putExtra("productId", detailService.getActInfo().getProductVo().getId());
			startActivity(intent);
		}

	};

	private View.OnClickListener shaidanShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), EvlauateShareActivity.class);
			// EvlauateShareActivity receives the product id under "goodsId".
			intent.putExtra("goodsId", detailService.getActInfo().getProductVo().getId());
			startActivity(intent);
		}

	};

	private View.OnTouchListener scrollOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				Message msg = new Message();
				msg.what = 1;
				// Every move event posts a check delayed by one second. handleMessage clears the
				// rest of the queue, so a steady drag gives roughly one check per second rather
				// than one per event.
				scrollHandler.sendMessageDelayed(msg, 1000);

				break;
			}

			// Returning false lets the ScrollView still handle the touch and scroll.
			return false;
		}
	};

	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Removes the other queued checks posted by the same drag.
			if (scrollHandler.hasMessages(msg.what))
				scrollHandler.removeMessages(msg.what);

			int scrollY = svContainer.getScrollY();
			int height = svContainer.getHeight();

			int scrollViewMeasuredHeight = svContainer.getChildAt(0).getMeasuredHeight();

			if (scrollY == 0) {
				System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
			}
			if (scrollY + height == scrollViewMeasuredHeight) {
				System.out.println("滑动到了底部 scrollY=" + scrollY);
				System.out.println("滑动到了底部 height=" + height);
				System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
			}

			// Loads more once the visible bottom reaches the footer. With content 3000 px, footer
			// 120 px and view height 1800 px, h2 is 2880, so any scrollY of 1080 or more calls
			// moreBuyRecord.
			int h2 = scrollViewMeasuredHeight - buyRecordListView.getFooterHeight();
			if (scrollY + height >= h2) {
				System.out.println("加载更多 scrollY=" + scrollY);
				System.out.println("加载更多 height=" + height);
				System.out.println("加载更多 h2=" + h2);
				detailService.moreBuyRecord();
			}
		}
	};

	/**
	 * Receives codes from the service. A refreshed round redraws progress, stops the spinner and
	 * reloads buy records; a failed refresh only stops the spinner; an update only redraws progress.
	 * Every code returns false.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case DetailService.ActInfo_Refresh_OK:
				updateProgress();
				srlContainer.setRefreshing(false);
				// After the round data is refreshed, the buy records are reloaded as well.
				detailService.refreshBuyRecord();
				break;
			case DetailService.ActInfo_Refresh_Fail:
				srlContainer.setRefreshing(false);
				break;
			case DetailService.ActInfo_Update:
				updateProgress();
				break;
			case DetailService.BuyRecord_Download_OK:
				// The footer is attached only when the service reports more records to fetch, so a
				// short list ends without it.
				if (detailService.isMoreBuyRecord())
					buyRecordListView.addFooter(footerView);
				buyRecordListView.setList(detailService.getBuyRecordList());
				break;
			case DetailService.BuyRecord_More_OK:
				// A round with no buys at first (BuyRecord_Download_Null) gave the view no list yet.
				buyRecordListView.setList(detailService.getBuyRecordList());
				buyRecordListView.notifyDataSetChanged();
				// Once the service reports no further pages, the footer is dropped.
				if (!detailService.isMoreBuyRecord())
					buyRecordListView.removeFooter(footerView);
				break;
			case DetailService.BuyRecord_Refresh_OK:
				buyRecordListView.setList(detailService.getBuyRecordList());
				buyRecordListView.notifyDataSetInvalidated();
				// 什么时候第一次展示更多
				if (detailService.isMoreBuyRecord() && footerView == null) {
					footerView = new MoreView(getContext());
					buyRecordListView.addFooter(footerView);
				}
				break;
			}

			return false;
		}

	};

	public IndexFragment() {
		super();
	}

	public IndexFragment(DetailService detailService) {
		this.detailService = detailService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_index, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (detailService != null) {
			// Registered before downloadBuyRecord so that the first download's result codes can
			// reach this fragment.
			detailService.addCallback(callback);

			srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_detail_index_container);
			srlContainer.setOnRefreshListener(refreshEvent);

			svContainer = (ScrollView) view.findViewById(R.id.sv_detail_index_container);
			svContainer.setOnTouchListener(scrollOnTouchListener);

			buyRecordListView = (BuyRecordListView) view.findViewById(R.id.lly_detail_index_buyrecord);
			view.findViewById(R.id.tv_detail_index_history).setOnClickListener(historyClickListener);
			view.findViewById(R.id.tv_detail_shaidan_share).setOnClickListener(shaidanShareClickListener);
			// Created up front so a download and a further page can add and remove the same footer.
			footerView = new MoreView(getContext());

			// The image pager gets the same service instance, so it reads the same round data.
			addFragment(R.id.fly_detail_index_image_container, new ImageFragment(detailService));
			// The panels are drawn once from the current round data before any message arrives.
			updateProgress();
			detailService.downloadBuyRecord();
		}
	}

	/**
	 * Picks the panels from the round's status. Status 1 shows ProgressState1 and BottomState1.
	 * Status 4 shows ProgressState3 for openStatus 0 or ProgressState2 for openStatus 1, and shows
	 * BottomState2 only when a last activity exists. Any other value leaves that container as it
	 * was: status 4 with openStatus 1 and no last activity replaces only the progress panel.
	 */
	private void updateProgress() {
		switch (detailService.getActInfo().getStatus()) {
		case 1:
			repleaceFragment(R.id.fly_detail_index_progress_container, new ProgressState1Fragment(detailService));
			break;
		case 4:
			switch (detailService.getActInfo().getOpenStatus()) {
			case 0:
				repleaceFragment(R.id.fly_detail_index_progress_container, new ProgressState3Fragment(detailService));
				break;

			case 1:
				repleaceFragment(R.id.fly_detail_index_progress_container, new ProgressState2Fragment(detailService));
				break;
			}
			break;
		}
		switch (detailService.getActInfo().getStatus()) {
		case 1:
			repleaceFragment(R.id.fly_detail_index_bottom_container, new BottomState1Fragment(detailService));
			break;

		case 4:
			if (detailService.getActInfo().getLastActivity() != null)
				repleaceFragment(R.id.fly_detail_index_bottom_container, new BottomState2Fragment(detailService));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the service's messages from reaching this fragment after it is
		// destroyed.
		if (detailService != null)
			detailService.removeCallback(callback);
	}
}
