/*
 * A user's profile: id, nickname, public display name, avatar, mobile and balance in yuan. id and
 * memberName have no setters, while name, headImg, mobile and balance can be updated in place.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class MemberVoBean implements Serializable {

	private long id;
	private String name;// 昵称
	private String memberName;// 显示给其他用户的名字
	private String headImg;
	private String mobile;
	private long balance;// 余额（元）

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	@Override
	public String toString() {
		// memberName and headImg are left out, so two beans that differ only there print the same
		// text.
		return "MemberVoBean{id=" + id + ", name=" + name + ", mobile=" + mobile + ", balance=" + balance + "}";
	}
}
