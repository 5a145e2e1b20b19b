/*
 * Measures elapsed wall-clock time per label and logs it: start stores the current milliseconds in
 * a static map shared through the single lazily created instance, and complete logs the difference
 * and drops the label.
 */
package com.sylatix.biometrics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TimeTracker {
    private static TimeTracker timeTracker;
    private static Map<String, Long> trackerMap;
    private static final String TAG = TimeTracker.class.getSimpleName();

    public  static TimeTracker getInstance(){
        if (timeTracker == null){
            timeTracker = new TimeTracker();
        }

        if (trackerMap == null){
            trackerMap = new HashMap<>();
        }
        return timeTracker;
    }

    public void start(String stringToTrack){
        long currentTime = System.currentTimeMillis();
        if (trackerMap != null){
            trackerMap.put(stringToTrack, currentTime);
        }
        Log.d(TAG, "Started: " + stringToTrack + " at : " + currentTime);
    }

    /**
     * A start at 1000 and complete at 1250 logs 250 Ms; without a prior start, or after the label
     * was already completed, only the current time is logged.
     */
    public void complete(String fromString){
        long currentTime = System.currentTimeMillis();

        if (trackerMap != null && trackerMap.get(fromString) != null){
            long difference = currentTime - Objects.requireNonNull(trackerMap.get(fromString));
            Log.d(TAG, "Completed: " + fromString + " in : " + difference + " Ms");
            trackerMap.remove(fromString);
        }else {

            Log.d(TAG, "Completed: " + fromString + " at : " + currentTime);
        }

    }
}
