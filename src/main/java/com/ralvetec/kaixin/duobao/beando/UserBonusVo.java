/*
 * A page of the user's red packets with status and message, with paging fields from PageVo.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.UserBonusVoBean;

import java.util.List;

/**
 * 红包列表（分页）
 */
public class UserBonusVo extends PageVo {

	private int status;
	private String msg;
	private List<UserBonusVoBean> userBonus;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<UserBonusVoBean> getUserBonus() {
		return userBonus;
	}
}
