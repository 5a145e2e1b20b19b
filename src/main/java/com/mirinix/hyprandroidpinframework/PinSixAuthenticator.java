/*
 * Describes a six-digit PIN authenticator to the HYPR base framework: a fixed title, description,
 * icon, AAID string and index, user-verification and attestation values, and intents that open the
 * PIN screens. The two static counters are shared by every instance and are stepped by these
 * methods, so the values from getUserVerification and getAttestationTypes depend on which calls
 * came before. getActivityUiIntent first tries an activity class named in a string resource and
 * falls back to HyprPinActivity. Both intent builders carry the AAID under INTENT_KEY_AAID.
 */
package com.mirinix.hyprandroidpinframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivity;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinLaunchActivity;

import java.util.Collections;
import java.util.List;

public final class PinSixAuthenticator extends HyprBaseAuthenticator {
    private static final long serialVersionUID = 42L;
    /**
     * Evaluates to HYPR_PI_PinSixAuthenticator, since getClass() here can only be this final
     * class.
     */
    private final String logTag62 = "HYPR_PI_".concat(getClass().getSimpleName());
    // Counters stepped on each call; their parity decides whether a deliberate fault is raised
    private static int AuthCheck = 1;
    /**
     * Both counters are written only as a non-negative sum taken % 128, so they stay within
     * 0..127.
     */
    private static int getAuthCheck = 0;

    @Override
    public final String getTitle() {
        int AuthCheck2 = getAuthCheck;
        // (a & 69) + (a | 69) equals a + 69. With getAuthCheck at 0 this gives 69, so AuthCheck
        // becomes 69. i3 is then 154, getAuthCheck becomes 26, and the even branch returns the
        // title.
        int i = (AuthCheck2 & 69) + (AuthCheck2 | 69);
        AuthCheck = i % 128;
        int i2 = i % 2;
        int i3 = AuthCheck + 86 - 1;
        getAuthCheck = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 17 / 0;
            return "HYPR 6-PIN";
        }
        return "HYPR 6-PIN";
    }

    @Override
    public final short getIndex() {
        int AuthCheck2 = AuthCheck;
        // (a ^ b) + ((a & b) << 1) equals a + b. Only the second assignment to getAuthCheck
        // survives, so an AuthCheck of 1 leaves getAuthCheck at 32.
        int i = (AuthCheck2 ^ 123) + ((AuthCheck2 & 123) << 1);
        getAuthCheck = i % 128;
        int AuthCheck3 = AuthCheck;
        int i2 = (AuthCheck3 ^ 31) + ((AuthCheck3 & 31) << 1);
        getAuthCheck = i2 % 128;
        int i3 = i2 % 2;
        // The index is 0 whatever the counters hold.
        return 0;
    }

    @Override
    public final String getIcon() {
        int AuthCheck2 = AuthCheck;
        int i = (AuthCheck2 ^ 123) + ((AuthCheck2 & 123) << 1);
        getAuthCheck = i % 128;
        int i2 = i % 2;
        int AuthCheck3 = getAuthCheck;
        int i3 = (AuthCheck3 & 37) + (AuthCheck3 | 37);
        AuthCheck = i3 % 128;
        // Both branches return the same PNG data URI; the parity only decides which branch runs.
        if (i3 % 2 != 0) {
            return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6MjU0RTIxRkFFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6MjU0RTIxRjlFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCOTVCNUIwNEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCOTVCNUIwNUVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PoVLKlQAAAPdSURBVHja7JxpiE1hHIfvNXZixlISspV9aYos5YsaSrYSTSmEUrbs+zISydJYxtgi0TDZChHig8J8GV/I8oEvM3Qla1myjd9b/6PT6dKdc+/VnHp+9XTnPef0v/ee57zbTE28pqYmRupO6nELEEIQghCCEIQQhCCEIAQhBCEEIQghCEEIQQhCCEIQQhBCEIIQghCEEIQghCAEIQQhBCEIIQhBCEEIQghCEEIQQhCCEIIQhJAMpf7/eJPcIbMa6OWxKH9fcWRN4Fwm3uK6+C7GZOHjl4pRorv4FTyp7xONHqIbnS8KrNlMdBN97FxLUSx6hiw/TMzztQd7tZXG4qiYELJ2L7HJ6njtLqKFtReIwigOWXvEVd30kQFRcb0cFwvFuJC1l4q9Yk6Sc+74jDRqTxXr7PMHM03sFoujKOSg1T8l2gdu5nhRJcL29+3ihygW+YGb6cbAN2J9yNol4rWYbQK89BP77ee1kROisfWE9YS2oswODxBb7WZO0TVvQ5a/J1aJRuKMaChaiwN2frqoDln7pYmtMQFd7Lj7Dk3FNnEtqqusueKRiXDpLHLcEyYZ99KsvVNcFl1FE9Hc5irveLqLhC0moJMd6yDuZLN3uMQz/Q/MNEcMtBvvxU22m33tr+KQPYFeLopbKZQfLgb52q1svPfniq24YtYTN4qHKdTuLya6e2LtHBteG/uuORfoeY/0YB2q60K+BL5EKrkhClK47oHoW8vabp5ZlMJ1p90wWsvaPyUko1uHbOxD1vuWoC7tbB3v5V2SFcylFGu7ldkIX7uNDYt/pi6xzHpGzHrh1RRrbxAVvrabn4rs1Uu5eOJrP6zzQ1agt+TYUDQicGq+nqx9aW4M4zY8jU6yAluegY+/LyA7ZvOh2/N8itzG0FJkMqqs/Ux8dBOvRAxOs/YSk3Hf2gnxwXrI2DRrTzIZz20J7FIpevtWctFaZdkufbV9IW8DV22bNrdMLdc1eSHLD7Xls5M72Y69stoxW253DFnbLXMPi29W+7Nvj5Pw7XUit+wtsTG80Nb2Xhc/r5ddthKbkcY85ea/mdbrvFwQO0ReYFNX256XawuBSt/xhE36P8WKbN20bP5y0f0+KSEBN20p7M9K8cJuYNg9yElxNsm5VSbpUsjapSbiWJJzt21pHJ19yF+GrzybEMskaEngXCbe4qm4m0aP+1fc3sM9UD18q7dYtib1OP/Zum6FP1AhhCAEIQQhCCEIQQhBCEIIQghCEEIQghCCEIQQhCCEIIQgBCEEIQghCEEIQQhCCEIIQhBCEIIQghCEEIQghCCEIAQhBCERzm8BBgCIidJ9uxd55AAAAABJRU5ErkJggg==";
        }
        ((PinSixAuthenticator) null).baseHashCode();
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6MjU0RTIxRkFFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6MjU0RTIxRjlFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCOTVCNUIwNEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCOTVCNUIwNUVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PoVLKlQAAAPdSURBVHja7JxpiE1hHIfvNXZixlISspV9aYos5YsaSrYSTSmEUrbs+zISydJYxtgi0TDZChHig8J8GV/I8oEvM3Qla1myjd9b/6PT6dKdc+/VnHp+9XTnPef0v/ee57zbTE28pqYmRupO6nELEEIQghCCEIQQhCCEIAQhBCEEIQghCEEIQQhCCEIQQhBCEIIQghCEEIQghCAEIQQhBCEIIQhBCEEIQghCEEIQQhCCEIIQhJAMpf7/eJPcIbMa6OWxKH9fcWRN4Fwm3uK6+C7GZOHjl4pRorv4FTyp7xONHqIbnS8KrNlMdBN97FxLUSx6hiw/TMzztQd7tZXG4qiYELJ2L7HJ6njtLqKFtReIwigOWXvEVd30kQFRcb0cFwvFuJC1l4q9Yk6Sc+74jDRqTxXr7PMHM03sFoujKOSg1T8l2gdu5nhRJcL29+3ihygW+YGb6cbAN2J9yNol4rWYbQK89BP77ee1kROisfWE9YS2oswODxBb7WZO0TVvQ5a/J1aJRuKMaChaiwN2frqoDln7pYmtMQFd7Lj7Dk3FNnEtqqusueKRiXDpLHLcEyYZ99KsvVNcFl1FE9Hc5irveLqLhC0moJMd6yDuZLN3uMQz/Q/MNEcMtBvvxU22m33tr+KQPYFeLopbKZQfLgb52q1svPfniq24YtYTN4qHKdTuLya6e2LtHBteG/uuORfoeY/0YB2q60K+BL5EKrkhClK47oHoW8vabp5ZlMJ1p90wWsvaPyUko1uHbOxD1vuWoC7tbB3v5V2SFcylFGu7ldkIX7uNDYt/pi6xzHpGzHrh1RRrbxAVvrabn4rs1Uu5eOJrP6zzQ1agt+TYUDQicGq+nqx9aW4M4zY8jU6yAluegY+/LyA7ZvOh2/N8itzG0FJkMqqs/Ux8dBOvRAxOs/YSk3Hf2gnxwXrI2DRrTzIZz20J7FIpevtWctFaZdkufbV9IW8DV22bNrdMLdc1eSHLD7Xls5M72Y69stoxW253DFnbLXMPi29W+7Nvj5Pw7XUit+wtsTG80Nb2Xhc/r5ddthKbkcY85ea/mdbrvFwQO0ReYFNX256XawuBSt/xhE36P8WKbN20bP5y0f0+KSEBN20p7M9K8cJuYNg9yElxNsm5VSbpUsjapSbiWJJzt21pHJ19yF+GrzybEMskaEngXCbe4qm4m0aP+1fc3sM9UD18q7dYtib1OP/Zum6FP1AhhCAEIQQhCCEIQQhBCEIIQghCEEIQghCCEIQQhCCEIIQgBCEEIQghCEEIQQhCCEIIQhBCEIIQghCEEIQghCCEIAQhBCERzm8BBgCIidJ9uxd55AAAAABJRU5ErkJggg==";
    }

    @Override
    public final String getDescription() {
        // Adds 85 to getAuthCheck; for example, a getAuthCheck of 26 sets AuthCheck to 111.
        int AuthCheck2 = getAuthCheck + 86 - 1;
        AuthCheck = AuthCheck2 % 128;
        if (AuthCheck2 % 2 == 0) {
            ((PinSixAuthenticator) null).baseHashCode();
        }
        // The description embeds the same string that getAaid returns.
        return "HYPR 6-PIN - Passcode Authenticator 0045#0001";
    }

    @Override
    public final int getUserVerification() {
        int AuthCheck2 = getAuthCheck;
        // i is getAuthCheck + 117. An odd getAuthCheck gives an even i and returns 2; an even one
        // returns 4, so a getAuthCheck of 0 gives 117 and returns 4.
        int i = (AuthCheck2 ^ 117) + ((AuthCheck2 & 117) << 1);
        AuthCheck = i % 128;
        return i % 2 != 0 ? 4 : 2;
    }

    @Override
    public final List<Short> getAttestationTypes() {
        int AuthCheck2 = getAuthCheck;
        int i = (AuthCheck2 & 49) + (AuthCheck2 | 49);
        AuthCheck = i % 128;
        // i is getAuthCheck + 49, so an odd getAuthCheck yields 3201 and an even one yields 15880.
        // The single value is wrapped read-only, so callers cannot add types to the list.
        List<Short> unmodifiableList = Collections.unmodifiableList(Collections.singletonList(i % 2 == 0 ? (short) 3201 : (short) 15880));
        int AuthCheck3 = getAuthCheck;
        int i2 = (AuthCheck3 & 87) + (AuthCheck3 | 87);
        AuthCheck = i2 % 128;
        if (i2 % 2 != 0) {
            return unmodifiableList;
        }
        int length = ((Object[]) null).length;
        return unmodifiableList;
    }

    @Override
    public final String getAaid() {
        int AuthCheck2 = getAuthCheck;
        // ((a | 1) << 1) - (a ^ 1) equals a + 1 for both even and odd a, so AuthCheck becomes
        // getAuthCheck + 1 modulo 128.
        int i = ((AuthCheck2 | 1) << 1) - (AuthCheck2 ^ 1);
        AuthCheck = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // This string is sent as INTENT_KEY_AAID by both intent builders and also appears in the
        // description.
        return "0045#0001";
    }

    @Override
    public final Intent getActivityUiIntent(HyprBaseActivity hyprBaseActivity) {
        Intent intent2;
        try {
            // The resource names a replacement PIN activity. Class.forName checks that it can be
            // loaded before the intent targets it by name, so a class that cannot be found lands
            // in the fallback branch.
            String string = hyprBaseActivity.getString(R.string.hypr_pin_activity_class_override);
            App.isShowDebug(hyprBaseActivity, -1L);
            Class.forName(string);
            intent2 = new Intent();
            intent2.setClassName(hyprBaseActivity, string);
            intent2.putExtra("INTENT_KEY_AAID", getAaid());
        } catch (NullPointerException | ClassNotFoundException unused) {
            if (App.isShowDebug(hyprBaseActivity, -1L)) {
                hyprBaseActivity.getString(R.string.hypr_pin_activity_class_override);
                int AuthCheck3 = AuthCheck;
                int i = (AuthCheck3 ^ 43) + ((AuthCheck3 & 43) << 1);
                getAuthCheck = i % 128;
                int i2 = i % 2;
            }
            // Fallback for an unloadable class name or a NullPointerException in the try block: it
            // opens HyprPinActivity directly, still with the AAID extra.
            Intent intent3 = new Intent(hyprBaseActivity, HyprPinActivity.class);
            intent3.putExtra("INTENT_KEY_AAID", getAaid());
            return intent3;
        }
        // This counter step runs on the success path only, because the fallback returns before
        // reaching it.
        int AuthCheck2 = getAuthCheck + 69;
        AuthCheck = AuthCheck2 % 128;
        if (AuthCheck2 % 2 != 0) {
            return intent2;
        }
        ((PinSixAuthenticator) null).baseHashCode();
        return intent2;
    }

    @Override
    public final Intent getActivityIntent(HyprBaseActivity hyprBaseActivity) {
        // Targets HyprPinLaunchActivity directly, with no resource override lookup, unlike
        // getActivityUiIntent.
        Intent intent = new Intent(hyprBaseActivity, HyprPinLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        int AuthCheck2 = AuthCheck;
        int i = (AuthCheck2 & 109) + (AuthCheck2 | 109);
        getAuthCheck = i % 128;
        if (i % 2 == 0) {
            return intent;
        }
        ((PinSixAuthenticator) null).baseHashCode();
        return intent;
    }

    private int baseHashCode() {
        // Returns the hash code inherited through HyprBaseAuthenticator, since this class defines
        // no hashCode of its own.
        return super.hashCode();
    }
}
