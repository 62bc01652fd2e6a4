/*
 * Bmob row in the winer table recording a win: the user's id, a details string and a phone number,
 * all write-only through setters.
 */
package com.ralvetec.kaixin.duobao.bean;

import cn.bmob.v3.BmobObject;

/**
 * 中奖信息
 */
public class BomWiner extends BmobObject {

    public BomWiner(){
        setTableName("winer");
    }

    private Long uerId;
    private String details;
    private String phoneNumber;

    public void setUerId(Long uerId) {
        this.uerId = uerId;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
