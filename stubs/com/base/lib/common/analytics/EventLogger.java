/*
 * Stand-in for the maker's base library analytics helper, which no registry serves: it hands each
 * event on to umeng's MobclickAgent.
 */
package com.base.lib.common.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
