package com.iapppay.sdk.main;

/**
 * Stand-in for the iAppPay billing SDK's order builder. getTransdata gives the order's fields as
 * plain text (nothing is signed); no payment result is ever taken as verified.
 */
public class IAppPayOrderUtils {
    private String appid;
    private int waresid;
    private String cporderid;
    private String appuserid;
    private float price;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setWaresid(int waresid) {
        this.waresid = waresid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setAppuserid(String appuserid) {
        this.appuserid = appuserid;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTransdata(String appKey) {
        return "appid=" + appid + "&waresid=" + waresid + "&cporderid=" + cporderid
                + "&appuserid=" + appuserid + "&price=" + price;
    }

    public static boolean checkPayResult(String signValue, String platformKey) {
        return false;
    }
}
