/*
 * Product of an activity: id, name, title, main image and Gallery pictures. getGallery returns the
 * list itself, so a caller's changes are seen by every holder of this bean.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动的商品
 */
public class ProductVoBean implements Serializable {

	private long id;
	private String name;
	private String title;
	private String img;
	private List<Gallery> gallery;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public List<Gallery> getGallery() {
		return gallery;
	}
}
