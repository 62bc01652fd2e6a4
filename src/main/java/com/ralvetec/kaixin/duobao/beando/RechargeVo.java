/*
 * A page of recharge records with a status, with paging fields from PageVo.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.RechargeVoBean;

import java.util.List;

/**
 * 充值纪录（分页）
 */
public class RechargeVo extends PageVo {

	private int status;
	private List<RechargeVoBean> rechargeVos;

	public int getStatus() {
		return status;
	}

	public List<RechargeVoBean> getRechargeVos() {
		return rechargeVos;
	}
}
