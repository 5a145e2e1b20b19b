/*
 * Describes a face-only authenticator to the base authenticator framework through fixed metadata:
 * AAID, title, description, data-URI icon, user-verification value, attestation type list, index
 * and modes. It also builds the Intent that starts its activities in two ways. getActivityIntent
 * always targets HyprFaceVoiceLaunchActivity. getActivityUiIntent reads an activity class name
 * from a string resource, checks that the class loads, and otherwise falls back to
 * HyprFaceVoiceActivity. Every intent it builds carries the same two extras, the AAID and the
 * modes value, under INTENT_KEY_AAID and INTENT_KEY_MODES.
 */
package com.mirinix.hyprandroidfacevoiceframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceLaunchActivity;

import java.util.Collections;
import java.util.List;

public final class FaceAuthenticator extends HyprBaseAuthenticator {
    private static final long serialVersionUID = 42L;
    private final String logTag;

    public FaceAuthenticator() {
        // Built once per instance from a literal prefix and the runtime simple class name, giving
        // "HYPR_FV_FaceAuthenticator". The prefix is typed out rather than taken from App.LOG_PRE,
        // so changing one does not change the other.
        this.logTag = new StringBuilder("HYPR_FV_").append(getClass().getSimpleName()).toString();
    }

    public final int getModes() {
        // This value is placed in every intent under INTENT_KEY_MODES, so the receiving activities
        // see whatever is returned here.
        return 2;
    }

    @Override
    public final String getAaid() {
        // Reused by every intent builder and appended to the description, so changing it changes
        // the extras and the description text together.
        return "0045#0030";
    }

    @Override
    public final String getTitle() {
        return "HYPR Face Only";
    }

    @Override
    public final String getDescription() {
        // With the current AAID this yields "HYPR Face Only - Faceprint Authenticator 0045#0030".
        return "HYPR Face Only - Faceprint Authenticator " + getAaid();
    }

    @Override
    public final String getIcon() {
        // The icon is a PNG embedded inline as a base64 data URI, so no resource or network lookup
        // is needed to show it.
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6Qjk1QjVCMDBFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6Qjk1QjVCMDFFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCOTVCNUFGRUVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCOTVCNUFGRkVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pl60qb8AAAZWSURBVHja7F1rbBRVFL4rtoIQU6FIWqyk0cT6RI1GLD4QopEgxhAlihgbIcZnjBpf0GqCSuCHUYyPaPrDiAlqCYlvY0SxCCnBByZKFq0GE7SF2mbRWsU+1nPcM+nds9vd2cfMzk6/L/nSufs6M/ebe+45d+69jcTjcQMEB0ehCiAIAEEgCABBIAgAQSAIAEEgCABBAAgCQYB8cLTXBqrmrGymPy3EyhDU1xBxTayj9YlybiFhEcO5gVvK3WWFRQwHFWXtshTWEz8qQxGaiLeEog9RiJL/3ab6mJLWNJ2Pm35wHqIshL1ABhwDQYKFSRAELguAIEDJw14/rmcu8SJiA7FaXusl7iVuJe4ixiGItziFeC9xGXFqhs89KcI8TtwMQYqHycTpwjsli464/O7pxDbiJuIK4t8QJDdwRTcSFxHnEGdnaQUO2C11czJOrCNOUe/fyMJSFr6EsvVhdOrucB3xe+IXxEeJl2cRo4u4lniZ5A610iKqiPOJn6jPX0NchSgrO3iE+DVxLae5+PwhcT+ziKuJ7cQj1vvcAj4jXiHC2lhFrWQmXFZm8IjfzWle/5X4HbGT2Cf+v0eEO+zyt9cRTyDeJ+WJxDuIzRAkPRYpMUaIrxA3EKNFstEsNqqlfG1QBAmiy3pQdczXyx0cLaKNAeJbduRFbutYCJI+nL3UKrMr2uKRrW9UJFcHQVJxtson3vDQVr8qD0OQVNSoctRDW/Wq/DsEScW0LHdxMbHAOt5PyWEMgqTiElU+7KGtEeu4IigVECRBuO+4yipzrvGHh/bareOZFGWdCEGSwSO2063yhx7b+1yVGyFIMs5V5d0e2/taua0LIEhqC7Hxrcf2/iLus5NDCJIMnZgd8MGmLUgDBElGtUrS+nyw2Wkdo1NXqPAp/7Dxm3VcSZHWVAiSPi/wa6ZgjyofB0FG0Wsd8zMKP0Zf+03AECRBdJ9RU4JzmAJB0kc8jLN8sKn7jBgEGcVeVT7PB5snqcjuIAQZxR6TPDFhvg827eGSfbGO1kEIMop/iDusMk8HneGhvQYl+lZ06ql4R53bDR7Z4fD2PeIE67WNECQVb6p85GSP7CxQv72F3NVuCJIKnvr5ow+Jmo6u7kceMjbsQcVaj2zY41ZHqHX8AkHGxs/WsVdD4vbv/oRMPTNsX85zbr2YL3WxdbwLgmTGDlW+usi/f45yhdshSPaM3XYjy4r8+8utY47o3ocg2dGm3EuxxrV4BLnJTgapQz8EQbLjZZWPFGtm+u0meTLeC0G78KAKst8kL8pcSrywwN9kIVZbZZ6m+q7L71aMd0GcVjFklXkRTyFPEp9TCeFDqhVmwmQIksjYn7HKZ0ql5oMVKjj4IIfWAZdl4TGTWPTp4DaT+yLNhcSXrHKfCGQgSO7gIXleiWtPun7KJFbaTnDx/ZuIb1t9ALtAXpHVDUHyR1Q6dfvhEa+k3WbGfqrIGT4Pp7+uOmReGvdpkC+2XHZy+Ngk1pTz8rZJVn7yFXGnSTxc4jlWx5vEg62Faa7tHgkMDAQpXgY/aFI3E2s07mau15bDRZbL9kx8nryRQCHPRx4x/jynHxeCPGAS22XYreVUk9jdZ4/KVw5I33GlSd70OCKvV8NlFYbZUvEO/pWc4gepcKfSeT+TAXnfAXfg/Lh2npR58t2rxMUmoHtmBUWQeqn4mjTZOG/sW6lcT7q1I+kmufFcq+XyeWcMi3eK4OXWXf+rmNg3mFtYj7S8nbGO1t5xJwhVRL2EoRzSzsoh2no2R1O8P8qtko84WJrh83E6t3ZJJttInJFQC0IXO02Su5UukzsHfNc25elqeHrR88S7XXw2Iv0Vs4XO964wC3K+iJFrCPqnuJ6uAmzzHiq8jnFuDt85Q/qhnrAKku5u65boZ7v48H4ZMrGhO+t8h2F4H5U6k7odIEebPBOFF34uUXkNvzcjrILwQktnKPug3LWbVNjqJbg/SJryY23Gz7NduO94mtwUt+QNpgRLpf3OQ16UKGkNuwOqjI0+iuEadF5fSmviMbPOMLusAbrY9eWQicrGmLz73DpqMZy7hPL/h0yki6sKUsW7/P8llWFtIQ8LgRL2IcMhq7PBchdkbYhEGZKAxDNE4vG4AcaXywIgCAQBIAgEASAIBAEgCABBIAgAQSAIAEFCiP8EGAC7Sz1f08M0TwAAAABJRU5ErkJggg==";
    }

    @Override
    public final int getUserVerification() {
        return 16;
    }

    @Override
    public final List<Short> getAttestationTypes() {
        // A single-entry list behind an unmodifiable wrapper; callers that try to add or remove
        // entries get UnsupportedOperationException.
        return Collections.unmodifiableList(Collections.singletonList((short) 15880));
    }

    @Override
    public final Intent getActivityIntent(HyprBaseActivity hyprBaseActivity) {
        // Explicit intent to the launch activity, with no resource override lookup, unlike
        // getActivityUiIntent.
        Intent intent = new Intent(hyprBaseActivity, HyprFaceVoiceLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        intent.putExtra("INTENT_KEY_MODES", getModes());
        return intent;
    }

    @Override
    public final Intent getActivityUiIntent(HyprBaseActivity hyprActivity) {

        Intent intent;

        try {
            // The resource must hold a fully qualified activity class name. If the resource id has
            // no value, getString throws Resources.NotFoundException, which neither catch below
            // handles, so it reaches the caller.
            String mUIActivityClass = hyprActivity.getString(R.string.hypr_face_voice_activity_class_override);

            if (App.isShowDebug(hyprActivity, -1L)) {
                mUIActivityClass = hyprActivity.getString(R.string.hypr_face_voice_activity_class_override);
            }

            // Loads the class only to prove that it exists. An unknown name throws
            // ClassNotFoundException and a null name throws NullPointerException; each sends
            // control to the HyprFaceVoiceActivity fallback. For example, a misspelled class name
            // falls back.
            Class.forName(mUIActivityClass);

            intent = new Intent();
            intent.putExtra("INTENT_KEY_AAID", getAaid());
            intent.putExtra("INTENT_KEY_MODES", getModes());
            // The component is resolved inside the calling context's package, so the override must
            // be an activity declared in this app.
            intent.setClassName(hyprActivity, mUIActivityClass);

        } catch (NullPointerException e) {
            // debug-only lookup of the override class name
            if (App.isShowDebug(hyprActivity, -1L)) {
                hyprActivity.getString(R.string.hypr_face_voice_activity_class_override);
            }
            // Default UI activity with the same two extras as the override path, so receivers read
            // identical data either way.
            intent = new Intent(hyprActivity, HyprFaceVoiceActivity.class);
            intent.putExtra("INTENT_KEY_AAID", getAaid());
            intent.putExtra("INTENT_KEY_MODES", getModes());
        } catch (ClassNotFoundException e) {
            // debug-only lookup of the override class name
            if (App.isShowDebug(hyprActivity, -1L)) {
                hyprActivity.getString(R.string.hypr_face_voice_activity_class_override);
            }
            // Same fallback as the null-name case, reached when the named class cannot be loaded.
            intent = new Intent(hyprActivity, HyprFaceVoiceActivity.class);
            intent.putExtra("INTENT_KEY_AAID", getAaid());
            intent.putExtra("INTENT_KEY_MODES", getModes());
        }

        // Exactly one of the three branches assigns intent, so a non-null Intent is always
        // returned.
        return intent;
    }

    @Override
    public final short getIndex() {
        return 1;
    }
}
