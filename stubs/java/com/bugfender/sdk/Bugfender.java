/*
 * Stand-in for com.bugfender.sdk.Bugfender of the Bugfender Android SDK (com.bugfender.sdk:android,
 * a remote log service, not served by Maven Central). Instead of sending the line to the remote
 * service it writes it to the Android log, with the caller's place in front of the message.
 */
package com.bugfender.sdk;

import android.util.Log;

public final class Bugfender {

    private Bugfender() {
    }

    /**
     * Logs one line at the given level; file, method and line number tell where it was written.
     */
    public static void log(int lineNumber, String method, String file, LogLevel logLevel, String tag, String message) {
        String text = file + ":" + lineNumber + " " + method + " " + message;
        Log.println(priority(logLevel), tag == null ? "Bugfender" : tag, text);
    }

    private static int priority(LogLevel logLevel) {
        switch (logLevel) {
            case Trace:
                return Log.VERBOSE;
            case Info:
                return Log.INFO;
            case Warning:
                return Log.WARN;
            case Error:
                return Log.ERROR;
            case Fatal:
                return Log.ASSERT;
            case Debug:
            default:
                return Log.DEBUG;
        }
    }
}
