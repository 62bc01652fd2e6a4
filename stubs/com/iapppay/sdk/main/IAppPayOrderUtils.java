package com.iapppay.sdk.main;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the iAppPay billing SDK's order builder. getTransdata gives the order's fields as
 * plain text (nothing is signed); no payment result is taken as verified but the sign values that
 * IAppPay issued for a test's payNextForTest, each once.
 */
public class IAppPayOrderUtils {
    private static final Set<String> issued = new HashSet<String>();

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

    static synchronized String issue() {
        String sign = UUID.randomUUID().toString();
        issued.add(sign);
        return sign;
    }

    public static synchronized boolean checkPayResult(String signValue, String platformKey) {
        return issued.remove(signValue);
    }
}
