/*
 * One step of a prize's delivery: a time as a long and its description, read-only.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 中奖商品发货过程中的一步
 */
public class DealDetailVoBean implements Serializable {

	private long dealTime;
	private String dealDesc;

	public long getDealTime() {
		return dealTime;
	}

	public String getDealDesc() {
		return dealDesc;
	}
}
