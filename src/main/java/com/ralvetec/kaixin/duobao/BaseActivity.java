/*
 * Base for the app's activities: it registers each instance with the WeApplication singleton from
 * creation to destruction and offers helpers that add or replace a fragment in a container.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate for this registration to happen; onDestroy removes
		// the same instance.
		WeApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WeApplication.getInstance().removeActivity(this);
	}
	
	/**
	 * 添加Fragment到Fragment容器
	 * @param id 容器ID
	 * @param fragment Fragment
	 */
	protected void addFragment(int id, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(id, fragment);
		// commitAllowingStateLoss lets the commit run even after the activity has saved its state,
		// at the cost that this change may be missing if the activity is later restored from that
		// state.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * 替换Fragment到Fragment容器
	 * @param id 容器ID
	 * @param fragment Fragment
	 */
	protected void repleaceFragment(int id, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(id, fragment);
		ft.commitAllowingStateLoss();
	}
	
    
}
