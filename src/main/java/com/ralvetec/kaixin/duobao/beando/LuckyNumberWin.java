package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.LuckyNumberWinVoBean;

import java.util.List;

/**
 * 用户的中奖纪录（分页）
 */
public class LuckyNumberWin {

	private int page;
	private long pageSize;
	private long totalRecords;
	private List<LuckyNumberWinVoBean> luckyNumberWinList;

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public List<LuckyNumberWinVoBean> getLuckyNumberWinList() {
		return luckyNumberWinList;
	}
}
