/*
 * Shows the downloaded buy records in a pull-to-refresh list that loads further pages when
 * scrolled to its end. The adapter is given the list returned by zoneService.getBuyRecordList().
 * The service's messages decide when the adapter redraws, when the load-more footer is added or
 * dropped, and when the refresh spinner stops. Row clicks and the adapter's four button callbacks
 * each read the record at the row position from that same list, then open DetailActivity,
 * ZoneActivity or OtherActivity with its ids. The fragment only works when built with a
 * ZoneService, and it removes its callback in onDestroy.
 */
package com.ralvetec.kaixin.duobao.fragment.zone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvetec.kaixin.duobao.DetailActivity;
import com.ralvetec.kaixin.duobao.OtherActivity;
import com.ralvetec.kaixin.duobao.ZoneActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.zone.adapter.BuyRecordAdapter;
import com.ralvetec.kaixin.duobao.service.ZoneService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

public class BuyRecordListFragment extends BaseFragment {
	
	private SwipeRefreshLayout srlContainer;
	private ListView lvContainer;
	private MoreView mvFooterView;
	
	private BuyRecordAdapter buyRecordAdapter;
	
	private ZoneService zoneService;

	public BuyRecordListFragment() {
		
	}
	
	public BuyRecordListFragment(ZoneService zoneService) {
		this.zoneService = zoneService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_zone_buy_record_list, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(zoneService!=null) {
			zoneService.addCallback(callback);
			
			srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_zone_buy_record_list_container);
			
			lvContainer = (ListView) view.findViewById(R.id.lv_zone_buy_record_list_container);
			lvContainer.setOnItemClickListener(this.itemEvent);
			
			if(zoneService.isMoreBuyRecord()) {
				// A new view's list gets a new footer: the one before belongs to the old list.
				mvFooterView = new MoreView(getContext());
				// A null data object and false make the footer unselectable, so tapping it raises
				// no item click.
				lvContainer.addFooterView(mvFooterView, null, false);
			}
			buyRecordAdapter = new BuyRecordAdapter(getContext());
			// Click handlers index getBuyRecordList() with the row position, so the adapter must
			// show that list in the same order, with no header rows (the footer is no item).
			buyRecordAdapter.setList(zoneService.getBuyRecordList());
			buyRecordAdapter.setOnBuyRecordClickListener(buyRecordEvent);
			lvContainer.setAdapter(buyRecordAdapter);
			lvContainer.setOnScrollListener(scrollEvent);
			
			srlContainer.setOnRefreshListener(refreshEvent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(zoneService!=null) {
			zoneService.removeCallback(callback);
		}
	}
	
	private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position is used directly as an index into getBuyRecordList(); the footer is
			// unselectable, so it never arrives here.
			long actId = zoneService.getBuyRecordList().get(position).getActivityVo().getId();
			
			Intent intent = new Intent(getContext(), DetailActivity.class);
			intent.putExtra("frg", DetailActivity.Detail);
			intent.putExtra("actId", actId);
			startActivity(intent);
		}
	};
	
	private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A zero count shows up before the list has laid out any rows; without this return, an
			// empty list with no footer gives 0 + 0 == 0 and would ask for more.
			if(visibleItemCount==0) {
				return;
			}
			// True once the last row, which is the footer if present, is on screen: with 5 rows
			// scrolled past, 10 visible and 15 in total, 5 + 10 == 15 calls moreBuyRecord. It is
			// called on every scroll event while this stays true.
			if(firstVisibleItem + visibleItemCount == totalItemCount) {
				zoneService.moreBuyRecord();
			}
		}
	};
	
	private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// The spinner is stopped only when the refresh answer reaches callback.
			zoneService.refreshBuyRecord();
		}
	};
	
	private BuyRecordAdapter.OnBuyRecordClickListener buyRecordEvent = new BuyRecordAdapter.OnBuyRecordClickListener() {
		@Override
		public void onGotoBuy(View view, int position) {
			long actId = zoneService.getBuyRecordList().get(position).getActivityVo().getId();
			
			// go the activity detail
			Intent intent = new Intent(getContext(), DetailActivity.class);
			intent.putExtra("frg", DetailActivity.Detail);
			intent.putExtra("actId", actId);
			startActivity(intent);
		}
		@Override
		public void onLookWinner(View view, int position) {
			// go this activity winner
			Intent intent = new Intent(getContext(), ZoneActivity.class);
			intent.putExtra("frg", ZoneActivity.Zone);
			// Goes by the winner's user id, so this expects getLuckyUserInfo() to be set for the
			// record.
			intent.putExtra("userId", zoneService.getBuyRecordList().get(position).getActivityVo().getLuckyUserInfo().getId());
			startActivity(intent);
		}

		@Override
		public void onLookCode(View view, int position) {
			// go the page that look buy record codes
			Intent intent = new Intent(getContext(), OtherActivity.class);
			intent.putExtra("frg", OtherActivity.CodeRecord);
			intent.putExtra("actId", zoneService.getBuyRecordList().get(position).getActivityVo().getId());
			// Uses the current zone user's id, where onLookWinnerCode below sends the winner's id
			// to the same page.
			intent.putExtra("userId", zoneService.getUser().getId());
			startActivity(intent);
		}

		@Override
		public void onLookWinnerCode(View view, int position) {
			// go the page that look winner codes
			Intent intent = new Intent(getContext(), OtherActivity.class);
			intent.putExtra("frg", OtherActivity.CodeRecord);
			intent.putExtra("actId", zoneService.getBuyRecordList().get(position).getActivityVo().getId());
			intent.putExtra("userId", zoneService.getBuyRecordList().get(position).getActivityVo().getLuckyUserInfo().getId());
			startActivity(intent);
		}
		
	};
	
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case ZoneService.BuyRecord_More_OK: {
				// Dropping the footer when nothing more is left lets a refresh create a fresh one if
				// a refresh brings more records.
				if(!zoneService.isMoreBuyRecord()) {
					lvContainer.removeFooterView(mvFooterView);
					mvFooterView = null;
				}
				buyRecordAdapter.notifyDataSetChanged();
				break;
			}
			case ZoneService.BuyRecord_Refresh_OK: {
				// The null check stops a second footer being added while one is still attached
				// from before the refresh.
				if(zoneService.isMoreBuyRecord()&&mvFooterView==null) {
					mvFooterView = new MoreView(getContext());
					lvContainer.addFooterView(mvFooterView, null, false);
				}
				// Setting the same adapter again makes the ListView rebuild its rows, taking in
				// any footer added just above.
				lvContainer.setAdapter(buyRecordAdapter);
				srlContainer.setRefreshing(false);
				break;
			}
			case ZoneService.BuyRecord_Refresh_Null:
			// An empty or failed refresh only stops the spinner; the rows already shown stay as
			// they were.
			case ZoneService.BuyRecord_Refresh_Fail: {
				srlContainer.setRefreshing(false);
				break;
			}
			case ZoneService.BuyRecord_Update: {
				buyRecordAdapter.notifyDataSetChanged();
				break;
			}
			}
			// Codes not listed, including the first-page download ones handled by
			// BuyRecordFragment, change nothing here.
			return false;
		}
	};
	
}
