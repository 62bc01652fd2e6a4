/*
 * Result of placing an order or a recharge: status, message, trade id and the amount still to pay,
 * read-only.
 */
package com.ralvetec.kaixin.duobao.bean;

/**
 * 下单或充值的结果
 */
public class OrderResponse {

	private int status;
	private String msg;
	private String tradeId;// 交易号
	private long paidFee;// 还需通过支付平台支付的金额（元），0表示已付清

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getTradeId() {
		return tradeId;
	}

	public long getPaidFee() {
		return paidFee;
	}
}
