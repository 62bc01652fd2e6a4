/*
 * UserInfo plus the session and token of a login. Both have setters, so they can be changed
 * independently of the profile fields.
 */
package com.ralvetec.kaixin.duobao.bean;

import com.ralvetec.kaixin.duobao.beando.UserInfo;

/**
 * 用户信息；保存在用户文件中时也带着登录的session和token
 */
public class UserBean extends UserInfo {

	private String session;
	private String token;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
