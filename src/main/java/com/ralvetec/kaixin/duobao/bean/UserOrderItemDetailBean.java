/*
 * Reply listing every number the user holds in one activity; msg has no getter, so only status and
 * the list can be read.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.util.List;

/**
 * 用户在一期活动中的全部号码
 */
public class UserOrderItemDetailBean {

	private int status;
	private String msg;
	private List<String> luckyNumberList;

	public int getStatus() {
		return status;
	}

	public List<String> getLuckyNumberList() {
		return luckyNumberList;
	}
}
