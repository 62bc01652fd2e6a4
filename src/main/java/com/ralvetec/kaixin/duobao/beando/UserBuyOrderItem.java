/*
 * A page of the user's purchases as UserBuyActivityVoBean items.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.UserBuyActivityVoBean;

import java.util.List;

/**
 * 用户的购买纪录（分页）
 */
public class UserBuyOrderItem extends PageVo {

	private List<UserBuyActivityVoBean> orderItems;

	public List<UserBuyActivityVoBean> getOrderItems() {
		return orderItems;
	}
}
