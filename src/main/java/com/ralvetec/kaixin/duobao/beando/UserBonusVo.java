package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.UserBonusVoBean;

import java.util.List;

/**
 * 红包列表（分页）
 */
public class UserBonusVo {

	private int status;
	private String msg;
	private int page;
	private long pageSize;
	private long totalRecords;
	private List<UserBonusVoBean> userBonus;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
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

	public List<UserBonusVoBean> getUserBonus() {
		return userBonus;
	}
}
