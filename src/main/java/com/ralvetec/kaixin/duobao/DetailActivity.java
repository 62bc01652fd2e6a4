/*
 * Hosts one detail-area fragment chosen by the int extra "frg": the detail view, the history
 * record or the compute record. A missing intent, missing extras or any other code finishes the
 * activity instead.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ralvetec.kaixin.duobao.fragment.detail.ComputeRecordFragment;
import com.ralvetec.kaixin.duobao.fragment.detail.DetailFragment;
import com.ralvetec.kaixin.duobao.fragment.detail.HistoryRecordFragment;
import com.ralvetec.yiyuangou.R;

public class DetailActivity extends BaseActivity {
	
	/**
	 * Values accepted in the "frg" extra; the default 0 used for an absent key matches none of
	 * them, so the screen closes.
	 */
	public static final int Detail = 12;
	public static final int History = 13;
	public static final int Compute = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		if(getIntent() == null) {
			finish();
		} else {
			Bundle bundle = getIntent().getExtras();
			if(bundle == null) {
				finish();
			} else {
				int frg = bundle.getInt("frg", 0);
				switch(frg) {
					case Detail:
						addFragment(new DetailFragment());
						break;
					case History:
						addFragment(new HistoryRecordFragment());
						break;
					case Compute:
						addFragment(new ComputeRecordFragment());
						break;
					default:
						finish();
						break;
				}
			}
		}
	}
	
	/**
	 * Adds only when the container is empty; without the check, a recreated activity would place a
	 * second fragment over the one the fragment manager restored.
	 */
	private void addFragment(Fragment fragment) {
		if(getSupportFragmentManager().findFragmentById(R.id.fly_detail_container) != null) return;// restored with the activity
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fly_detail_container, fragment);
		ft.commit();
	}

}
