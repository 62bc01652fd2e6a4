/*
 * Paging fields shared by list replies. page is an int, while pageSize and totalRecords are longs.
 */
package com.ralvetec.kaixin.duobao.beando;

/**
 * 分页列表的页码、每页条数和总条数
 */
public class PageVo {

	private int page;
	private long pageSize;
	private long totalRecords;

	public int getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}
}
