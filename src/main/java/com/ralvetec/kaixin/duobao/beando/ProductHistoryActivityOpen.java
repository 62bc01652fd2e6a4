/*
 * A page of past rounds of one product, with paging fields from PageVo.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ProductHistoryActivityVoBean;

import java.util.List;

/**
 * 商品的往期揭晓（分页）
 */
public class ProductHistoryActivityOpen extends PageVo {

	private List<ProductHistoryActivityVoBean> records;

	public List<ProductHistoryActivityVoBean> getRecords() {
		return records;
	}
}
