/*
 * Decides whether log output is shown, handing the real decision to HyprLog.isShow with the
 * caller's Context and flag mask. Each public method also updates two shared static counters by
 * adding a constant and keeping the sum modulo 128, so both stay in 0 to 127. LOG_PRE is the
 * prefix the other classes here put before their simple class name to form a log tag.
 */
package com.mirinix.hyprandroidpinframework;

import android.content.Context;

import com.mirinix.hyprandroidcommon.utils.HyprLog;

public final class App {

  /**
   * Library TAG.
   */
  public static final String LOG_PRE = "HYPR_PI_";
  // Counters driving the opaque branch predicates below.
  private static int predicateState;
  private static int predicateSeed = 1;

  /**
   * Compares two different literals, so it returns false on every call; the counter updates around
   * the comparison do not change the result.
   */
  @Deprecated
  public static boolean isDebug() {
    int i = predicateSeed + 69;
    predicateState = i % 128;
    int i1 = i % 2;
    boolean equals = "release".equals("debug");
    int i2 = predicateState;
    int i3 = ((i2 | 105) << 1) - (i2 ^ 105);
    predicateSeed = i3 % 128;
    int i4 = i3 % 2;
    return equals;
  }

  public static boolean isShowDebug(Context context, long logFlags) {
    int i = predicateState;
    // ((i | 95) << 1) - (i ^ 95) equals i + 95, the same addition the other bit forms in this
    // document compute; with predicateState 0 the sum is 95, odd, so the else branch runs and
    // returns false since the literals differ.
    int i1 = ((i | 95) << 1) - (i ^ 95);
    predicateSeed = i1 % 128;
    if ((i1 % 2 == 0 ? 93 : 74) != 74) {
      boolean equals = "release".equals("debug");
      int i2;
      try {
        int i3 = 22 / 0;
        i2 = equals ? 1 : 0;
      } catch (Throwable e) {
        throw e;
      }
      if (i2 == 0) {
        int i3 = predicateState + 109;
        predicateSeed = i3 % 128;
        int i4 = i3 % 2;
        return false;
      }
    } else if (("release".equals("debug") ? 0 : 1) != 0) {
      int i2 = predicateState + 109;
      predicateSeed = i2 % 128;
      int i3 = i2 % 2;
      return false;
    }
    if (HyprLog.isShow(context, logFlags)) {
      int i2 = predicateState + 114 - 1;
      predicateSeed = i2 % 128;
      int i3 = i2 % 2;
      return true;
    }
    int i2 = predicateState + 109;
    predicateSeed = i2 % 128;
    int i3 = i2 % 2;
    return false;
  }

  public static boolean isShowRelease(Context context, long logFlags) {
    int i = predicateState;
    int i1 = ((i | 37) << 1) - (i ^ 37);
    predicateSeed = i1 % 128;
    int i2 = i1 % 2;
    // The negated comparison of differing literals is always true, so HyprLog.isShow decides:
    // accepted flags fall through to return true, and rejected ones return false when the counter
    // sum is odd.
    if ((!"release".equals("debug") ? 0 : 1) == 0) {
      int i3 = predicateSeed + 60 - 1;
      predicateState = i3 % 128;
      int i4 = i3 % 2;
      if (!HyprLog.isShow(context, logFlags)) {
        int i5 = predicateState + 66 - 1;
        predicateSeed = i5 % 128;
        if ((i5 % 2 == 0 ? 0 : 1) != 1) {
          try {
            ((App) null).superHashCode();
            return false;
          } catch (Throwable e) {
            throw e;
          }
        }
        return false;
      }
    }
    int i3 = predicateState;
    int i4 = ((i3 | 79) << 1) - (i3 ^ 79);
    predicateSeed = i4 % 128;
    int i5 = i4 % 2;
    return true;
  }

  private int superHashCode() {
    return super.hashCode();
  }

}
