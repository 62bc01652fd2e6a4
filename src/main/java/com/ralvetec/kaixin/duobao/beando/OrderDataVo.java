/*
 * Reply of a trade check: a status and the OrderResponse; msg has no getter.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.OrderResponse;

/**
 * 交易校验的结果
 */
public class OrderDataVo {

	private int status;
	private String msg;
	private OrderResponse orderDatas;

	public int getStatus() {
		return status;
	}

	public OrderResponse getOrderDatas() {
		return orderDatas;
	}
}
