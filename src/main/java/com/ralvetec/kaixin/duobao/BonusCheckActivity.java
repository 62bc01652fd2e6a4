/*
 * Screen for picking a bonus while paying: a navigation bar whose right-hand text lets the user
 * decline any bonus, and a BonusCheckFragment below it. Declining returns to the caller with a
 * result intent whose "pos" extra is -1.
 */
package com.ralvetec.kaixin.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.pay.BonusCheckFragment;
import com.ralvetec.kaixin.duobao.fragment.pay.OrderFragment;
import com.ralvetec.kaixin.duobao.util.KaiXinLog;
import com.ralvetec.yiyuangou.R;

public class BonusCheckActivity extends BaseActivity {
	
	/**
	 * The result code passed to setResult is OrderFragment.s_REQUESTCODE, and pos -1 stands for
	 * using no bonus, matching the right-hand text set in onCreate.
	 */
	private View.OnClickListener rightTextEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Inside the anonymous listener this.getClass() is the listener's own class, not the
			// activity's.
			KaiXinLog.i(this.getClass(), "-------不使用红包------------");
			Intent intent = new Intent();
			intent.putExtra("pos", -1);
			setResult(OrderFragment.s_REQUESTCODE, intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus_check);
		KaiXinLog.i(this.getClass(), "onCreate");
		
		NavigationFragment nav = new NavigationFragment();
	    nav.setTitle(this.getResources().getString(R.string.pay_order_bonus_title));
	    nav.setRightText("不使用红包");
	    nav.setRightIcon1ClickListener(rightTextEvent);
	    
	    FragmentManager fm = getSupportFragmentManager();
		// The navigation bar and the bonus list go into separate containers, each in its own
		// transaction, in place of any restored with the activity.
		fm.beginTransaction().replace(R.id.nav_container, nav).commit();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fly_pay_bonus_container, new BonusCheckFragment());
		ft.commit();
	}
	
	/**
	 * Only delegates to super; the WeApplication deregistration happens in BaseActivity.onDestroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
