/*
 * Gives the face-and-voice screens one way to reach their hosting activity and its data model.
 * getHyprFaceVoiceActivityInterface checks that the fragment has an activity and that it
 * implements HyprFaceVoiceActivityInterface before casting, and otherwise ends with null.
 * getDataModel builds on that lookup and asks the activity for its DataModel, so it also yields
 * null for a detached fragment or a different host. Both methods step the two static counters as
 * they run.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens;

import androidx.fragment.app.FragmentActivity;

import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidfacevoiceframework.model.DataModel;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivityInterface;

public abstract class BaseFragment extends HyprBaseFragment implements HyprBaseScreenView {
    /**
     * Yields the host activity typed as HyprFaceVoiceActivityInterface, or null when getActivity()
     * is null (before attach or after detach) or the activity is of another type, so callers must
     * check for null.
     */
    public HyprFaceVoiceActivityInterface getHyprFaceVoiceActivityInterface() {
        int i = lastState + 48;
        int i1 = 1;
        int i2 = i - 1;
        currentState = i2 % 128;
        int i3 = i2 % 2;
        int i4 = 0;
        checkActivity: {
            if (i3 == 0) {
                FragmentActivity activity = getActivity();
                int i5;
                try {
                    int length = ((Object[]) null).length;
                    i5 = activity != null ? 88 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (i5 != 88) {
                    break checkActivity;
                }
            } else if ((getActivity() != null ? 0 : 1) != 0) {
                break checkActivity;
            }
            // The instanceof test guards the cast below, which would throw ClassCastException for
            // a host activity that is not a face-voice activity.
            if ((getActivity() instanceof HyprFaceVoiceActivityInterface ? 0 : 1) != 1) {
                int i5 = lastState + 17;
                currentState = i5 % 128;
                int i6 = i5 % 2 != 0 ? 0 : i1;
                HyprFaceVoiceActivityInterface hyprFaceVoiceActivityInterface = (HyprFaceVoiceActivityInterface) getActivity();
                if (i6 != 0) {
                    try {
                        int i7 = 92 / 0;
                        return hyprFaceVoiceActivityInterface;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return hyprFaceVoiceActivityInterface;
            }
        }
        // Reached when there is no activity or it has the wrong type; the lookup result is then
        // null.
        int i5 = lastState + 56 - 1;
        currentState = i5 % 128;
        if ((i5 % 2 == 0 ? 1 : i4) != 1) {
            return null;
        }
        try {
            int length = ((Object[]) null).length;
            return null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Delegates to the host activity's getDataModel and returns null without further calls when
     * the activity lookup gives null.
     */
    public DataModel getDataModel() {
        int i = lastState;
        // (i & 75) + (i | 75) equals i + 75, so with lastState 0, currentState becomes 75.
        int i1 = (i & 75) + (i | 75);
        currentState = i1 % 128;
        int i2 = i1 % 2;
        HyprFaceVoiceActivityInterface hyprFaceVoiceActivityInterface = getHyprFaceVoiceActivityInterface();
        if ((hyprFaceVoiceActivityInterface != null ? 0 : 1) != 0) {
            int i3 = currentState;
            int i4 = ((i3 | 117) << 1) - (i3 ^ 117);
            lastState = i4 % 128;
            if ((i4 % 2 != 0 ? 3 : 83) != 3) {
                return null;
            }
            try {
                int length = ((Object[]) null).length;
                return null;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i3 = currentState;
        int i4 = (i3 ^ 1) + ((i3 & 1) << 1);
        lastState = i4 % 128;
        int i5 = i4 % 2;
        return hyprFaceVoiceActivityInterface.getDataModel();
    }

    /**
     * Static, so these two counters are shared by every instance of every subclass; each write is
     * reduced modulo 128, keeping them in 0..127.
     */
    private static int currentState = 1;
    private static int lastState = 0;
}
