/*
 * Wraps one picture URL in a product's image list.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 商品图片
 */
public class Gallery implements Serializable {

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
