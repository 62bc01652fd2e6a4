package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ShareVoBean;

import java.util.ArrayList;

/**
 * 晒单列表（分页）
 */
public class ShareListVo {

	private int status;
	private String msg;
	private int page;
	private long pageSize;
	private long totalRecords;
	private ArrayList<ShareVoBean> shareList;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public ArrayList<ShareVoBean> getShareList() {
		return shareList;
	}
}
