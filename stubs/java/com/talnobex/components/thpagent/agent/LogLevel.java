/*
 * Stand-in for the trusted-app manager agent library (com.talnobex.components.thpagent), which is
 * not served and installs trusted apps into a device's TEE. Written from the callers in this tree:
 * only the members they call.
 */
package com.talnobex.components.thpagent.agent;

/**
 * Log levels, least to most important.
 */
public enum LogLevel {
    TRACE,
    DEBUG,
    INFO
}
