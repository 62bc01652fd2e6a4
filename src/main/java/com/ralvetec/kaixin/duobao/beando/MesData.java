/*
 * Result record passed in Message.obj: request type, state code, error text and payload. type and
 * errorMes are fixed at construction, while stateCode and obj have setters and may change
 * afterwards.
 */
package com.ralvetec.kaixin.duobao.beando;

/**
 * DoControl交给各服务Handler的结果（Message.obj）
 */
public class MesData {

	/**
	 * 请求类型
	 */
	private int type;
	/**
	 * 256成功 257失败 260无数据 262未登录 279服务器提示 280数据有更新 550/551/553支付成功/失败/取消
	 */
	private int stateCode;
	private String errorMes;
	private Object obj;

	public MesData(int type, int stateCode, String errorMes, Object obj) {
		this.type = type;
		this.stateCode = stateCode;
		this.errorMes = errorMes;
		this.obj = obj;
	}

	public int getType() {
		return type;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public String getErrorMes() {
		return errorMes;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
