package com.ixlefen.idcmforcdn.customization.logger;

import android.util.Log;

import com.bugfender.sdk.Bugfender;
import com.bugfender.sdk.LogLevel;

import timber.log.Timber;

/**
 * Bugfender logging Timber tree with support for all levels (Fatal Error Warning Info Trace Debug)
 */
public class BugfenderTree extends Timber.Tree{
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        LogLevel level;
        // Maps Android log priorities to Bugfender levels; any unknown priority is logged as
        // Debug.
        switch (priority){
            case Log.ERROR:
                level = LogLevel.Error;
                break;
            case Log.ASSERT:
                level = LogLevel.Fatal;
                break;
            case Log.DEBUG:
                level = LogLevel.Debug;
                break;
            case Log.INFO:
                level = LogLevel.Info;
                break;
            case Log.WARN:
                level = LogLevel.Warning;
                break;
            case Log.VERBOSE:
                level = LogLevel.Trace;
                break;
            default:level = LogLevel.Debug;break;
        }

        // Values sent when no caller frame is found: line -1 and empty names.
        int line = -1;
        String methodName = "";
        String className = "";
        // A fresh exception captures the current stack so the code that called Timber can be
        // located.
        StackTraceElement stackTraceElement = findCaller(new Exception());
        if (stackTraceElement!= null) {
            line = stackTraceElement.getLineNumber();
            // methodName carries the class plus the method, and className carries the source file
            // name.
            methodName = stackTraceElement.getClassName()+"."+stackTraceElement.getMethodName();
            className = stackTraceElement.getFileName();
        }
        Bugfender.log(line, methodName, className, level, tag, message);
    }

    /**
     * It returns the first non-timber stack element
     */
    private static StackTraceElement findCaller(Throwable t) {
        StackTraceElement[] stackTrace = t.getStackTrace();
        final String TIMBER_CLASSNAME = "timber.log.";
        // Timber.Tree stack trace should be 2 lines below Timber code.
        // Example of stackTrace[0]: "timber.log.Timber$TreeOfTrees"
        // Example of stackTrace[1]: "timber.log.Timber"
        // Example of stackTrace[2]: Real class name
        for (int i = 2, count = stackTrace.length; i < count; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            // Skips any further timber.log frames until the first frame outside Timber.
            if (!stackTraceElement.getClassName().startsWith(TIMBER_CLASSNAME)) {
                return stackTraceElement;
            }
        }
        // Null when the stack has fewer than three frames or every frame from index 2 is Timber
        // code.
        return null;
    }
}
