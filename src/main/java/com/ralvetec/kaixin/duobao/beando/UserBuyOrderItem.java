package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.UserBuyActivityVoBean;

import java.util.List;

/**
 * 用户的购买纪录（分页）
 */
public class UserBuyOrderItem {

	private int page;
	private long pageSize;
	private long totalRecords;
	private List<UserBuyActivityVoBean> orderItems;

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public List<UserBuyActivityVoBean> getOrderItems() {
		return orderItems;
	}
}
