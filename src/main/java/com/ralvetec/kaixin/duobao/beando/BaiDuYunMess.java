/*
 * Parsed content of one push message: receiver token, type, action URL, title and description,
 * with getters only.
 */
package com.ralvetec.kaixin.duobao.beando;

/**
 * 百度云推送的消息内容
 */
public class BaiDuYunMess {

	/**
	 * 接收的用户id，空或"0"为活动推送
	 */
	private String token;
	/**
	 * 2购买 3支付 4充值 5中奖 6发货
	 */
	private int type;
	private String actionUrl;
	private String title;
	private String desc;

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
