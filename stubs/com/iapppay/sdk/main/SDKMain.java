package com.iapppay.sdk.main;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the iAppPay billing SDK's entry object: holds nothing but the callback slot that
 * StartPay clears.
 */
public class SDKMain {
    private static final SDKMain INSTANCE = new SDKMain();
    public static IPayResultCallback mPayResultCallback;

    public static SDKMain getInstance() {
        return INSTANCE;
    }
}
