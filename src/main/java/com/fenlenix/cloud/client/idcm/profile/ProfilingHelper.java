package com.fenlenix.cloud.client.idcm.profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.time.StopWatch;

import timber.log.Timber;

/**
 * Profiling utility
 *
 */
public class ProfilingHelper {

    /**
     * Shared across threads and keyed by tag. An entry lives from getOrCreateStopWatch until that
     * watch's stop() removes it.
     */
    private static Map<String, StopWatch> watcherMap = new ConcurrentHashMap<>();

    /**
     * Creates stop watch with a tag. The tag value is used in the logs.
     *
     * @param tag tag value, for the debug purposes.
     * @return configured stop watch instance
     */
    public static StopWatch createStopWatch(String tag) {
        return new TaggedStopWatch(tag);
    }

    /**
     * Gets or creates the new one if not exist.
     *
     * @param tag tag value, for the debug purposes.
     * @return configured stop watch instance
     */
    public static StopWatch getOrCreateStopWatch(String tag) {
        // Returns the same watch for a tag until it is stopped, so separate calls can time one
        // span.
        return watcherMap.computeIfAbsent(tag, TaggedStopWatch::new);
    }

    private static class TaggedStopWatch extends StopWatch {
        private final String tag;

        private TaggedStopWatch(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return ">>>> PerfMonitor-" + tag + ":" + super.toString();
        }

        @Override
        public void stop() {
            // Only a running or suspended watch is stopped, since StopWatch throws otherwise. A
            // repeated stop() still logs.
            if (isStarted() || isSuspended()) {
                super.stop();
            }
            Timber.i(this.toString());
            // Removing the tag lets the next getOrCreateStopWatch call start a fresh watch.
            watcherMap.remove(tag, this);
        }
    }
}
