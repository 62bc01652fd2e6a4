package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.RechargeVoBean;

import java.util.List;

/**
 * 充值纪录（分页）
 */
public class RechargeVo {

	private int status;
	private int page;
	private long pageSize;
	private long totalRecords;
	private List<RechargeVoBean> rechargeVos;

	public int getStatus() {
		return status;
	}

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public List<RechargeVoBean> getRechargeVos() {
		return rechargeVos;
	}
}
