package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;

import java.util.List;

/**
 * 活动列表（分页）：最新揭晓、首页揭晓
 */
public class Activities {

	private int status;
	private int page;
	private long pageSize;
	private long totalRecords;
	private List<ActivityVoBean> activities;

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

	public List<ActivityVoBean> getActivities() {
		return activities;
	}
}
