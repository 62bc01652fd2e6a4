package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the iAppPay billing SDK. No money can move here, so every payment answers unpaid:
 * the callback gets a non-zero status, once, on the main thread after startPay has returned
 * (only a test's own call to payNextForTest changes that).
 */
public class IAppPay {
    /** Status answered for an unpaid order (any non-zero status other than 2, which is "cancelled"). */
    public static final int STATUS_UNPAID = 4;

    private static boolean payNext;

    /**
     * For tests only (nothing in the app calls it): the next startPay, and that one alone, answers
     * paid (status 0) with a sign value that IAppPayOrderUtils.checkPayResult accepts once.
     */
    public static void payNextForTest() {
        payNext = true;
    }

    public static void init(Activity activity, int orientation, String appId) {
    }

    public static void startPay(Activity activity, String transData, final IPayResultCallback callback) {
        final String sign = payNext ? IAppPayOrderUtils.issue() : null;
        payNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sign != null) {
                    callback.onPayResult(0, sign, "paid (test)");
                } else {
                    callback.onPayResult(STATUS_UNPAID, null, "billing is not available: the order is unpaid");
                }
            }
        });
    }
}
