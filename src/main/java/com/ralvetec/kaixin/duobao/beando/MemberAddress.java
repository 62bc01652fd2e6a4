/*
 * All delivery addresses of the user in one unpaged list.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.MemberAddressVoBean;

import java.util.List;

/**
 * 用户的全部收货地址
 */
public class MemberAddress {

	private List<MemberAddressVoBean> addresses;

	public List<MemberAddressVoBean> getAddresses() {
		return addresses;
	}
}
