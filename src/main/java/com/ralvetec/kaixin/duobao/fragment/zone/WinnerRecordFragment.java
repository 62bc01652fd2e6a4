/*
 * Shows a user's winner records in one container that moves through loading, list, empty and error
 * states. onViewCreated registers a callback with the shared ZoneService, shows a LoadingFragment
 * and calls downloadWinnerRecord. The winner-record download codes then replace it with a
 * WinnerRecordListFragment, a NoDataFragment or an ErrorFragment whose retry starts over. The
 * callback is removed in onDestroy.
 */
package com.ralvetec.kaixin.duobao.fragment.zone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.service.ZoneService;
import com.ralvetec.yiyuangou.R;

public class WinnerRecordFragment extends BaseFragment {
	
	private ZoneService zoneService;

	/**
	 * With no service, onViewCreated skips all work and the container stays empty.
	 */
	public WinnerRecordFragment() {
		
	}
	
	public WinnerRecordFragment(ZoneService zoneService) {
		this.zoneService = zoneService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_zone_winner_record, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(zoneService!=null) {
			// Registered before downloadWinnerRecord so its answer finds the callback in place.
			zoneService.addCallback(callback);
			
			LoadingFragment loading = new LoadingFragment();
			addFragment(R.id.fly_zone_winner_record_container, loading);
			
			zoneService.downloadWinnerRecord();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(zoneService!=null) {
			zoneService.removeCallback(callback);
		}
	}
	
	/**
	 * The retry is attached only to the error screen, so it replaces that screen rather than
	 * adding on top of it.
	 */
	private View.OnClickListener resetEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LoadingFragment loading = new LoadingFragment();
			repleaceFragment(R.id.fly_zone_winner_record_container, loading);
			
			zoneService.downloadWinnerRecord();
		}
	};
	
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only the first page's three answers change the container. Codes meant for other pages
			// pass through untouched.
			switch(msg.what) {
			case ZoneService.WinnerRecord_Download_OK: {
				WinnerRecordListFragment list = new WinnerRecordListFragment(zoneService);
				repleaceFragment(R.id.fly_zone_winner_record_container, list);
				break;
			}
			case ZoneService.WinnerRecord_Download_Null: {
				NoDataFragment noData = new NoDataFragment();
				repleaceFragment(R.id.fly_zone_winner_record_container, noData);
				break;
			}
			case ZoneService.WinnerRecord_Download_Fail: {
				ErrorFragment error = new ErrorFragment();
				error.setResetEvent(resetEvent);
				repleaceFragment(R.id.fly_zone_winner_record_container, error);
				break;
			}
			}
			// false leaves the message unconsumed under the Handler.Callback contract.
			return false;
		}
	};
	
}
