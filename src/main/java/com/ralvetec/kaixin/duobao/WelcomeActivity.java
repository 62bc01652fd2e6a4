package com.ralvetec.kaixin.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralvetec.yiyuangou.R;

/**
 * 启动页：显示片刻后进入主界面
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
		handler.postDelayed(toMain, 1500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(toMain);
	}
}
