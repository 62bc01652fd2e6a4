/*
 * Result of a phone number check: status, message and the SMS code, read-only.
 */
package com.ralvetec.kaixin.duobao.bean;

/**
 * 手机号检查与短信验证码
 */
public class MobCheckBean {

	private int status;
	private String msg;
	private String checkcode;// 短信验证码

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getCheckcode() {
		return checkcode;
	}
}
