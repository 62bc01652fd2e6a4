/*
 * Reply after adding or editing an address: status, message and the saved address, read-only.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.MemberAddressVoBean;

/**
 * 新增或修改后的收货地址
 */
public class MemberAddressAdd {

	private int status;
	private String msg;
	private MemberAddressVoBean address;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public MemberAddressVoBean getAddress() {
		return address;
	}
}
