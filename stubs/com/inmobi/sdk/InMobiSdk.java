/*
 * Stand-in for the InMobi SDK, which is not served here: no ad network, so nothing ever loads.
 */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {

    public enum LogLevel { DEBUG }

    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
