package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.GoodsVoBean;

import java.util.List;

/**
 * 全部商品（分页）
 */
public class AllProducts {

	private int page;
	private long pageSize;
	private long totalRecords;
	private List<GoodsVoBean> goods;

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public List<GoodsVoBean> getGoods() {
		return goods;
	}
}
