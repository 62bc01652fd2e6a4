package com.iapppay.interfaces.callback;

/**
 * Stand-in for the iAppPay billing SDK's result callback (the SDK is not served by any registry).
 */
public interface IPayResultCallback {
    void onPayResult(int status, String signValue, String resultInfo);
}
