package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the iAppPay billing SDK. No money can move here, so every payment answers unpaid:
 * the callback gets a non-zero status, once, on the main thread after startPay has returned.
 */
public class IAppPay {
    /** Status answered for an unpaid order (any non-zero status other than 2, which is "cancelled"). */
    public static final int STATUS_UNPAID = 4;

    public static void init(Activity activity, int orientation, String appId) {
    }

    public static void startPay(Activity activity, String transData, final IPayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(STATUS_UNPAID, null, "billing is not available: the order is unpaid");
            }
        });
    }
}
