/*
 * Detail reply pairing an ActivityVoBean with the LastActivityVoBean of the same product; both are
 * read-only.
 */
package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;
import com.ralvetec.kaixin.duobao.bean.LastActivityVoBean;

/**
 * 活动详情：活动及该商品的最新一期
 */
public class ActivityDetail {

	private ActivityVoBean activity;
	private LastActivityVoBean lastActivity;

	public ActivityVoBean getActivity() {
		return activity;
	}

	public LastActivityVoBean getLastActivity() {
		return lastActivity;
	}
}
