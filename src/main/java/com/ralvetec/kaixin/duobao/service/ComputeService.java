package com.ralvetec.kaixin.duobao.service;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.ralvetec.kaixin.duobao.bean.LastBuyRecordsVoBean;
import com.ralvetec.kaixin.duobao.beando.LastBuyRecordsVo;
import com.ralvetec.kaixin.duobao.beando.MesData;
import com.ralvetec.kaixin.duobao.control.DoControl;

import java.util.ArrayList;
import java.util.List;

/**
 * How a round's lucky number was computed: the last buys before the round sold out, the sum of
 * their time numbers, its remainder by the round's codes and the result. Callbacks get 11 loaded,
 * 12 no buys, 13 failure. Build it on a thread with a Looper.
 */
public class ComputeService {

	public static final int Compute_Download_OK = 11;
	public static final int Compute_Download_Null = 12;
	public static final int Compute_Download_Fail = 13;

	private long actId;
	private boolean connect = false;
	private LastBuyRecordsVo bean;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MesData data = (MesData) msg.obj;
			if (data.getType() == 16472) {
				if (data.getStateCode() != 256) {
					pushMessage(Compute_Download_Fail);
				} else {
					bean = (LastBuyRecordsVo) data.getObj();
					pushMessage(getList().isEmpty() ? Compute_Download_Null : Compute_Download_OK);
				}
				connect = false;
			}
			super.handleMessage(msg);
		}
	};

	private List<Callback> callbacks = new ArrayList<Callback>();

	public void addCallback(Callback cb) {
		if (cb != null && !callbacks.contains(cb)) {
			callbacks.add(cb);
		}
	}

	public void removeCallback(Callback cb) {
		if (cb != null && callbacks.contains(cb)) {
			callbacks.remove(cb);
		}
	}

	private void pushMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		for (Callback cb : callbacks) {
			if (cb != null) {
				cb.handleMessage(msg);
			}
		}
	}

	public void setActId(long actId) {
		this.actId = actId;
	}

	public void download() {
		if (!connect) {
			connect = true;
			DoControl.getInstance().getLastBuyRecord(handler, actId);
		}
	}

	public LastBuyRecordsVo getBean() {
		return bean;
	}

	/**
	 * Never null.
	 */
	public List<LastBuyRecordsVoBean> getList() {
		return bean == null || bean.getLastBuyRecords() == null ? new ArrayList<LastBuyRecordsVoBean>() : bean.getLastBuyRecords();
	}

	/**
	 * The lucky number, or null while it is not known.
	 */
	public String getWinnerCode() {
		return bean == null || bean.getResult() == 0 ? null : String.valueOf(bean.getResult());
	}
}
