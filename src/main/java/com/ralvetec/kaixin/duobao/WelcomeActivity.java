/*
 * Splash screen that looks up the referral number through FileCache, then after 1500 ms opens
 * MainActivity and finishes itself.
 */
package com.ralvetec.kaixin.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralvetec.kaixin.duobao.util.FileCache;
import com.ralvetec.yiyuangou.R;

/**
 * 启动页：找推荐号，显示片刻后进入主界面
 */
public class WelcomeActivity extends BaseActivity {

	private Handler handler = new Handler();

	private Runnable toMain = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 推荐号（注册时的inviter）取自存储卡上的安装包名
		FileCache.findOurApkFile();
		handler.postDelayed(toMain, 1500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving within the delay removes the pending runnable, so MainActivity does not open
		// afterwards.
		handler.removeCallbacks(toMain);
	}
}
