/*
 * Shipping details of a prize: carrier name and tracking number, read-only.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 物流
 */
public class ShipVoBean implements Serializable {

	private String company;
	private String shipNo;

	public String getCompany() {
		return company;
	}

	public String getShipNo() {
		return shipNo;
	}
}
