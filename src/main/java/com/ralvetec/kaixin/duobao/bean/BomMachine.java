/*
 * Bmob row in the machine table describing the device: model and release come from a UserMachineVo
 * through changeBean, while phone number and version are set separately.
 */
package com.ralvetec.kaixin.duobao.bean;

import com.ralvetec.kaixin.duobao.beando.UserMachineVo;

import cn.bmob.v3.BmobObject;

/**
 * 安装应用的机器信息
 */
public class BomMachine extends BmobObject {

    public BomMachine(){
        setTableName("machine");
    }

    private String model;
    private String release;
    private String phoneNumber;
    private String version;

    /**
     * Copies only model and release; phoneNumber and version keep their earlier values.
     */
    public void changeBean(UserMachineVo vo) {
        this.model = vo.getModel();
        this.release = vo.getRelease();
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
