/*
 * Identifies a product's newest round by activity id and round number, read-only.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 商品的最新一期
 */
public class LastActivityVoBean implements Serializable {

	private long activityId;
	private int qishu;

	public long getActivityId() {
		return activityId;
	}

	public int getQishu() {
		return qishu;
	}
}
