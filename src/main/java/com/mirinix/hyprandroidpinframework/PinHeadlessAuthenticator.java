/*
 * Gives the framework the fixed description of the headless PIN authenticator and builds the
 * intents that start its screens. getActivityIntent always targets HyprPinLaunchActivity.
 * getActivityUiIntent targets HyprPinActivity unless a string resource names another loadable
 * class. PinSixFbAuthenticator opens the same two activities, so the AAID placed under
 * INTENT_KEY_AAID is the only value in these intents that differs between the two.
 */
package com.mirinix.hyprandroidpinframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivity;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinLaunchActivity;

import java.util.Collections;
import java.util.List;

/**
 * Describes the headless PIN authenticator, whose PIN is read from the PIN store instead of typed
 * on a screen: its title, icon, AAID, user verification value, attestation type and intents.
 */
public final class PinHeadlessAuthenticator extends HyprBaseAuthenticator {
    /**
     * Fixed serialization version, used if instances are serialized.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Per-instance string: App.LOG_PRE followed by PinHeadlessAuthenticator, since the class is
     * final.
     */
    private final String logTag = App.LOG_PRE + getClass().getSimpleName();

    @Override
    public final String getTitle() {
        return "HYPR Headless PIN";
    }

    @Override
    public final short getIndex() {
        // Index 2, next to 3 for the 6-PIN authenticator and 0 for fingerprint.
        return 2;
    }

    @Override
    public final String getIcon() {
        // Base64 PNG data URI, returned as a constant.
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6MjU0RTIxRkFFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6MjU0RTIxRjlFQjYyMTFFOEFENUZDMzRCMEY1MENGMjEiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCOTVCNUIwNEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCOTVCNUIwNUVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PoVLKlQAAAPdSURBVHja7JxpiE1hHIfvNXZixlISspV9aYos5YsaSrYSTSmEUrbs+zISydJYxtgi0TDZChHig8J8GV/I8oEvM3Qla1myjd9b/6PT6dKdc+/VnHp+9XTnPef0v/ee57zbTE28pqYmRupO6nELEEIQghCCEIQQhCCEIAQhBCEEIQghCEEIQQhCCEIQQhBCEIIQghCEEIQghCAEIQQhBCEIIQhBCEEIQghCEEIQQhCCEIIQhJAMpf7/eJPcIbMa6OWxKH9fcWRN4Fwm3uK6+C7GZOHjl4pRorv4FTyp7xONHqIbnS8KrNlMdBN97FxLUSx6hiw/TMzztQd7tZXG4qiYELJ2L7HJ6njtLqKFtReIwigOWXvEVd30kQFRcb0cFwvFuJC1l4q9Yk6Sc+74jDRqTxXr7PMHM03sFoujKOSg1T8l2gdu5nhRJcL29+3ihygW+YGb6cbAN2J9yNol4rWYbQK89BP77ee1kROisfWE9YS2oswODxBb7WZO0TVvQ5a/J1aJRuKMaChaiwN2frqoDln7pYmtMQFd7Lj7Dk3FNnEtqqusueKRiXDpLHLcEyYZ99KsvVNcFl1FE9Hc5irveLqLhC0moJMd6yDuZLN3uMQz/Q/MNEcMtBvvxU22m33tr+KQPYFeLopbKZQfLgb52q1svPfniq24YtYTN4qHKdTuLya6e2LtHBteG/uuORfoeY/0YB2q60K+BL5EKrkhClK47oHoW8vabp5ZlMJ1p90wWsvaPyUko1uHbOxD1vuWoC7tbB3v5V2SFcylFGu7ldkIX7uNDYt/pi6xzHpGzHrh1RRrbxAVvrabn4rs1Uu5eOJrP6zzQ1agt+TYUDQicGq+nqx9aW4M4zY8jU6yAluegY+/LyA7ZvOh2/N8itzG0FJkMqqs/Ux8dBOvRAxOs/YSk3Hf2gnxwXrI2DRrTzIZz20J7FIpevtWctFaZdkufbV9IW8DV22bNrdMLdc1eSHLD7Xls5M72Y69stoxW253DFnbLXMPi29W+7Nvj5Pw7XUit+wtsTG80Nb2Xhc/r5ddthKbkcY85ea/mdbrvFwQO0ReYFNX256XawuBSt/xhE36P8WKbN20bP5y0f0+KSEBN20p7M9K8cJuYNg9yElxNsm5VSbpUsjapSbiWJJzt21pHJ19yF+GrzybEMskaEngXCbe4qm4m0aP+1fc3sM9UD18q7dYtib1OP/Zum6FP1AhhCAEIQQhCCEIQQhBCEIIQghCEEIQghCCEIQQhCCEIIQgBCEEIQghCEEIQQhCCEIIQhBCEIIQghCEEIQghCCEIAQhBCERzm8BBgCIidJ9uxd55AAAAABJRU5ErkJggg==";
    }

    @Override
    public final String getDescription() {
        // Example result: HYPR Headless PIN - Passcode Authenticator 0045#0011.
        return "HYPR Headless PIN - Passcode Authenticator " + getAaid();
    }

    @Override
    public final int getUserVerification() {
        // Returns 4, the same as the 6-PIN authenticator and unlike fingerprint's 2.
        return 4;
    }

    @Override
    public final List<Short> getAttestationTypes() {
        // Unmodifiable one-element list, rebuilt on each call. It holds 15880, as the fingerprint
        // authenticator does, while the 6-PIN authenticator returns 15879.
        return Collections.unmodifiableList(Collections.singletonList((short) 15880));
    }

    @Override
    public final String getAaid() {
        // Source of the AAID in both intents and in the description.
        return "0045#0011";
    }

    @Override
    public final Intent getActivityUiIntent(HyprBaseActivity hyprBaseActivity) {
        Intent intent;
        // Only NullPointerException and ClassNotFoundException select HyprPinActivity; other
        // failures, including errors from the static initializer that Class.forName runs, pass to
        // the caller.
        try {
            // The activity class can be replaced through a string resource; Class.forName checks
            // that the named class exists before the intent is built.
            String string = hyprBaseActivity.getString(R.string.hypr_pin_activity_class_override);
            App.isShowDebug(hyprBaseActivity, -1L);
            Class.forName(string);
            intent = new Intent();
            // The package comes from the context, so the override must be an activity declared in
            // this app to be started.
            intent.setClassName(hyprBaseActivity, string);
        } catch (NullPointerException | ClassNotFoundException unused) {
            // Default screen, shared with PinSixFbAuthenticator.
            intent = new Intent(hyprBaseActivity, HyprPinActivity.class);
        }
        // Added after the try so that both branches carry the AAID.
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        return intent;
    }

    @Override
    public final Intent getActivityIntent(HyprBaseActivity hyprBaseActivity) {
        // The launch intent has no override path; it is always HyprPinLaunchActivity.
        Intent intent = new Intent(hyprBaseActivity, HyprPinLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        return intent;
    }
}
