/*
 * Bmob row in the user table holding one registration: account id, name, login type, phone number
 * and the push and channel identifiers, each set through its own setter. There are no getters, so
 * values are written and not read back through this class.
 */
package com.ralvetec.kaixin.duobao.bean;

import cn.bmob.v3.BmobObject;

/**
 * 用户注册信息
 */
public class BomUser extends BmobObject {

    /**
     * Setting the table name in the constructor makes every instance target the user table.
     */
    public BomUser(){
        setTableName("user");
    }

    private Long uerId;
    private String username;
    private String pwd;// 第三方登陆的用户id
    private String registType;
    private String phoneNumber;
    private String baiduYunChannel;
    private String deviceChannel;
    private String registerChannel;

    public void setUerId(Long uerId) {
        this.uerId = uerId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRegistType(String registType) {
        this.registType = registType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBaiduYunChannel(String baiduYunChannel) {
        this.baiduYunChannel = baiduYunChannel;
    }

    public void setDeviceChannel(String deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    public void setRegisterChannel(String registerChannel) {
        this.registerChannel = registerChannel;
    }
}
