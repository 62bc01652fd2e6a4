/*
 * Device model and system release, copied into BomMachine by its changeBean.
 */
package com.ralvetec.kaixin.duobao.beando;

/**
 * 安装应用的机器信息
 */
public class UserMachineVo {

	private String model;// 机型
	private String release;// 系统版本

	public String getModel() {
		return model;
	}

	public String getRelease() {
		return release;
	}
}
