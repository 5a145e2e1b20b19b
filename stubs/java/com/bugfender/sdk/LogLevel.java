/*
 * Stand-in for com.bugfender.sdk.LogLevel of the Bugfender Android SDK (com.bugfender.sdk:android,
 * a remote log service, not served by Maven Central). Only the levels BugfenderTree uses.
 */
package com.bugfender.sdk;

public enum LogLevel {
    Debug,
    Warning,
    Error,
    Trace,
    Info,
    Fatal
}
