/*
 * Login screen offering mobile-and-password login plus the qq, weixin and weibo logins, all run
 * through the LoginService singleton. The activity registers a Handler callback with the service
 * in onCreate and removes it in onDestroy. The service's result messages then open MainActivity or
 * show a toast. The qq, weixin and weibo logins show a progress dialog that onResume dismisses
 * when the user comes back to this screen.
 */
package com.ralvetec.kaixin.duobao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.service.LoginService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.util.EditUtil;
import com.ralvetec.yiyuangou.R;

public class LoginActivity extends BaseActivity {
	
	/**
	 * Created on the first qq, weixin or weibo login and reused afterwards; stays null if only
	 * password login is used.
	 */
	private ProgressDialog dialog = null;
	
	private EditText etMobile;
	private ImageView ivMobileDel;
	private EditText etPassword;
	private ImageView ivPasswordDel;

	private LoginService loginService;
	
	/**
	 * Shows the mobile clear icon only while the field holds text; mobileDelEvent empties the
	 * field, which triggers this again and hides the icon.
	 */
	private TextWatcher mobileEvent = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(TextUtils.isEmpty(s)) {
				ivMobileDel.setVisibility(View.GONE);
			} else {
				ivMobileDel.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	private View.OnClickListener mobileDelEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			etMobile.setText(null);
		}
	};
	
	/**
	 * Same show-or-hide rule for the password clear icon.
	 */
	private TextWatcher passwordEvent = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(TextUtils.isEmpty(s)) {
				ivPasswordDel.setVisibility(View.GONE);
			} else {
				ivPasswordDel.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	private View.OnClickListener passwordDelEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			etPassword.setText(null);
		}
	};
	
	/**
	 * Checks run in order and the first failure shows a toast and stops: empty mobile, mobile
	 * rejected by EditUtil.isMobile, empty password, then a length outside 6 to 20 inclusive, so 5
	 * characters fail and 20 pass. No progress dialog is shown on this path; the outcome arrives
	 * through callback.
	 */
	private View.OnClickListener submitEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String mobile = etMobile.getText().toString();
			if(TextUtils.isEmpty(mobile)) {
				Toast.makeText(getBaseContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!EditUtil.isMobile(mobile)) {
				Toast.makeText(getBaseContext(), "手机号码输入错误", Toast.LENGTH_SHORT).show();
				return;
			}
			String password = etPassword.getText().toString();
			if(TextUtils.isEmpty(password)) {
				Toast.makeText(getBaseContext(), "密码号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(password.length() < 6 || password.length() > 20) {
				Toast.makeText(getBaseContext(), "密码输入错误", Toast.LENGTH_SHORT).show();
				return;
			}
			loginService.downloadLogin(mobile, password);
		}
	};
	/**
	 * UserActivity reads the "frg" extra. This screen opens the first step of registration or of a
	 * forgotten password.
	 */
	private View.OnClickListener registerEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getBaseContext(), UserActivity.class);
			intent.putExtra("frg", UserActivity.Register1);
			startActivity(intent);
		}
	};
	private View.OnClickListener forgetEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getBaseContext(), UserActivity.class);
			intent.putExtra("frg", UserActivity.Forget1);
			startActivity(intent);
		}
	};
	/**
	 * The dialog is shown before the service takes over with this activity; onResume dismisses it
	 * when the user returns here.
	 */
	private View.OnClickListener qqEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loginDialog();
			loginService.qqLogin(LoginActivity.this);
		}
	};
	private View.OnClickListener weixinEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loginDialog();
			loginService.weixinLogin(LoginActivity.this);
		}
	};
	private View.OnClickListener weiboEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loginDialog();
			loginService.weiboLogin(LoginActivity.this);
		}
	};
	
	/**
	 * LoginService message codes: Login_OK opens MainActivity, Login_OK_ErrMsg shows the service's
	 * error text when there is one, Login_Fail shows a generic failure toast. Returning false lets
	 * the Handler's own handleMessage run too.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case LoginService.Login_OK:
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				// MainActivity is started without finishing this activity here.
				startActivity(intent);
				break;
			case LoginService.Login_OK_ErrMsg:
				String errMsg = loginService.getErrMsg();
				if(errMsg != null) {
					Toast.makeText(getBaseContext(), errMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			case LoginService.Login_Fail:
				Toast.makeText(getBaseContext(), "登陆失败", Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// The callback is added before the isLogin check, so even the immediate-finish path has a
		// registration for onDestroy to remove.
		loginService = LoginService.getInstance();
		loginService.addCallback(callback);
		
		// When already logged in, no view is bound and no listener set, so nothing else on this
		// screen runs.
		if(UserService.getInstance().isLogin()) {
			finish();
		} else {
			etMobile = (EditText) findViewById(R.id.et_login_mobile);
			etMobile.addTextChangedListener(mobileEvent);
			ivMobileDel = (ImageView) findViewById(R.id.iv_login_mobile_del);
			ivMobileDel.setOnClickListener(mobileDelEvent);
			etPassword = (EditText) findViewById(R.id.et_login_password);
			etPassword.addTextChangedListener(passwordEvent);
			ivPasswordDel = (ImageView) findViewById(R.id.iv_login_password_del);
			ivPasswordDel.setOnClickListener(passwordDelEvent);
			findViewById(R.id.btn_login_submit).setOnClickListener(submitEvent);
			findViewById(R.id.tv_login_register).setOnClickListener(registerEvent);
			findViewById(R.id.tv_login_forget).setOnClickListener(forgetEvent);
			findViewById(R.id.iv_login_qq).setOnClickListener(qqEvent);
			findViewById(R.id.iv_login_weixin).setOnClickListener(weixinEvent);
			findViewById(R.id.iv_login_weibo).setOnClickListener(weiboEvent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the service singleton would keep a reference to this anonymous callback
		// and, through it, to the destroyed activity.
		loginService.removeCallback(callback);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start, when the dialog is still null and nothing happens.
		cancelDialog();
	}

	private void loginDialog() {
		if(dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setTitle("请等待");
			dialog.setMessage("正在为您登陆...");
			// Touches outside do not close it, but the back key still cancels it, and with a null
			// cancel listener that cancel just closes the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setIndeterminate(false);
			dialog.setOnCancelListener(null);
		}
		dialog.show();
	}
	
	private void cancelDialog() {
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
}
