/*
 * A page of share posts with status and message. getShareList returns the ArrayList itself, not a
 * copy.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ShareVoBean;

import java.util.ArrayList;

/**
 * 晒单列表（分页）
 */
public class ShareListVo extends PageVo {

	private int status;
	private String msg;
	private ArrayList<ShareVoBean> shareList;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<ShareVoBean> getShareList() {
		return shareList;
	}
}
