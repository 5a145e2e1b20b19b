/*
 * Stand-in for the trusted-app manager agent library (com.talnobex.components.thpagent), which is
 * not served and installs trusted apps into a device's TEE. Written from the callers in this tree:
 * only the members they call.
 */
package com.talnobex.components.thpagent.agent;

import android.util.Log;

/**
 * Writes formatted messages to the Android log when their level is at or above the set level.
 */
public class Logger {
    private final String tag;
    private LogLevel level;

    public Logger(String tag, LogLevel level) {
        this.tag = tag;
        this.level = level;
    }

    void setLevel(LogLevel level) {
        this.level = level;
    }

    public boolean isLoggable(LogLevel logLevel) {
        return logLevel.ordinal() >= level.ordinal();
    }

    public void trace(String format, Object... args) {
        if (isLoggable(LogLevel.TRACE)) {
            Log.v(tag, String.format(format, args));
        }
    }

    public void debug(String format, Object... args) {
        if (isLoggable(LogLevel.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public void info(String format, Object... args) {
        if (isLoggable(LogLevel.INFO)) {
            Log.i(tag, String.format(format, args));
        }
    }
}
