/*
 * A page of GoodsVoBean items, with paging fields inherited from PageVo.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.GoodsVoBean;

import java.util.List;

/**
 * 全部商品（分页）
 */
public class AllProducts extends PageVo {

	private List<GoodsVoBean> goods;

	public List<GoodsVoBean> getGoods() {
		return goods;
	}
}
