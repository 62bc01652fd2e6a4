/*
 * A page of the user's wins as LuckyNumberWinVoBean items, with paging fields from PageVo.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.LuckyNumberWinVoBean;

import java.util.List;

/**
 * 用户的中奖纪录（分页）
 */
public class LuckyNumberWin extends PageVo {

	private List<LuckyNumberWinVoBean> luckyNumberWinList;

	public List<LuckyNumberWinVoBean> getLuckyNumberWinList() {
		return luckyNumberWinList;
	}
}
