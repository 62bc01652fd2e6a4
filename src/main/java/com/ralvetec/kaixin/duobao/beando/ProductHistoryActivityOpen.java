package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ProductHistoryActivityVoBean;

import java.util.List;

/**
 * 商品的往期揭晓（分页）
 */
public class ProductHistoryActivityOpen {

	private int page;
	private long pageSize;
	private long totalRecords;
	private List<ProductHistoryActivityVoBean> records;

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public List<ProductHistoryActivityVoBean> getRecords() {
		return records;
	}
}
