package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Stats: events are not recorded.
 */
public class StatService {
    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
