/*
 * Data behind a lucky number: the last purchases before the draw, the sold-out time, the sum of
 * time digits, total entries, remainder and result. All values are supplied from outside; the
 * class does not compute them.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.LastBuyRecordsVoBean;
import com.ralvetec.kaixin.duobao.util.StringUtils;

import java.util.List;

/**
 * 幸运号码的计算：揭晓前最后的购买纪录，时间数字之和对总人次取余，余数加10000001即为幸运号码
 */
public class LastBuyRecordsVo {

	private int status;
	private String msg;
	private List<LastBuyRecordsVoBean> lastBuyRecords;
	private long finishDate;// 售完时间
	private long totalHms;// 时间数字之和
	private long totalBuyNum;// 总人次
	private long yushu;// 余数
	private long result;// 幸运号码

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<LastBuyRecordsVoBean> getLastBuyRecords() {
		return lastBuyRecords;
	}

	public String getFinishDate() {
		// 0 marks a missing sold-out time and comes back as the string "0"; any other value is
		// formatted by StringUtils.getTimeByLong.
		return finishDate != 0 ? StringUtils.getTimeByLong(finishDate) : "0";
	}

	public long getTotalHms() {
		return totalHms;
	}

	public long getTotalBuyNum() {
		return totalBuyNum;
	}

	public long getYushu() {
		return yushu;
	}

	public long getResult() {
		return result;
	}
}
