/*
 * Describes a PIN authenticator to the base authenticator framework: fixed metadata such as the
 * AAID, title, description, icon, index and user-verification value, plus the Intents that open
 * its screens. Both Intent builders store the AAID under the "INTENT_KEY_AAID" extra, so the
 * started activity knows which authenticator it serves. getActivityUiIntent first tries an
 * activity class named by a string resource and falls back to HyprPinActivity. Two static
 * counters, shared by all instances, are advanced by adding constants modulo 128; they choose
 * branches and the single attestation type.
 */
package com.mirinix.hyprandroidpinframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivity;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinLaunchActivity;

import java.util.Collections;
import java.util.List;

public final class PinFourAuthenticator extends HyprBaseAuthenticator {
  private static final long serialVersionUID = 42L;
  /**
   * Per-instance tag made of LOG_PRE followed by the runtime simple class name.
   */
  private final String logTag = App.LOG_PRE + this.getClass().getSimpleName();
  // Counters driving the opaque branch predicates below.
  private static int predicateSeed = 1;
  private static int predicateState;

  /**
   * Targets HyprPinLaunchActivity directly, with no resource override, unlike getActivityUiIntent.
   */
  @Override
  public Intent getActivityIntent(HyprBaseActivity hyprBaseActivity) {
    Intent intent = new Intent(hyprBaseActivity, HyprPinLaunchActivity.class);
    // getAaid supplies the same constant that getDescription embeds, so the launch screen receives
    // the identifier shown in the description.
    intent.putExtra("INTENT_KEY_AAID", getAaid());
    int i = predicateState;
    int i1 = (i ^ 125) + ((i & 125) << 1);
    predicateSeed = i1 % 128;
    int i2 = i1 % 2;
    return intent;
  }

  @Override
  public Intent getActivityUiIntent(HyprBaseActivity hyprBaseActivity) {
    Intent intent;
    try {
      String string = hyprBaseActivity.getString(R.string.hypr_pin_activity_class_override);
      App.isShowDebug(hyprBaseActivity, -1L);
      // Class.forName serves only as an existence check: it throws ClassNotFoundException when the
      // named class cannot be loaded and NullPointerException for a null name, and both send
      // control to the fallback.
      Class.forName(string);
      intent = new Intent();
      // setClassName with a Context takes the package from that Context, so the override class
      // must belong to the calling app's own package.
      intent.setClassName(hyprBaseActivity, string);
      intent.putExtra("INTENT_KEY_AAID", getAaid());
    } catch (NullPointerException | ClassNotFoundException unused) {
      if (App.isShowDebug(hyprBaseActivity, -1L)) {
        hyprBaseActivity.getString(R.string.hypr_pin_activity_class_override);
      }
      // The fallback uses the built-in HyprPinActivity with the same AAID extra, so callers get an
      // Intent whether or not the override resolves.
      Intent fallbackIntent = new Intent(hyprBaseActivity, HyprPinActivity.class);
      fallbackIntent.putExtra("INTENT_KEY_AAID", getAaid());
      int i = predicateSeed + 85;
      predicateState = i % 128;
      if ((i % 2 != 0 ? 58 : 36) != 36) {
        try {
          ((PinFourAuthenticator) null).superHashCode();
          return fallbackIntent;
        } catch (Throwable th) {
          throw th;
        }
      }
      return fallbackIntent;
    }
    // Reached only when the override class loaded, so the returned Intent names that class.
    int i2 = predicateState;
    int i3 = (i2 ^ 3) + ((i2 & 3) << 1);
    predicateSeed = i3 % 128;
    if ((i3 % 2 == 0 ? 1 : 0) != 1) {
      return intent;
    }
    try {
      ((PinFourAuthenticator) null).superHashCode();
      return intent;
    } catch (Throwable th) {
      throw th;
    }
  }

  /**
   * Returns the fixed AAID on its normal path; the same literal appears inside getDescription's
   * string and in both Intent extras, so a change here must be mirrored in getDescription.
   */
  @Override
  public String getAaid() {
    int i = predicateSeed;
    int i1 = ((i | 109) << 1) - (i ^ 109);
    predicateState = i1 % 128;
    if ((i1 % 2 != 0 ? 44 : 12) == 44) {
      try {
        int length = ((Object[]) null).length;
      } catch (Throwable th) {
        throw th;
      }
    }
    int i2 = predicateSeed;
    int i3 = ((i2 | 95) << 1) - (i2 ^ 95);
    predicateState = i3 % 128;
    if ((i3 % 2 != 0 ? 64 : 41) != 64) {
      return "0045#0010";
    }
    try {
      ((PinFourAuthenticator) null).superHashCode();
      return "0045#0010";
    } catch (Throwable th) {
      throw th;
    }
  }

  /**
   * Fixed display title; the counter update before it does not affect the result.
   */
  @Override
  public String getTitle() {
    int i = predicateSeed;
    int i1 = (i & 45) + (i | 45);
    predicateState = i1 % 128;
    if ((i1 % 2 != 0 ? 70 : 63) == 70) {
      try {
        int i2 = 73 / 0;
      } catch (Throwable th) {
        throw th;
      }
    }
    return "HYPR 4-PIN";
  }

  @Override
  public String getDescription() {
    int i = predicateState;
    int i1 = (i ^ 23) + ((i & 23) << 1);
    predicateSeed = i1 % 128;
    if ((i1 % 2 == 0 ? 89 : 97) != 97) {
      try {
        int length = ((Object[]) null).length;
      } catch (Throwable th) {
        throw th;
      }
    }
    return "HYPR 4-PIN - Passcode Authenticator 0045#0010";
  }

  /**
   * Returns 4 whatever the counters hold; the two counter updates only advance shared state.
   */
  @Override
  public int getUserVerification() {
    int i = predicateState;
    int i1 = (i ^ 21) + ((i & 21) << 1);
    predicateSeed = i1 % 128;
    int i2 = i1 % 2;
    int i3 = predicateState + 107;
    predicateSeed = i3 % 128;
    int i4 = i3 % 2;
    return 4;
  }

  @Override
  public List<Short> getAttestationTypes() {
    // The one element depends on the parity of this sum: with predicateState 0, i is 17, odd,
    // giving 15880; with predicateState 1, i is 18, even, giving 29528. The list is unmodifiable,
    // so add or remove throws UnsupportedOperationException.
    int i = predicateState + 18 - 1;
    predicateSeed = i % 128;
    List<Short> unmodifiableList = Collections.unmodifiableList(Collections.singletonList(
        (i % 2 == 0 ? 7 : 29) != 29 ? (short) 29528 : (short) 15880));
    int i1 = predicateSeed;
    int i2 = (i1 & 25) + (i1 | 25);
    predicateState = i2 % 128;
    int i3 = i2 % 2;
    return unmodifiableList;
  }

  @Override
  public String getIcon() {
    int i = predicateState;
    int i1 = (i & 9) + (i | 9);
    predicateSeed = i1 % 128;
    if ((i1 % 2 == 0 ? 21 : 10) == 21) {
      try {
        int i2 = 60 / 0;
      } catch (Throwable th) {
        throw th;
      }
    }
    // The icon is given inline as a data: URI whose payload is a base64-encoded PNG, rather than
    // as a resource id.
    String str = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6MjU0RTIxRkFFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6MjU0RTIxRjlFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCOTVCNUIwNEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCOTVCNUIwNUVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PoVLKlQAAAPdSURBVHja7JxpiE1hHIfvNXZixlISspV9aYos5YsaSrYSTSmEUrbs+zISydJYxtgi0TDZChHig8J8GV/I8oEvM3Qla1myjd9b/6PT6dKdc+/VnHp+9XTnPef0v/ee57zbTE28pqYmRupO6nELEEIQghCCEIQQhCCEIAQhBCEEIQghCEEIQQhCCEIQQhBCEIIQghCEEIQghCAEIQQhBCEIIQhBCEEIQghCEEIQQhCCEIIQhJAMpf7/eJPcIbMa6OWxKH9fcWRN4Fwm3uK6+C7GZOHjl4pRorv4FTyp7xONHqIbnS8KrNlMdBN97FxLUSx6hiw/TMzztQd7tZXG4qiYELJ2L7HJ6njtLqKFtReIwigOWXvEVd30kQFRcb0cFwvFuJC1l4q9Yk6Sc+74jDRqTxXr7PMHM03sFoujKOSg1T8l2gdu5nhRJcL29+3ihygW+YGb6cbAN2J9yNol4rWYbQK89BP77ee1kROisfWE9YS2oswODxBb7WZO0TVvQ5a/J1aJRuKMaChaiwN2frqoDln7pYmtMQFd7Lj7Dk3FNnEtqqusueKRiXDpLHLcEyYZ99KsvVNcFl1FE9Hc5irveLqLhC0moJMd6yDuZLN3uMQz/Q/MNEcMtBvvxU22m33tr+KQPYFeLopbKZQfLgb52q1svPfniq24YtYTN4qHKdTuLya6e2LtHBteG/uuORfoeY/0YB2q60K+BL5EKrkhClK47oHoW8vabp5ZlMJ1p90wWsvaPyUko1uHbOxD1vuWoC7tbB3v5V2SFcylFGu7ldkIX7uNDYt/pi6xzHpGzHrh1RRrbxAVvrabn4rs1Uu5eOJrP6zzQ1agt+TYUDQicGq+nqx9aW4M4zY8jU6yAluegY+/LyA7ZvOh2/N8itzG0FJkMqqs/Ux8dBOvRAxOs/YSk3Hf2gnxwXrI2DRrTzIZz20J7FIpevtWctFaZdkufbV9IW8DV22bNrdMLdc1eSHLD7Xls5M72Y69stoxW253DFnbLXMPi29W+7Nvj5Pw7XUit+wtsTG80Nb2Xhc/r5ddthKbkcY85ea/mdbrvFwQO0ReYFNX256XawuBSt/xhE36P8WKbN20bP5y0f0+KSEBN20p7M9K8cJuYNg9yElxNsm5VSbpUsjapSbiWJJzt21pHJ19yF+GrzybEMskaEngXCbe4qm4m0aP+1fc3sM9UD18q7dYtib1OP/Zum6FP1AhhCAEIQQhCCEIQQhBCEIIQghCEEIQghCCEIQQhCCEIIQgBCEEIQghCEEIQQhCCEIIQhBCEIIQghCEEIQghCCEIAQhBCERzm8BBgCIidJ9uxd55AAAAABJRU5ErkJggg==";
    int i2 = predicateState;
    int i3 = ((i2 | 113) << 1) - (i2 ^ 113);
    predicateSeed = i3 % 128;
    if ((i3 % 2 == 0 ? 12 : 88) != 12) {
      return str;
    }
    try {
      int length = ((Object[]) null).length;
      return str;
    } catch (Throwable th) {
      throw th;
    }
  }

  /**
   * Returns 1 on its normal path whatever the counters hold.
   */
  @Override
  public short getIndex() {
    int i = predicateSeed + 7;
    predicateState = i % 128;
    int i1 = i % 2;
    int i2 = predicateState + 114 - 1;
    predicateSeed = i2 % 128;
    if ((i2 % 2 == 0 ? 42 : 15) != 15) {
      try {
        ((PinFourAuthenticator) null).superHashCode();
        return 1;
      } catch (Throwable th) {
        throw th;
      }
    }
    return 1;
  }

  private int superHashCode() {
    return super.hashCode();
  }

}
