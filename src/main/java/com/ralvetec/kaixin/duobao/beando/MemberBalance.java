/*
 * Reply holding only the user's balance.
 */
package com.ralvetec.kaixin.duobao.beando;

/**
 * 用户余额（元）
 */
public class MemberBalance {

	private long balance;

	public long getBalance() {
		return balance;
	}
}
