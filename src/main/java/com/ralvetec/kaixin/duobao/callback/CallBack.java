package com.ralvetec.kaixin.duobao.callback;

import android.os.Handler;

/**
 * 接口请求结果回调：InterfaceService在请求线程中调用
 */
public interface CallBack {

	/**
	 * @param stateCode 状态码：256成功，其余为失败码
	 * @param message 提示信息（分页列表成功时"yes"表示最后一页，"no"表示还有数据）
	 * @param data 结果数据，失败时为null
	 * @param task 请求类型
	 * @param handler 请求方的Handler，可能为null
	 */
	void callBack(int stateCode, String message, Object data, int task, Handler handler);
}
