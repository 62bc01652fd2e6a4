/*
 * Reply carrying one share post with status and message, read-only.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ShareVoBean;

/**
 * 一条晒单
 */
public class ShareVo {

	private int status;
	private String msg;
	private ShareVoBean share;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ShareVoBean getShare() {
		return share;
	}
}
