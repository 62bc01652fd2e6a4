/*
 * Home-page advert reply: a status and one AdVoBean.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.AdVoBean;

/**
 * 首页广告
 */
public class Advo {

	private int status;
	private AdVoBean adVo;

	public int getStatus() {
		return status;
	}

	public AdVoBean getAdVo() {
		return adVo;
	}
}
