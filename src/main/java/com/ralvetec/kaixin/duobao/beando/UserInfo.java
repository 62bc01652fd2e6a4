/*
 * Reply of register, login or profile requests: status, message and a MemberVoBean. Only the
 * member has a setter, so a new profile can replace it while status and msg stay as received.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.MemberVoBean;

import java.io.Serializable;

/**
 * 用户信息（注册、登录、用户资料的返回）
 */
public class UserInfo implements Serializable {

	private int status;
	private String msg;
	private MemberVoBean userInfo;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public MemberVoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MemberVoBean userInfo) {
		this.userInfo = userInfo;
	}
}
