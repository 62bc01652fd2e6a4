package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.BuyRecordVoBean;

import java.util.List;

/**
 * 活动的购买纪录（分页）
 */
public class BuyRecords {

	private int page;
	private long pageSize;
	private long totalRecords;
	private List<BuyRecordVoBean> records;

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public List<BuyRecordVoBean> getRecords() {
		return records;
	}
}
