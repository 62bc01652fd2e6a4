/*
 * One recharge record. id and tradeId have no getters; cid, amount, status and time are read-only
 * through getters.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 充值纪录
 */
public class RechargeVoBean implements Serializable {

	private long id;
	private String tradeId;
	private String cid;
	private long paidFee;// 元
	private int status;// 0待支付 1已支付
	private long rechargeTime;

	public String getCid() {
		return cid;
	}

	public long getPaidFee() {
		return paidFee;
	}

	public int getStatus() {
		return status;
	}

	public long getRechargeTime() {
		return rechargeTime;
	}
}
