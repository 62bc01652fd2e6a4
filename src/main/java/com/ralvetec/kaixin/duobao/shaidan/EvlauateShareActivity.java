/*
 * Shows the review posts for one item, with the item id taken from the intent. A loading fragment
 * fills the container while ShareService downloads, and mHandler swaps in a list, no-data or error
 * fragment depending on the result. The error fragment's retry button goes back to loading and
 * downloads again. The handler is registered in onCreate and removed in onDestroy.
 */
package com.ralvetec.kaixin.duobao.shaidan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.BaseActivity;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.fragment.main.ShareFragment;
import com.ralvetec.kaixin.duobao.service.ShareService;
import com.ralvetec.yiyuangou.R;

/**
 * 晒单分享
 *
 */
public class EvlauateShareActivity extends BaseActivity implements View.OnClickListener{

	private long goodsId;
	private ShareService mShareService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evlauate_share_details_layout);
		
		// A missing extra gives 0, which ends the screen.
		goodsId = getIntent().getLongExtra("goodsId", 0l);
		if(goodsId == 0){
			finish();
		}
		
		mShareService = new ShareService(goodsId);
		// mHandler is a field initialiser, so it already exists when it is registered here.
		mShareService.addCallback(mHandler);
		
		initView();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.tv_common_navigation_title)).setText("晒单分享");
		findViewById(R.id.tv_common_navigation_right_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_common_navigation_back).setOnClickListener(this);
		LoadingFragment loadingFragment = new LoadingFragment();
		this.addFragment(R.id.shaidan_container, loadingFragment);
		// The download is started only after the loading fragment is added, so the container is
		// never empty while waiting.
		mShareService.download();
	}

	/**
	 * 页面返回数据
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message codes are for data loaded, no data and a failed load. Other codes leave
			// the current fragment in place.
			switch(msg.what){
			case ShareService.Download_OK://获取数据成功
				// The fragment gets the service itself, so it can read the downloaded data.
				ShareFragment share = new ShareFragment(mShareService);
				repleaceFragment(R.id.shaidan_container,share);
				break;
			case ShareService.Download_Null://没有数据
				NoDataFragment noDataFragment = new NoDataFragment();
				repleaceFragment(R.id.shaidan_container,noDataFragment);
				break;
			case ShareService.Download_Fail://获取失败
				ErrorFragment errorFragment = new ErrorFragment();
				// The error fragment has no reload logic of its own; its retry button runs
				// resetEvent.
				errorFragment.setResetEvent(resetEvent);
				repleaceFragment(R.id.shaidan_container,errorFragment);
				break;
			}
		};
	};
	
	private View.OnClickListener resetEvent = new View.OnClickListener() {
		public void onClick(View v) {
			LoadingFragment loadingFragment = new LoadingFragment();
			repleaceFragment(R.id.shaidan_container,loadingFragment);
			// A retry repeats the same loading-then-download order as initView.
			mShareService.download();
		}
	};
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_common_navigation_back://后退
			finish();
			break;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The handler is removed so the service cannot post results to a destroyed screen.
		mShareService.removeCallback(mHandler);
	}
}
