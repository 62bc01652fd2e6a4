/*
 * One purchase in an activity's buy records: buyer id, nickname, avatar path, area, IP, entries
 * bought and buy time. Fields have only getters, so they keep Java defaults (0 or null) unless
 * filled by deserialization.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 活动的一条购买纪录
 */
public class BuyRecordVoBean implements Serializable {

	private long userId;
	private String userNickname;
	private String userHeadIconPath;
	private String webAddress;// 地区
	private String ip;
	private int buyNumber;// 购买人次
	private String buyTime;

	public long getUserId() {
		return userId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public String getUserHeadIconPath() {
		return userHeadIconPath;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public String getIp() {
		return ip;
	}

	public int getBuyNumber() {
		return buyNumber;
	}

	public String getBuyTime() {
		return buyTime;
	}
}
