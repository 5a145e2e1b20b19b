/*
 * Supplies fixed descriptive data about a voiceprint authenticator to the base authenticator
 * framework: an icon as a data URI, an index, an attestation type, a title, a description, an AAID
 * and a user-verification value. It also builds the intents that open its launch or UI activity.
 * Both intents carry the AAID and a mode number as extras. Two static integers, seed and counter,
 * are shared by every instance, and most methods rewrite one or both. getModes and
 * getAttestationTypes pick their result from the parity of seed, so what they return depends on
 * which methods ran before.
 */
package com.mirinix.hyprandroidfacevoiceframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceLaunchActivity;

import java.util.Collections;
import java.util.List;

/**
 * This class is the concrete implementation of the HyprBaseAuthenticator
 * that is used to provide the necessary semantic information about the
 * specific factors providin user verification services.
 */
public final class VoiceAuthenticator extends HyprBaseAuthenticator {
     /**
      * Tag string built per instance from the runtime simple class name; because the class is
      * final it always ends in VoiceAuthenticator.
      */
     private final String authTag = "HYPR_FV_" + getClass().getSimpleName();
    private static final long serialVersionUID = 42L;

    // Branch counters stepped on every call; some states deliberately raise runtime exceptions.
    private static int counter;
    /**
     * Starts at 1, so before any other call getModes returns 1 and getAttestationTypes yields
     * 15880. Every later write keeps seed and counter in 0..127 because each stores a non-negative
     * sum modulo 128.
     */
    private static int seed = 1;

    /**
     * The constructor.
     */
    public VoiceAuthenticator()
    {

    }


    @Override
    public String getIcon() {
        int next = seed + 0x33;
        // Writes counter from seed; getIcon never changes seed, so it does not alter later
        // parity-based results.
        counter = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int nextStep = seed + 25;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int fault = 8 / 0;
        }
        // The icon is a PNG inlined as a base64 data URI, so callers can render it without a
        // resource lookup.
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6NUJDRTcxNzlFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6NUJDRTcxN0FFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo1QkNFNzE3N0VCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo1QkNFNzE3OEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PsN2TtIAAAabSURBVHja7F1pbFRVFL61CiJalgQrkSgIxqWCWhVQKwRQVBBwt0rEJcYlkUTBGPyhSEwMKmKiiULiQghusRQwrVTEJbi0BHHFxOBCsa5RK4JbUTueL3MmnjmZ9+ZN817fm5nzJV/Sc/vmTed+c889597zbitSqZQzJAf7WBeYIAYTxAQxmCAmiMEEMUEMJogJYjBBDCaICWLoCfYN+4YDx1/n9+tBxBbiWOLfxC+Im4lriM3Ef4qtA3e1PV7UI+QcFgPYj3g08SriWuJ24hXmsnoXLxHf5NGhMYL4NI+WASZI7+BX4gRiH3ZfM3h0SJxP3EQcYoL0svslNhEvYJG+Fr8bQ9xIPNAEiQdwY6cQtylRnjBB4sP3xGnEH0TbpeU20SctD+kgzlFtS4lVJkh82EB8QdjVxHkmSLy4nfivsOcS+5kg8aGduFrYg4mXmSDx4hFl15sg8eJt4rfCnlQOGXySBUmpLB7Z/UwTJF68qGwTJGa8QfxD2Ge79CqxCRITuoivCPsgl173MkFiRLOyZ5ggJogJIoDQ931hH0E81gRJVrQ1ywSJF2vKJfwtFkE+JO4Q9jjiUBMkOaOkolQn92ISZG05zCPFJAgWG38U9hRXgkUQxSRIN3GdsPu6dOGdCRIjGpV9oQkSL14j7hb2dB4pJkhMwGKjXEpBNcpkE8TclgkigMcZ/lLhb6UJEh9+c+narQxQlH2aCZKcrN2VUtZerIKsd+kiiAymmSDxAgXZW4VdQzzcBIl/lEicGdJ9UbJ6LvFkE6TwJFFiUkj9gd1JPHq3hfgMsb8JEgxtxL3Crgvhnsj6hwv7cmIr8TATJD+Qi3wp7DDmkD85YvtFtI0mvkMcZYLkx/7i566Q7ok6sFriJ6LtUJ6zBpsg3qhR7uXjEO/dznOSfOYRI+TZqFcFilUQFF4/rNqeL+D1d3DY3OjjirAZdhbxO9E2lXibCfI/sJeO+t73XPYq707isoD3GEm8l90SHsl+l8PcXMCDqBe57Ke5FqqRWVaCwGcvITawD0fRXAu7qwxwGMHFLr3GFQQdLEIGeOZknU+2jyhrqcpT7itXQe4nzudvKbZrD8nRWbWqg/MBofIE5eJQUf+cS5+9kguLeLRkcElUUVfSBRnl0aEt7G5OV6FvIeHtbJ6kM0Bl/UqPPvmd+KBynbfaHOLcqdxx8PkoC/L7TwKjObHzSuowL1yrojOcJnG1x/XLWBg5SirLXZBPVXbuBURDH/HSxza2vZLLG1XbAh4BGpijmoQ9xEXwrEqpnih3sHJFTT6dhyx8o7CPdN4bXrrou84ECQbMDY+qSftJzl9yYaWyvTa8Nit7rAkSDJgfbnbZK8LIP2b6LJcE6WgcSbhH2EeZIMGBCf8h1TbZJwH8SdgjfO4rn52vNkEKDwJcwA6UK7yDfK7rFD9XmSCFYbhPZ2oMFD/vyrN6kMEeE6Qw3KTsNo/rql32GY9+yeZQ5erKWpDuAq69y2VXNcIlrfa4doqyt3hcN1K5qe3lJkiVipx2B3wdllUWqbZ5Pq7oGmU3eVw3Lk8YXNKC4NRtudi3s4DX7lWjCnsYKzyuHe+yK1Y+d+mHg3JBh81vRfGhkwq4EXmKXGsBr23mTj6ec5EPPK7DFvBy1bbYwzUi4z9P2NjA2lROgsxVdkOBr3+V6QUsDOLg9jGiDcv4T3lcf4PLLglqcNkbVyXtsvDtni7sdpeulQoLGHk41ny2CmGv9BgdEGJ+nqSzZEdIdY5v6Z0u2CpvEPRh318r2nAWfX2ORDKDu1325hhOTf0sig+ftBEygP3/MNGGkbEqxPcYpsRA5DXLZwRiD0ZuRmFza0FUHZAkQVDohiPHTxJtWMybE/L7IOnLVJ1gHsCm1HqfJLDRZW9EIZzeEWVomQTgSPHH1LLENy69j/5zBO+3mOkHZO4blKvCqvCSKDsi7hFyIvFlly44kGJgW7WOc4I4gNXe14nHqfykPorIKm5B+vGIwC4d6qv09uoK9tvtMYkxld1ZjRqt2Mfv7I1sOEr050kUh46dQDyDOJF4QI5rEbXcEnJ425MvC7Zp+6rRihC8o7eWJ8IGIpKFLvihx1igQ4kNtljj/qdgXTzpH8M2iiSud9nVJkUnyD0u/0MunfxNXMW+utslA90c5U3kpZGtvf0HRCHIA5zIVfI3C8veX/FIwNNJrfxBkyKCBvKMlrjevCKVSjlDcmD/6dMEMZggJojBBDFBDCaICWIwQUwQgwliMEFMEEOP8J8AAwCILS8JspZpVwAAAABJRU5ErkJggg==";
    }


    /**
     *
     * @return the short index that is attributed to each authenticator
     */
    @Override
    public short getIndex() {
        int next = seed + 93;
        counter = next % 128;
        int nextStep = counter + 119;
        // Net effect on seed is (seed + 84) mod 128, which keeps its parity; e.g. seed 1 gives
        // counter 94 and then seed 85.
        seed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // Fixed index for this authenticator, independent of the shared state.
        return 2;
    }


    /**
     * Returns the keys associated with each attestation type that should be used when verifying user authentication.
     *
     * @return the attestation types
     */
    @Override
    public List<Short> getAttestationTypes() {
        int next = seed + 109;
        counter = next % 128;
        // Parity of seed + 109 picks the single attestation code: an odd seed makes the sum even
        // and selects 15880, an even seed selects 1253. The list is wrapped unmodifiable so
        // callers cannot alter it.
        List<Short> list = Collections.unmodifiableList(Collections.singletonList(
                next % 2 != 0 ? (short) 1253 : (short) 15880
        ));
        int nextStep = seed + 0x4f;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return list;
    }

    @Override
    public String getTitle() {
        int next = seed + 0x15;
        counter = next % 128;
        if (next % 2 != 0) {
            int fault = 52 / 0;
        }
        int nextStep = counter + 0x5b;
        // Net seed becomes (seed + 112) mod 128, parity unchanged; e.g. seed 1 gives counter 22,
        // then seed 113.
        seed = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((VoiceAuthenticator) null).superHashCode();
        }
        return "HYPR Voice Only";
    }

    @Override
    public String getDescription() {
        int next = counter + 0xf;
        seed = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int nextStep = counter + 0x73;
        // Overwrites the seed set above, so only (counter + 115) mod 128 survives; e.g. counter 10
        // leaves seed 125. Counter itself is not changed here.
        seed = nextStep % 128;
        // The trailing code repeats the value getAaid returns, so the two strings must change
        // together.
        return "HYPR Voice Only - Voiceprint Authenticator 0045#0031";
    }



    @Override
    public String getAaid() {
        int next = counter + 0x3b;
        seed = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int nextStep = seed + 0x45;
        // Seed becomes counter + 59 and counter then becomes seed + 69, both mod 128, so counter
        // ends where it started; e.g. counter 0 gives seed 59 and counter 0.
        counter = nextStep % 128;
        return "0045#0031";
    }

    @Override
    public Intent getActivityIntent(final HyprBaseActivity hyprBaseActivity)
    {
        final Intent intent = new Intent(hyprBaseActivity, HyprFaceVoiceLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", this.getAaid());
        // getModes runs after getAaid has rewritten seed, so the mode extra follows from counter
        // at call time: counter 0 sets seed 59, and 59 + 115 = 174 is even, giving mode 1.
        intent.putExtra("INTENT_KEY_MODES", this.getModes());
        int next = seed + 0x53;
        counter = next % 128;
        if (next % 2 != 0) {
            int fault = 12 / 0;
        }
        return intent;
    }

    // UAF user verification method: voiceprint
    @Override
    public int getUserVerification() {
        int next = counter + 0xd;
        seed = next % 128;
        int nextStep = seed + 17;
        // Net counter becomes (counter + 30) mod 128, with seed left at (counter + 13) mod 128.
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int fault = 31 / 0;
        }
        return 8;
    }

    @Override
    public Intent getActivityUiIntent(final HyprBaseActivity hyprBaseActivity) {

        Intent intent;
        try {
            String hyprFaceVoiceClassOverride;

            // Resource string naming a replacement activity class. Class.forName below checks that
            // it can be loaded before the intent targets it by name. A null name makes forName
            // throw NullPointerException, which, like an unknown class, drops to the default
            // activity.
            hyprFaceVoiceClassOverride = hyprBaseActivity.getString(R.string.hypr_face_voice_activity_class_override);
            App.isShowDebug(hyprBaseActivity, -1L);
            Class.forName(hyprFaceVoiceClassOverride);
            intent = new Intent();
            intent.putExtra("INTENT_KEY_AAID", this.getAaid());
            intent.putExtra("INTENT_KEY_MODES", this.getModes());
            // Targets the override by context package and class name rather than by a Class
            // object, so the named class need not be referenced at compile time.
            intent.setClassName(hyprBaseActivity, hyprFaceVoiceClassOverride);
        } catch (NullPointerException | ClassNotFoundException e)
        {
            if (App.isShowDebug(hyprBaseActivity, -1L)) {
                hyprBaseActivity.getString(R.string.hypr_face_voice_activity_class_override);
                int next = counter + 9;
                seed = next % 128;
            }

            // The fallback sets the same two extras as the override path, so the receiving
            // activity gets identical data either way.
            intent = new Intent(hyprBaseActivity, HyprFaceVoiceActivity.class);
            intent.putExtra("INTENT_KEY_AAID", this.getAaid());
            intent.putExtra("INTENT_KEY_MODES", this.getModes());
            int nextStep = seed + 0x4b;
            counter = nextStep % 128;
        }

        return intent;
    }

    /**
     * Returns 1 when seed is odd and 0 when even, since adding 115 flips the parity; e.g. seed 1
     * gives 116 and mode 1, seed 2 gives 117 and mode 0. It writes counter but not seed, so
     * back-to-back calls return the same mode.
     */
    public int getModes() {
        int next = seed + 0x73;
        counter = next % 128;
        return next % 2 != 0 ? 0 : 1;
    }

    /**
     * Reaches the inherited hashCode directly, bypassing any override declared in this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
