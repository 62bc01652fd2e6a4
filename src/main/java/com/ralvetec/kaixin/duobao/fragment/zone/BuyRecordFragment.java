/*
 * Shows a user's buy records in one container that moves through loading, list, empty and error
 * states. onViewCreated registers a callback with the shared ZoneService, shows a LoadingFragment
 * and starts the download. The callback then swaps in a BuyRecordListFragment, a NoDataFragment or
 * an ErrorFragment, chosen by the message code. The error screen's retry puts the loading screen
 * back and downloads again. The callback is removed in onDestroy.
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

public class BuyRecordFragment extends BaseFragment {
	
	private ZoneService zoneService;

	/**
	 * Leaves zoneService null, in which case onViewCreated does nothing and the container stays
	 * empty.
	 */
	public BuyRecordFragment() {
		
	}
	
	public BuyRecordFragment(ZoneService zoneService) {
		this.zoneService = zoneService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_zone_buy_record, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(zoneService!=null) {
			// Registering before downloadBuyRecord means any answer the download posts finds this
			// callback already in place.
			zoneService.addCallback(callback);
			
			LoadingFragment loading = new LoadingFragment();
			addFragment(R.id.fly_zone_buy_record_container, loading);
			
			zoneService.downloadBuyRecord();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(zoneService!=null) {
			zoneService.removeCallback(callback);
		}
	}
	
	private View.OnClickListener resetEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LoadingFragment loading = new LoadingFragment();
			// Uses repleaceFragment, not addFragment, because the error screen already fills the
			// container when this retry runs.
			repleaceFragment(R.id.fly_zone_buy_record_container, loading);
			
			zoneService.downloadBuyRecord();
		}
	};
	
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The first page's three answers replace whatever fills the container. Other codes are
			// ignored here.
			switch(msg.what) {
			case ZoneService.BuyRecord_Download_OK: {
				BuyRecordListFragment list = new BuyRecordListFragment(zoneService);
				repleaceFragment(R.id.fly_zone_buy_record_container, list);
				break;
			}
			case ZoneService.BuyRecord_Download_Null: {
				NoDataFragment noData = new NoDataFragment();
				repleaceFragment(R.id.fly_zone_buy_record_container, noData);
				break;
			}
			case ZoneService.BuyRecord_Download_Fail: {
				ErrorFragment error = new ErrorFragment();
				error.setResetEvent(resetEvent);
				repleaceFragment(R.id.fly_zone_buy_record_container, error);
				break;
			}
			}
			// Returning false leaves the message unconsumed under the Handler.Callback contract.
			return false;
		}
	};
	
}
