package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 中奖商品的收货地址
 */
public class LuckyWinDeliveryVoBean implements Serializable {

	private String name;
	private String mobile;
	private String area;
	private String address;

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
