/*
 * One win of the user: win id, the activity won, the lucky number and the delivery stage. status
 * is the only field with a setter, so the stage can change in place while the rest stays as
 * loaded.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 中奖纪录
 */
public class LuckyNumberWinVoBean implements Serializable {

	private long id;// 中奖id（luckyId）
	private ActivityVoBean activityVo;
	private String luckyNumber;
	/**
	 * 1待确认地址 3已发货 4已收货 6已晒单
	 */
	private int status;
	private String statusDesc;

	public long getId() {
		return id;
	}

	public ActivityVoBean getActivityVo() {
		return activityVo;
	}

	public String getLuckyNumber() {
		return luckyNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}
}
