/*
 * Shows the logged-in user's own codes for one round by swapping the request that
 * CodeRecordFragment makes.
 */
package com.ralvetec.kaixin.duobao.fragment.other;

import com.ralvetec.kaixin.duobao.control.DoControl;

/**
 * 我的号码：登录用户自己在一期（extra "actId"）里的号码，由需登录的 s_userOrderItemDetail 给出
 */
public class CodeFragment extends CodeRecordFragment {

	@Override
	protected void download(long actId) {
		DoControl.getInstance().getUserOrderItemDetail(handler, actId);
	}
}
