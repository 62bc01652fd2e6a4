/*
 * Remaining counts for several activities in one reply, plus a status.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.RemainVoBean;

import java.util.List;

/**
 * 多个活动的剩余份数
 */
public class RemainVo {

	private int status;
	private List<RemainVoBean> sellCounts;

	public int getStatus() {
		return status;
	}

	public List<RemainVoBean> getSellCounts() {
		return sellCounts;
	}
}
