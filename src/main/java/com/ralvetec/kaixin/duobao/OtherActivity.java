/*
 * Hosts the code record, code or more screen, chosen by the int extra "frg". Unlike the other
 * hosts it never finishes itself: missing extras, an unknown code or Compute simply leave the
 * container empty.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ralvetec.kaixin.duobao.fragment.other.CodeFragment;
import com.ralvetec.kaixin.duobao.fragment.other.CodeRecordFragment;
import com.ralvetec.kaixin.duobao.fragment.other.MoreFragment;
import com.ralvetec.yiyuangou.R;

public class OtherActivity extends BaseActivity {
	
	public static final int CodeRecord = 11;
	public static final int Code = 12;
	/**
	 * Accepted but mapped to no fragment, so code 13 shows an empty screen.
	 */
	public static final int Compute = 13;
	public static final int More = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);
		
		if(getIntent() != null && getIntent().getExtras() != null) {
			int frg = getIntent().getExtras().getInt("frg", 0);
			switch(frg) {
			case CodeRecord:
				addFragment(new CodeRecordFragment());
				break;
			case Code:
				addFragment(new CodeFragment());
				break;
			case Compute:
				break;
			case More:
				addFragment(new MoreFragment());
				break;
			}
		}
	}
	
	/**
	 * Skips the add when the container already holds a restored fragment.
	 */
	private void addFragment(Fragment fragment) {
		if(getSupportFragmentManager().findFragmentById(R.id.fly_other_container) != null) return;// restored with the activity
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fly_other_container, fragment);
		ft.commit();
	}

}
