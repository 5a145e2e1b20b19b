package com.fenlenix.cloud.client.commons.logging;

import android.os.Build;
import android.util.Log;

import timber.log.Timber;

public class TimberLoggerHelper {

    /**
     * Enum of supported log levels with priority
     */
    public enum LogLevel {
        /**
         * Priorities follow android.util.Log, so a tree set to a level logs that priority and
         * every higher one.
         */
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        ASSERT(Log.ASSERT),
        /**
         * This sits above every Log priority (ASSERT is 7), so a tree set to this level never logs
         * anything.
         */
        NO_LOGGER(10);

        private final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        /**
         * Example: DEBUG (3) accepts priorities 3 through 7 and rejects VERBOSE (2).
         */
        public boolean isLowerOrEqualsThan(int priority) {
            return this.priority <= priority;
        }
    }

    /**
     * Convenience wrapper on {@link #init(LogLevel)}: DEBUG level when enabled, no logger otherwise.
     * @param enableDebug whether debug logging is enabled
     */
    public static void init(final boolean enableDebug) {
        init(enableDebug ? LogLevel.DEBUG : LogLevel.NO_LOGGER);
    }

    /**
     * Initialize Timber logger with given level.
     * @param level the log level
     */
    public static void init(final LogLevel level) {
        // NO_LOGGER plants nothing. Each other call plants another tree, so output is written once
        // per planted tree.
        if(level != LogLevel.NO_LOGGER) {
            Timber.plant(getDefaultTreeLogger(level));
        }
    }

    public static Timber.Tree getDefaultTreeLogger(final LogLevel level) {
        return new TagSupportDebugTree(level);
    }

    public static class TagSupportDebugTree extends Timber.DebugTree {

        /**
         * Log tags longer than 23 characters are rejected before Android N, so this is only
         * enforced below API 24.
         */
        private static final int MAX_TAG_LENGTH = 23;

        private LogLevel logLevel;

        public TagSupportDebugTree(LogLevel logLevel) {
            this.logLevel = logLevel;
        }

        /**
         * Changing the level takes effect on the next log call, because isLoggable reads this
         * field every time.
         */
        public void setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
        }

        @Override protected boolean isLoggable(String tag, int priority) {
            if (logLevel.isLowerOrEqualsThan(priority)) {
                return true;
            }
            return false;
        }

        /**
         * Extract the tag which should be used for the message from the {@code element}. By default
         * this will use the class name without any anonymous class suffixes (e.g., {@code Foo$1}
         * becomes {@code Foo}).
         * <p>
         * Added method name to include more information about executed method
         * <p>
         * Note: The tag must not exceed Log::MAX_TAG_LENGTH
         */
        @Override
        protected String createStackElementTag(final StackTraceElement element) {
            // Produces tags like "Foo.bar:42" (class, method, line). On older platforms that text
            // is cut to its first 23 characters.
            String tag = String.format("%s.%s:%d", super.createStackElementTag(element), element.getMethodName(), element.getLineNumber());
            if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                tag = tag.substring(0, MAX_TAG_LENGTH);
            }
            return tag;
        }

    }
}
