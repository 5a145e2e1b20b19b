/*
 * Describes one voice-only authenticator: getters return a fixed AAID, title, description, icon,
 * user-verification value and index, and two methods build intents that open its launch or UI
 * activity. Every getter also advances two static counters shared by all instances, each kept in
 * 0..127 by modulo 128, and the parity of the value computed on the way picks a branch. Results
 * can depend on call history: getAttestationTypes and getModes choose their values from the
 * current counter. getActivityIntent and getActivityUiIntent call getAaid and getModes, so
 * building an intent also moves the counters.
 */
package com.mirinix.hyprandroidfacevoiceframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceLaunchActivity;

import java.util.Collections;
import java.util.List;

public final class VoiceFbAuthenticator extends HyprBaseAuthenticator {
    /**
     * Pins the serialized form's version; changing it makes previously serialized instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = 42L;
    private final String logTag52;
    // Counters stepped on every call; their parity decides whether the guard branches run.
    private static int callCounter;
    /**
     * After each update this holds a value modulo 128, so it stays between 0 and 127; additions on
     * non-negative values keep every remainder non-negative.
     */
    private static int lastState;

    static {
        // Runs once per class load, so the counters start at lastState 1 and callCounter 0 and
        // then carry over between all calls and instances.
        lastState = 1;
        callCounter = 0;
    }

    public VoiceFbAuthenticator() {
        // Builds a tag such as "HYPR_FV_VoiceFbAuthenticator" from the runtime class's simple
        // name.
        this.logTag52 = new StringBuilder("HYPR_FV_").append(this.getClass().getSimpleName()).toString();
    }

    @Override
    public final Intent getActivityIntent(HyprBaseActivity activity) {
        // Explicit intent for the launch activity, carrying the AAID and modes under the two extra
        // keys; both getters step the counters before the lines below read them.
        Intent intent = new Intent(activity, HyprFaceVoiceLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", this.getAaid());
        intent.putExtra("INTENT_KEY_MODES", this.getModes());
        int counter = VoiceFbAuthenticator.callCounter;
        // (c & 0x7d) + (c | 0x7d) equals c + 125, so a callCounter of 0 gives 125 and lastState
        // becomes 125.
        int next = (counter & 0x7d) + (counter | 0x7d);
        VoiceFbAuthenticator.lastState = next % 128;
        next %= 2;
        return intent;
    }

    @Override
    public final Intent getActivityUiIntent(HyprBaseActivity activity) {
        Intent intent;
        try {
            // The override class name comes from resources, and Class.forName checks that it loads
            // before the intent names it; a ClassNotFoundException or NullPointerException sends
            // control to the fallback.
            String overrideClassName = activity.getString(R.string.hypr_face_voice_activity_class_override);
            App.isShowDebug(activity, -1L);
            Class.forName(overrideClassName);
            intent = new Intent();
            intent.putExtra("INTENT_KEY_AAID", this.getAaid());
            intent.putExtra("INTENT_KEY_MODES", this.getModes());
            // The activity supplies the package context, so the override class must live in this
            // app's package.
            intent.setClassName(activity, overrideClassName);
        }
        catch(NullPointerException | ClassNotFoundException e) {
            if(App.isShowDebug(activity, -1L)) {
                activity.getString(R.string.hypr_face_voice_activity_class_override);
                int next = VoiceFbAuthenticator.callCounter + 110 - 1;
                VoiceFbAuthenticator.lastState = next % 128;
            }

            // No usable override class: fall back to the default activity
            Intent fallbackIntent = new Intent(activity, HyprFaceVoiceActivity.class);
            fallbackIntent.putExtra("INTENT_KEY_AAID", this.getAaid());
            fallbackIntent.putExtra("INTENT_KEY_MODES", this.getModes());
            // callCounter becomes (lastState + 43) % 128; with lastState 125 that is 168 % 128 =
            // 40.
            int next = VoiceFbAuthenticator.lastState + 43;
            VoiceFbAuthenticator.callCounter = next % 128;
            return fallbackIntent;
        }

        // callCounter becomes (lastState + 57) % 128; from the initial lastState of 1 this gives
        // 58, which is even, so the intent is returned here, while odd values go on to the guard
        // block.
        int next = VoiceFbAuthenticator.lastState + 58 - 1;
        VoiceFbAuthenticator.callCounter = next % 128;
        if(next % 2 == 0) {
            return intent;
        }

        try {
            int quotient = 67 / 0;
            return intent;
        }
        catch(Throwable e) {
            throw e;
        }
    }

    @Override
    public final String getAaid() {
        // Net effect: lastState = (c + 73) % 128 and, since (s ^ 0x1B) + ((s & 0x1B) << 1) equals
        // s + 27, callCounter = (c + 100) % 128; from 0 that is 73 and 100. The AAID returned
        // never changes.
        int next = VoiceFbAuthenticator.callCounter + 73;
        VoiceFbAuthenticator.lastState = next % 128;
        int state = VoiceFbAuthenticator.lastState;
        next = (state ^ 0x1B) + ((state & 0x1B) << 1);
        VoiceFbAuthenticator.callCounter = next % 128;
        return "0045#0033";
    }

    @Override
    public final List<Short> getAttestationTypes() {
        int counter = VoiceFbAuthenticator.callCounter;
        // The XOR-plus-shifted-AND form equals c + 71, and its parity chooses the short:
        // callCounter 0 gives 71, odd, so 15879 is returned.
        int next = (counter ^ 0x47) + ((counter & 0x47) << 1);
        VoiceFbAuthenticator.lastState = next % 128;
        // Single-element unmodifiable list; callers cannot add or replace entries.
        List<Short> attestationTypes = Collections.unmodifiableList(Collections.singletonList(
                next % 2 == 0 ? (short) 22094 : (short) 15879));
        // lastState becomes (callCounter + 53) % 128; an even value takes the guard branch before
        // returning the same list.
        next = VoiceFbAuthenticator.callCounter + 54 - 1;
        VoiceFbAuthenticator.lastState = next % 128;
        if(next % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return attestationTypes;
            }
            catch(Throwable e) {
                throw e;
            }
        }

        return attestationTypes;
    }

    @Override
    public final String getDescription() {
        int state = VoiceFbAuthenticator.lastState;
        int next = (state & 0x37) + (state | 0x37);
        VoiceFbAuthenticator.callCounter = next % 128;
        // callCounter becomes (lastState + 113) % 128; both branches end by returning the same
        // description text.
        next = VoiceFbAuthenticator.lastState + 114 - 1;
        VoiceFbAuthenticator.callCounter = next % 128;
        if(next % 2 == 0) {
            return "HYPR Voice Only - Voiceprint Authenticator Full Basic 0045#0033";
        }

        try {
            int length = ((Object[]) null).length;
            return "HYPR Voice Only - Voiceprint Authenticator Full Basic 0045#0033";
        }
        catch(Throwable e) {
            throw e;
        }
    }

    @Override
    public final String getIcon() {
        int state = VoiceFbAuthenticator.lastState;
        // (s & 0x25) + (s | 0x25) equals s + 37; from lastState 1 this is 38, even, so the guard
        // block is skipped.
        int next = (state & 0x25) + (state | 0x25);
        VoiceFbAuthenticator.callCounter = next % 128;
        if(next % 2 != 0) {
            try {
                int quotient = 46 / 0;
            }
            catch(Throwable e) {
                throw e;
            }
        }

        // The icon is a PNG image embedded as a base64 data URI, so no resource lookup is needed.
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6NUJDRTcxNzlFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6NUJDRTcxN0FFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo1QkNFNzE3N0VCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo1QkNFNzE3OEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PsN2TtIAAAabSURBVHja7F1pbFRVFL61CiJalgQrkSgIxqWCWhVQKwRQVBBwt0rEJcYlkUTBGPyhSEwMKmKiiULiQghusRQwrVTEJbi0BHHFxOBCsa5RK4JbUTueL3MmnjmZ9+ZN817fm5nzJV/Sc/vmTed+c889597zbitSqZQzJAf7WBeYIAYTxAQxmCAmiMEEMUEMJogJYjBBDCaICWLoCfYN+4YDx1/n9+tBxBbiWOLfxC+Im4lriM3Ef4qtA3e1PV7UI+QcFgPYj3g08SriWuJ24hXmsnoXLxHf5NGhMYL4NI+WASZI7+BX4gRiH3ZfM3h0SJxP3EQcYoL0svslNhEvYJG+Fr8bQ9xIPNAEiQdwY6cQtylRnjBB4sP3xGnEH0TbpeU20SctD+kgzlFtS4lVJkh82EB8QdjVxHkmSLy4nfivsOcS+5kg8aGduFrYg4mXmSDx4hFl15sg8eJt4rfCnlQOGXySBUmpLB7Z/UwTJF68qGwTJGa8QfxD2Ge79CqxCRITuoivCPsgl173MkFiRLOyZ5ggJogJIoDQ931hH0E81gRJVrQ1ywSJF2vKJfwtFkE+JO4Q9jjiUBMkOaOkolQn92ISZG05zCPFJAgWG38U9hRXgkUQxSRIN3GdsPu6dOGdCRIjGpV9oQkSL14j7hb2dB4pJkhMwGKjXEpBNcpkE8TclgkigMcZ/lLhb6UJEh9+c+narQxQlH2aCZKcrN2VUtZerIKsd+kiiAymmSDxAgXZW4VdQzzcBIl/lEicGdJ9UbJ6LvFkE6TwJFFiUkj9gd1JPHq3hfgMsb8JEgxtxL3Crgvhnsj6hwv7cmIr8TATJD+Qi3wp7DDmkD85YvtFtI0mvkMcZYLkx/7i566Q7ok6sFriJ6LtUJ6zBpsg3qhR7uXjEO/dznOSfOYRI+TZqFcFilUQFF4/rNqeL+D1d3DY3OjjirAZdhbxO9E2lXibCfI/sJeO+t73XPYq707isoD3GEm8l90SHsl+l8PcXMCDqBe57Ke5FqqRWVaCwGcvITawD0fRXAu7qwxwGMHFLr3GFQQdLEIGeOZknU+2jyhrqcpT7itXQe4nzudvKbZrD8nRWbWqg/MBofIE5eJQUf+cS5+9kguLeLRkcElUUVfSBRnl0aEt7G5OV6FvIeHtbJ6kM0Bl/UqPPvmd+KBynbfaHOLcqdxx8PkoC/L7TwKjObHzSuowL1yrojOcJnG1x/XLWBg5SirLXZBPVXbuBURDH/HSxza2vZLLG1XbAh4BGpijmoQ9xEXwrEqpnih3sHJFTT6dhyx8o7CPdN4bXrrou84ECQbMDY+qSftJzl9yYaWyvTa8Nit7rAkSDJgfbnbZK8LIP2b6LJcE6WgcSbhH2EeZIMGBCf8h1TbZJwH8SdgjfO4rn52vNkEKDwJcwA6UK7yDfK7rFD9XmSCFYbhPZ2oMFD/vyrN6kMEeE6Qw3KTsNo/rql32GY9+yeZQ5erKWpDuAq69y2VXNcIlrfa4doqyt3hcN1K5qe3lJkiVipx2B3wdllUWqbZ5Pq7oGmU3eVw3Lk8YXNKC4NRtudi3s4DX7lWjCnsYKzyuHe+yK1Y+d+mHg3JBh81vRfGhkwq4EXmKXGsBr23mTj6ec5EPPK7DFvBy1bbYwzUi4z9P2NjA2lROgsxVdkOBr3+V6QUsDOLg9jGiDcv4T3lcf4PLLglqcNkbVyXtsvDtni7sdpeulQoLGHk41ny2CmGv9BgdEGJ+nqSzZEdIdY5v6Z0u2CpvEPRh318r2nAWfX2ORDKDu1325hhOTf0sig+ftBEygP3/MNGGkbEqxPcYpsRA5DXLZwRiD0ZuRmFza0FUHZAkQVDohiPHTxJtWMybE/L7IOnLVJ1gHsCm1HqfJLDRZW9EIZzeEWVomQTgSPHH1LLENy69j/5zBO+3mOkHZO4blKvCqvCSKDsi7hFyIvFlly44kGJgW7WOc4I4gNXe14nHqfykPorIKm5B+vGIwC4d6qv09uoK9tvtMYkxld1ZjRqt2Mfv7I1sOEr050kUh46dQDyDOJF4QI5rEbXcEnJ425MvC7Zp+6rRihC8o7eWJ8IGIpKFLvihx1igQ4kNtljj/qdgXTzpH8M2iiSud9nVJkUnyD0u/0MunfxNXMW+utslA90c5U3kpZGtvf0HRCHIA5zIVfI3C8veX/FIwNNJrfxBkyKCBvKMlrjevCKVSjlDcmD/6dMEMZggJojBBDFBDCaICWIwQUwQgwliMEFMEEOP8J8AAwCILS8JspZpVwAAAABJRU5ErkJggg==";
    }

    public final int getModes() {
        int counter = VoiceFbAuthenticator.callCounter;
        // Equals c + 49; odd gives mode 1, even gives 0, e.g. callCounter 0 gives 49 and mode 1,
        // callCounter 100 gives 149 and mode 1.
        int next = (counter ^ 0x31) + ((counter & 0x31) << 1);
        VoiceFbAuthenticator.lastState = next % 128;
        return next % 2 != 0 ? 1 : 0;
    }

    @Override
    public final String getTitle() {
        int counter = VoiceFbAuthenticator.callCounter;
        // ((c | 0x7B) << 1) - (c ^ 0x7B) equals c + 123; callCounter 0 gives 123, odd, so the
        // guard branch is skipped.
        int next = ((counter | 0x7B) << 1) - (counter ^ 0x7B);
        VoiceFbAuthenticator.lastState = next % 128;
        if(next % 2 == 0) {
            try {
                ((VoiceFbAuthenticator) null).superHashCode();
            }
            catch(Throwable e) {
                throw e;
            }
        }

        // lastState becomes (callCounter + 5) % 128 before the constant title is returned.
        next = VoiceFbAuthenticator.callCounter + 5;
        VoiceFbAuthenticator.lastState = next % 128;
        return "HYPR Voice Only";
    }

    @Override
    public final int getUserVerification() {
        // callCounter becomes (lastState + 99) % 128, then lastState becomes that plus 103, modulo
        // 128; an odd sum returns 8 directly.
        int next = VoiceFbAuthenticator.lastState + 99;
        VoiceFbAuthenticator.callCounter = next % 128;
        int counter = VoiceFbAuthenticator.callCounter;
        next = (counter ^ 0x67) + ((counter & 0x67) << 1);
        VoiceFbAuthenticator.lastState = next % 128;
        if(next % 2 != 0) {
            return 8;
        }

        try {
            ((VoiceFbAuthenticator) null).superHashCode();
            return 8;
        }
        catch(Throwable e) {
            throw e;
        }
    }

    @Override
    public final short getIndex() {
        int next = VoiceFbAuthenticator.lastState + 125;
        VoiceFbAuthenticator.callCounter = next % 128;
        int state = VoiceFbAuthenticator.lastState;
        // (s & 0x47) + (s | 0x47) equals s + 71; lastState 1 gives 72, even, so 4 is returned
        // without entering the guard block.
        next = (state & 0x47) + (state | 0x47);
        VoiceFbAuthenticator.callCounter = next % 128;
        if(next % 2 != 0) {
            try {
                int quotient = 49 / 0;
                return 4;
            }
            catch(Throwable e) {
                throw e;
            }
        }

        return 4;
    }

    /**
     * Returns the hashCode inherited from the base class; getTitle and getUserVerification are its
     * only callers.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
