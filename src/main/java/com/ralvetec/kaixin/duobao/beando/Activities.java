/*
 * A page of activities with a status; page number, page size and total count come from PageVo.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;

import java.util.List;

/**
 * 活动列表（分页）：最新揭晓、首页揭晓
 */
public class Activities extends PageVo {

	private int status;
	private List<ActivityVoBean> activities;

	public int getStatus() {
		return status;
	}

	public List<ActivityVoBean> getActivities() {
		return activities;
	}
}
