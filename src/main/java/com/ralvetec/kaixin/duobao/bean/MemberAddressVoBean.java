package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 用户的收货地址
 */
public class MemberAddressVoBean implements Serializable {

	private long id;
	private String name;
	private String mobile;
	private String area;
	private String address;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}
}
