/*
 * A cash red packet chosen for payment, with id and balance fixed in the constructor. Its balance
 * is an int in fen, while MemberVoBean keeps balance as a long in yuan.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 支付时使用的现金红包
 */
public class PayBonusVo implements Serializable {

	private long id;
	private int balance;// 分

	public PayBonusVo(long id, int balance) {
		this.id = id;
		this.balance = balance;
	}

	public long getId() {
		return id;
	}

	public int getBalance() {
		return balance;
	}
}
