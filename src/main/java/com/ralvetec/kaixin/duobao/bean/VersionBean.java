/*
 * Update info: version, download path, publish time, remark and force flag are read-only. Only tag
 * and time have setters, so they are the fields changed after loading. version and publishTime
 * have no getters.
 */
package com.ralvetec.kaixin.duobao.bean;

import java.io.Serializable;

/**
 * 应用新版本信息
 */
public class VersionBean implements Serializable {

	private String version;
	private String filePath;// 安装包地址
	private String publishTime;
	private String remark;
	private int doforce;// 1强制更新
	private int tag;// 1安装包已下载（本地）
	private int time;// yyyyMMdd，此日期之后再提示（本地）

	public String getFilePath() {
		return filePath;
	}

	public String getRemark() {
		return remark;
	}

	public int getDoforce() {
		return doforce;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
