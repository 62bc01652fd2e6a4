/*
 * Runs an in-app update flow around the shared static VersionBean. prepareDownTask weighs the
 * bean's force flag, its downloaded tag, the Wi‑Fi state and a stored yyyyMMdd reminder date, then
 * downloads silently, shows a prompt or does nothing. startDownload saves the package to one fixed
 * file in the cache directory; on success it sets the tag to 1, saves the bean, then prompts or
 * installs. The prompt's positive button opens a progress dialog, whose views a handler fills from
 * the shared progress field. setmContext must be called first, since dialogs, toasts, cache paths
 * and saves use that context.
 */
package com.ralvetec.kaixin.duobao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.WeApplication;
import com.ralvetec.kaixin.duobao.bean.VersionBean;
import com.ralvetec.kaixin.duobao.control.DoControl;
import com.ralvetec.kaixin.duobao.database.CartFileDatabase;
import com.ralvetec.yiyuangou.R;

import java.io.File;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class VersionUpdateUtils {
	/**
	 * Lazily created under the class lock, so every caller shares one instance and its flags.
	 */
	private static VersionUpdateUtils mVersionUpdateUtils;
	private AlertDialog mDialog;
	private TextView mNow_period;
	private TextView mNow_pross;
	private ProgressBar mProgressBar;

	private static Context mContext;

	private boolean isUserCheckVersion = false;//用户是否自己检测版本
	private boolean isShowUpdateDialog = false;//是否显示版本更新提示框
	private int progress = 0;
	/**
	 * True while the progress-dialog flow is active; download callbacks only move the bar, show
	 * the failure toast or install when it is set.
	 */
	private boolean ishowRealpro = false;
	/**
	 * Set by startDownload and cleared only in its failure or success callbacks, so a second
	 * download is refused until one of those runs.
	 */
	private boolean isTaskFlag = false;//下载标识

	/**
	 * Null means no version info; prepareDownTask and downloadTask then show an error toast, and
	 * insatllApk sets it back to null after installing.
	 */
	public static VersionBean s_VersionBean = null;

	public static VersionUpdateUtils getInstance() {
		synchronized (VersionUpdateUtils.class) {
			if (mVersionUpdateUtils == null) {
				mVersionUpdateUtils = new VersionUpdateUtils();
			}
		}
		return mVersionUpdateUtils;
	}

	public static void setmContext(Context context) {
		mContext = context;
	}

	/**用户是否自己检测版本*/
	public boolean isUserCheckVersion() {
		return isUserCheckVersion;
	}

	/**用户是否自己检测版本*/
	public void setUserCheckVersion(boolean userCheckVersion) {
		isUserCheckVersion = userCheckVersion;
	}

	//版本更新提示框，power为true时取消按钮退出程序
	private void showDialog(final boolean power, String title, String msg, String positive, String negative) {
		// Keeps a second prompt from stacking on one already showing; the dismiss listener clears
		// the flag.
		if (isShowUpdateDialog) {
			return;
		}
		isShowUpdateDialog = true;
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		AlertDialog dialog = builder.create();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		// A null or "0" label leaves that button out, so a dialog can have only one choice.
		if (negative != null && !negative.equals("0")) {
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (power) {
						WeApplication.getInstance().closeApplication();
					} else {
						updateTime();
					}

				}
			};
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, negativeListener);
		}
		if (positive != null && !positive.equals("0")) {
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					showDownloadDialog();
					// With tag 0 the package is fetched with Wi‑Fi not required; with tag 1 the
					// progress dialog's own timer installs the file already on disk.
					if (s_VersionBean != null && s_VersionBean.getTag() == 0) {
						downloadTask(false, false);
					}
				}
			};
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, positiveListener);
		}

		//对话框隐藏监听
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// Dismissal follows any button click as well, so each way of closing resets both flags
			// and stores today's date, which hides the prompt until tomorrow.
			@Override public void onDismiss(DialogInterface dialogInterface) {
				isUserCheckVersion = false;
				isShowUpdateDialog = false;
				updateTime();
			}
		});

		dialog.show();
	}

	//根据强制更新、下载状态、网络状态和提醒时间决定下载或弹出提示框
	public void prepareDownTask() {
		AppUtils.getVersionName(mContext);
		if(s_VersionBean != null){
			// A forced update prompts with an exit button once downloaded; otherwise it downloads
			// over any network, and the prompt comes from the success callback.
			if (s_VersionBean.getDoforce() == 1) {//强制升级
				if (s_VersionBean.getTag() == 1) {//已经下载完毕了，提示更新
					showDialog(true, "版本更新提示", "为了你更好的体验和使用,请升级版本!\n"+s_VersionBean.getRemark(), "立即更新", "退出程序！");
				} else {
					downloadTask(true, false);
				}
			}else{//不是强制更新升级--显示对话框
				if (s_VersionBean.getTag() == 1) {//下载好了 显示提示对话框
					if(isAvailUpdate()){
						showDialog(false, "版本更新提示", s_VersionBean.getRemark(), "立即更新", "以后再说");
					}else{
						KaiXinLog.e(getClass(), "------时间没有到，等到时间到了弹出升级提示框------");
					}
				} else {
					// A manual check prompts at once and ignores the reminder date.
					if (isUserCheckVersion){//用户自己手动检测
						if (s_VersionBean.getDoforce() == 1) {//强制更新
							showDialog(true, "版本更新提示", "为了你更好的体验和使用,请升级版本!\n"+s_VersionBean.getRemark(), "立即更新", "退出程序！");
						}else{
							//马上让用户考虑是否升级
							showDialog(false, "版本更新提示", s_VersionBean.getRemark(), "立即更新", "以后再说");
						}
					}else{// 程序自动执行
						// Automatic checks on Wi‑Fi download silently, and downloadTask checks
						// Wi‑Fi again because its flag is true.
						if (DoControl.getInstance().s_isWifiState) {
							downloadTask(true, true);
						}else{
							// Off Wi‑Fi, the prompt waits until the reminder date has passed.
							if (isAvailUpdate()){//符合更新时间
								if (s_VersionBean.getDoforce() == 1) {//强制更新
									showDialog(true, "版本更新提示", "为了你更好的体验和使用,请升级版本!\n"+s_VersionBean.getRemark(), "立即更新", "退出程序！");
								}else{
									showDialog(false, "版本更新提示", s_VersionBean.getRemark(), "立即更新", "以后再说");
								}
							}else{
								KaiXinLog.e(getClass(), "------时间没有到，等到时间到了弹出升级提示框------");
							}
						}
					}
				}
			}
		}else{
			Toast.makeText(mContext, "下载出错了，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**判断当前日期是否已晚于记录的提醒日期*/
	private boolean isAvailUpdate(){
		//获取当前日期，如果>记录的版本更新提醒日期，那么可以提示
		long time = System.currentTimeMillis();
		// Today as a yyyyMMdd integer; later days always give larger numbers, so plain integer
		// comparison orders dates.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String str = df.format(time);
		int nowtime = Integer.parseInt(str);
		// Needs s_VersionBean to be non-null; both callers check that first.
		int databaseTime = s_VersionBean.getTime();//记录要执行更新的时间
		KaiXinLog.e(getClass(), "------版本提示----nowtime--"+nowtime+"---记录要更新的时间是--databaseTime--"+databaseTime);
		// Strictly greater, so a reminder date stored today keeps the prompt hidden until the next
		// day.
		if(nowtime > databaseTime){
			return true;
		}else{
			return false;
		}
	}

	//下载新版本安装包，flag为true时仅在wifi下下载
	private void downloadTask(boolean onlyDown, boolean flag){
		if(s_VersionBean != null){
			String url = s_VersionBean.getFilePath();
			// A null or empty URL ends the call silently, with no toast.
			if (url == null || url.length() < 1) {
				return;
			}
			// With flag true and no Wi‑Fi nothing happens.
			if (flag){//需要判断网络连接状态
				if (DoControl.s_isWifiState){//网络状态为wifi的时候才执行下载操作
					startDownload(onlyDown, url);
				}}else{
					startDownload(onlyDown, url);
				}
		}else{
			Toast.makeText(mContext, "下载出错了，请稍后再试！", Toast.LENGTH_SHORT).show();
		}

	}

	//弹出带进度条的下载对话框
	public void showDownloadDialog() {
		// Resets the shared progress and turns on the dialog flow before any callback can read
		// them.
		progress = 0;
		ishowRealpro = true;
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setTitle("版本下载中。。。");
		mDialog.setMessage("请稍后。。。");
		mDialog.setIcon(R.drawable.ic_launcher);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		Window window = mDialog.getWindow();
		// The custom layout replaces the dialog content after show, so its views are looked up on
		// the window afterwards.
		window.setContentView(R.layout.dialog_down);

		mProgressBar = (ProgressBar) window.findViewById(R.id.progressBar1);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
		mNow_pross = (TextView) window.findViewById(R.id.now_pross);
		mNow_period = (TextView) window.findViewById(R.id.now_period);

		if(s_VersionBean != null && s_VersionBean.getDoforce() == 1){//强制更新,不能取消操作
			mDialog.setCanceledOnTouchOutside(false);
		}

		if(s_VersionBean != null){
			int tag = s_VersionBean.getTag();
			if (tag == 1){//已经下载完毕了，模拟进度后直接安装
				// About twenty 200 ms ticks over 4000 ms, each adding 5, bring the simulated bar
				// to about 100 before onFinish dismisses and installs.
				CountDownTimer timer = new CountDownTimer(4000, 200) {

					@Override public void onTick(long millisUntilFinished) {
						progress = progress + 5;
						downloadhandler.sendEmptyMessage(1);
					}

					@Override public void onFinish() {

						mDialog.dismiss();
						progress = 0;

						insatllApk();

					}
				};
				timer.start();
			}
		}
	}

	/**
	 * The message content is ignored; each message copies the shared progress into the views that
	 * showDownloadDialog bound.
	 */
	private Handler downloadhandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressBar.setProgress(progress);
			mNow_pross.setText("当前进度" + progress + "%");
			mNow_period.setText(progress + "/100");
		}
	};

	/**是否尝试在下载*/
	public boolean isTaskFlag() {
		return isTaskFlag;
	}

	//onlyDown是否只下载不显示进度dialog
	public void startDownload(final boolean onlyDown, String url) {
		// Returns at once while another download is running.
		if (isTaskFlag) {
			return;
		}
		isTaskFlag = true;
		File file = FileCache.getCacheFile(mContext);
		FinalHttp finalhttp = new FinalHttp();
		// The same fixed path that insatllApk reads, so a new download overwrites the old file.
		finalhttp.download(url, file + "/kaixinduobao.apk", new AjaxCallBack<File>() {

			// 加载失败
			@Override public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				KaiXinLog.e(getClass(), "版本更新下载失败！");

				isTaskFlag = false;

				if (onlyDown) {
					KaiXinLog.i(getClass(), "----版本更新失败!---");
				} else {
					if (ishowRealpro) {//展示进度框时才提示
						ishowRealpro = false;
						Toast.makeText(mContext, "版本更新失败，请稍后再试！", Toast.LENGTH_SHORT).show();
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
					progress = 0;
				}

			}

			// 加载中
			@Override public void onLoading(long count, long current) {
				super.onLoading(count, current);

				if (!onlyDown && ishowRealpro) {//显示进度框时才更新进度
					// Percent from the byte counts, for example 512 of 2048 gives 0.25 × 100 = 25.
					int pro = (int) (1.0f * current / count * 100);
					progress = pro;
					downloadhandler.sendEmptyMessage(1);
				}
			}

			// 加载成功
			@Override public void onSuccess(File t) {
				super.onSuccess(t);

				isTaskFlag = false;
				// The tag is saved before prompting, so later calls to prepareDownTask treat the
				// package as downloaded.
				updateVersionTag();//下载成功，那么修改下载状态值
				KaiXinLog.e(getClass(), "版本更新下载成功,将状态tag改为1=已经下载");
				// A background download ends in a prompt, and its positive button then runs the
				// timed install.
				if (onlyDown) {
					//弹出提示对话框
					if (s_VersionBean.getDoforce() == 1) {
						showDialog(true, "版本更新提示", "为了你更好的体验和使用,请升级版本!\n"+s_VersionBean.getRemark(), "立即更新", "退出程序！");
					} else {
						showDialog(false, "版本更新提示", s_VersionBean.getRemark(), "立即更新", "以后再说");
					}
				} else {
					// Installs only if the progress-dialog flow is still active, then resets it
					// and closes the dialog.
					if (ishowRealpro) {//进度框仍在显示，那么马上安装
						insatllApk();
						ishowRealpro = false;
						progress = 0;
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				}
			}
		});
	}

	public void updateVersionTag() {
		if(s_VersionBean != null){
			s_VersionBean.setTag(1);
		}
		// Saves the bean even when it is null, since the save call is outside the null check.
		new CartFileDatabase() {}.saveVersionFileData(mContext, s_VersionBean);
		KaiXinLog.i(getClass(), "-----修改应用版本信息数据库状态为--1-下载好了应用包-");

	}

	/**记录今天的日期，之后的日期再提示更新*/
	public void updateTime(){
		// Stores today as the reminder date, which isAvailUpdate compares strictly.
		long time = System.currentTimeMillis();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String str = df.format(time);
		int nowtime = Integer.parseInt(str);

		updateVersionTime(nowtime);

		KaiXinLog.e(getClass(), "-----版本更新以后再说,即明天再更新-----");
	}

	/**修改数据库该版本更新提醒的时间*/
	public void updateVersionTime(int time) {
		if(s_VersionBean != null){
			s_VersionBean.setTime(time);
		}
		new CartFileDatabase() {}.saveVersionFileData(mContext, s_VersionBean);
		KaiXinLog.i(getClass(), "-----修改数据库版本更新弹出提醒时间--time--"+time);

	}
	/**清除版本更新新信息*/
	public void clearVersionInfo(){
		new CartFileDatabase() {}.clearVersionFile();
		
	}

	// 去安装
	private void insatllApk() {
		File ft = new File(FileCache.getCacheFile(mContext)+"/kaixinduobao.apk");
		// A missing file clears the stored info but keeps the static bean.
		if (!ft.exists()) {
			KaiXinLog.i(getClass(), "---应用安装文件损坏了，无法进行安装---");
			clearVersionInfo();
		} else {
			AppUtils.installAPK(mContext, ft);
			//处理完毕，那么清除版本信息文件
			clearVersionInfo();
			// Clearing the bean makes later calls to prepareDownTask show the error toast until
			// new version info is set.
			s_VersionBean = null;
		}
	}

}
