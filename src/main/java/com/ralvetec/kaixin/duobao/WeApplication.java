/*
 * Process-wide setup and a registry of live activities. onCreate sets the static instance and
 * initializes the image loader, file cache and UserService. addActivity appends an activity to the
 * list and, for the first one in the process, starts DoControl, push and the connectivity
 * receiver. List order gives getTopActivity the most recently added activity, isOpen looks for a
 * MainActivity, and closeApplication finishes every listed activity and kills the process.
 */
package com.ralvetec.kaixin.duobao;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvetec.kaixin.duobao.control.DoControl;
import com.ralvetec.kaixin.duobao.receiver.NetBroadCastReceiver;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.util.FileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：一次性的初始化，以及所有活动界面的登记（BaseActivity）
 */
public class WeApplication extends Application {

	/**
	 * 百度云推送的channel（MyPushMessageReceiver绑定成功时写入）
	 */
	public static String channelID;

	/**
	 * Set in onCreate, so getInstance returns null only before the application object is created.
	 */
	private static WeApplication instance;
	/**
	 * DoControl is started once per process, by the first activity.
	 */
	private static boolean started = false;

	private List<Activity> activities = new ArrayList<Activity>();

	public static WeApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		FileCache.getCacheFile(this);
		// 用户资料的监听（16391）要在恢复登录之前注册
		UserService.getInstance();
	}

	/**
	 * The first activity starts DoControl (the saved login and cart come back), starts push (its
	 * binding asks for the device key, MyPushMessageReceiver) and listens to the network.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
		// started is static and not reset here, so the three startup steps run at most once per
		// process however many activities are added.
		if (!started) {
			started = true;
			DoControl.getInstance().init(activity);
			PushManager.startWork(this, 0, "YOUR_API_KEY");// 0: 以api key登录
			registerReceiver(new NetBroadCastReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 最上层的界面（最后登记的）
	 */
	public Activity getTopActivity() {
		// Needs at least one registered activity; on an empty list get(-1) throws
		// IndexOutOfBoundsException.
		return activities.get(activities.size() - 1);
	}

	/**
	 * 主界面是否已打开
	 */
	public boolean isOpen() {
		for (Activity activity : activities) {
			if (activity instanceof MainActivity) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 关闭所有界面并退出
	 */
	public void closeApplication() {
		// Loops over a copy, so the loop is unaffected if finishing an activity removes it from
		// activities.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Killing the process drops all static state, started included, so the next launch
		// initializes again.
		Process.killProcess(Process.myPid());
	}
}
