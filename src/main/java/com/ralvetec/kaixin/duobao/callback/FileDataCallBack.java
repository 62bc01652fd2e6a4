/*
 * Receives what was read from local files, one method per kind: cart goods, saved user and saved
 * version info. The interface sets no order among the three calls.
 */
package com.ralvetec.kaixin.duobao.callback;

import com.ralvetec.kaixin.duobao.bean.GoodsVoBean;
import com.ralvetec.kaixin.duobao.bean.UserBean;
import com.ralvetec.kaixin.duobao.bean.VersionBean;

import java.util.List;

/**
 * 本地文件数据读取完成的回调，在读取线程中调用
 */
public interface FileDataCallBack {

	void initCartPrepare(List<GoodsVoBean> goodsList);

	/**
	 * @param userMsg 没有保存的用户时为null
	 */
	void initUserPrepare(UserBean userMsg);

	/**
	 * @param userVersion 没有保存的版本信息时为null
	 */
	void initVersionPrepare(VersionBean userVersion);
}
