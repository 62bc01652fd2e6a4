/*
 * Builds the zone's front page: the user's avatar, nickname and id at the top, then two tabs that
 * switch a ViewPager between a BuyRecordFragment and a WinnerRecordFragment. Both pages are given
 * the same ZoneService as this fragment. Tapping a tab button moves the pager, and the pager's
 * page listener sets which button looks selected. Because of this, the buttons also follow swipes.
 */
package com.ralvetec.kaixin.duobao.fragment.zone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.zone.adapter.IndexAdapter;
import com.ralvetec.kaixin.duobao.service.ZoneService;
import com.ralvetec.kaixin.duobao.util.ImageDownloader;
import com.ralvetec.kaixin.duobao.view.RoundImageView;
import com.ralvetec.kaixin.duobao.view.TextAndLineButton;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment {
	
	private TextAndLineButton btnBuyRecord;
	private TextAndLineButton btnWinnerRecord;
	
	private ViewPager vpContainer;
	
	private ZoneService zoneService;

	public IndexFragment() {
		
	}
	
	public IndexFragment(ZoneService zoneService) {
		this.zoneService = zoneService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_zone_index, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(zoneService!=null) {
			String icon = zoneService.getUser().getHeadImg();
			String nickname = zoneService.getUser().getMemberName();
			// The id is turned into a string by concatenation, then put into the zone_index_id
			// format resource with String.format.
			String id = "" + zoneService.getUser().getId();
			
			RoundImageView ivIcon = (RoundImageView) view.findViewById(R.id.iv_zone_index_icon);
		    ImageDownloader.getInstance().displayUserImage(icon, ivIcon);
		    TextView tvNickname = (TextView) view.findViewById(R.id.tv_zone_index_nickname);
		    tvNickname.setText(nickname);
		    TextView tvId = (TextView) view.findViewById(R.id.tv_zone_index_id);
		    String idFormat = getResources().getString(R.string.zone_index_id);
		    idFormat = String.format(idFormat, id);
		    tvId.setText(idFormat);
		    
		    btnBuyRecord = (TextAndLineButton) view.findViewById(R.id.btn_zone_index_buyrecord);
		    btnBuyRecord.setOnClickListener(buyRecordEvent);
		    btnWinnerRecord = (TextAndLineButton) view.findViewById(R.id.btn_zone_index_winnerrecord);
		    btnWinnerRecord.setOnClickListener(winnerRecordEvent);
		    // Set by hand because the page listener does not report the page shown first, page 0.
		    btnBuyRecord.setSelected(true);
		    btnWinnerRecord.setSelected(false);
		    
		    // Order matters: index 0 is buy records and index 1 winner records, which both the tab
		    // clicks and onPageSelected assume.
		    List<Fragment> list = new ArrayList<Fragment>();
		    list.add(new BuyRecordFragment(zoneService));
		    list.add(new WinnerRecordFragment(zoneService));
		    // The child fragment manager ties both pages to this fragment's lifecycle.
		    IndexAdapter indexAdapter = new IndexAdapter(getChildFragmentManager());
		    indexAdapter.setList(list);
		    
		    vpContainer = (ViewPager) view.findViewById(R.id.vp_zone_index_container);
		    vpContainer.setAdapter(indexAdapter);
		    vpContainer.addOnPageChangeListener(pageEvent);
		}
	}
	
	@Override
	public void onDestroy() {
		// No service callback is registered here, so there is nothing to remove.
		super.onDestroy();
	}
	
	private ViewPager.OnPageChangeListener pageEvent = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Any other position leaves both buttons as they are; with two pages only 0 and 1
			// occur.
			switch(position) {
			case 0: {
				btnBuyRecord.setSelected(true);
				btnWinnerRecord.setSelected(false);
				break;
			}
			case 1: {
				btnBuyRecord.setSelected(false);
				btnWinnerRecord.setSelected(true);
				break;
			}
			}
		}
	};

	private View.OnClickListener buyRecordEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// false jumps to the page without the sliding animation; onPageSelected then updates
			// the buttons.
			vpContainer.setCurrentItem(0, false);
		}
	};
	
	private View.OnClickListener winnerRecordEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vpContainer.setCurrentItem(1, false);
		}
	};
	
}
