/*
 * Stand-in for the trusted-app manager agent library (com.talnobex.components.thpagent), which is
 * not served and installs trusted apps into a device's TEE. Written from the callers in this tree:
 * only the members they call.
 */
package com.talnobex.components.thpagent.event;

/**
 * Result of an install or personalisation request.
 */
public class Outcome {

    public enum EventType {
        SUCCESSFUL,
        ERROR
    }

    /**
     * The TEE client the trusted app runs in; value 1 is a hardware TEE.
     */
    public enum TeeClient {
        NONE(0),
        TEE(1);

        private final int value;

        TeeClient(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final EventType eventType;
    private final String taVersion;
    private final TeeClient teeClient;
    private final Throwable exception;

    public Outcome(EventType eventType, String taVersion, TeeClient teeClient, Throwable exception) {
        this.eventType = eventType;
        this.taVersion = taVersion;
        this.teeClient = teeClient;
        this.exception = exception;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getTaVersion() {
        return taVersion;
    }

    public TeeClient getTeeClient() {
        return teeClient;
    }

    public Throwable getException() {
        return exception;
    }
}
