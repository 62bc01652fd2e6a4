/*
 * A delivery address with id, recipient name, mobile, area and street address, all readable and
 * settable. LuckyWinDeliveryVoBean reuses this shape unchanged for a prize's address.
 */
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

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
