/*
 * A page of purchase records for one activity, with paging fields from PageVo.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.BuyRecordVoBean;

import java.util.List;

/**
 * 活动的购买纪录（分页）
 */
public class BuyRecords extends PageVo {

	private List<BuyRecordVoBean> records;

	public List<BuyRecordVoBean> getRecords() {
		return records;
	}
}
