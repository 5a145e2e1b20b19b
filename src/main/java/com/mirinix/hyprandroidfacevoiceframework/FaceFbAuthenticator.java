/*
 * Describes a face-only authenticator to the surrounding framework: a fixed title, description,
 * icon data URI, index and AAID, plus intents that open its launch and UI activities. Two static
 * counters are shared by every instance, and almost every getter advances them modulo 128. The
 * parity of the sum computed from them picks what getModes, getUserVerification and
 * getAttestationTypes return. Because the state is shared, those three results depend on the order
 * and number of earlier calls on any instance, not only on the call itself. The intent builders
 * call getAaid and getModes, so building an intent also moves the counters.
 */
package com.mirinix.hyprandroidfacevoiceframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceLaunchActivity;

import java.util.Collections;
import java.util.List;

/**
 * Final subclass of the base authenticator; every value it reports comes from the overrides below.
 */
public final class FaceFbAuthenticator extends HyprBaseAuthenticator {
    private final String logTag49 = "HYPR_FV_" + getClass().getSimpleName();
    private static final long serialVersionUID = 42;
    // Shared counters; their parity picks the values returned below
    private static int callCounter;
    /**
     * Starts at 1 while callCounter starts at 0, and this fixes the first results; for example, a
     * first getUserVerification call sees 1 + 41 = 42.
     */
    private static int stepCounter = 1;

    @Override
    public String getTitle() {
        // Advances both counters in turn, each computed from the other, before returning the
        // constant title.
        int next = callCounter + 91;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int nextStep = stepCounter + 65;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((FaceFbAuthenticator) null).superHashCode();
        }
        return "HYPR Face Only";
    }

    @Override
    public String getDescription() {
        // Only callCounter is read here, and the returned description is the same whatever the
        // parity.
        int next = callCounter + 35;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            int quotient = 76 / 0;
        }
        callCounter = (stepCounter + 117) % 128;
        return "HYPR Face Only - Faceprint Authenticator Full Basic 0045#0032";
    }

    @Override
    public String getIcon() {
        stepCounter = (callCounter + 87) % 128;
        int next = callCounter + 119;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            ((FaceFbAuthenticator) null).superHashCode();
        }
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6Qjk1QjVCMDBFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6Qjk1QjVCMDFFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCOTVCNUFGRUVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCOTVCNUFGRkVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pl60qb8AAAZWSURBVHja7F1rbBRVFL4rtoIQU6FIWqyk0cT6RI1GLD4QopEgxhAlihgbIcZnjBpf0GqCSuCHUYyPaPrDiAlqCYlvY0SxCCnBByZKFq0GE7SF2mbRWsU+1nPcM+nds9vd2cfMzk6/L/nSufs6M/ebe+45d+69jcTjcQMEB0ehCiAIAEEgCABBIAgAQSAIAEEgCABBAAgCQYB8cLTXBqrmrGymPy3EyhDU1xBxTayj9YlybiFhEcO5gVvK3WWFRQwHFWXtshTWEz8qQxGaiLeEog9RiJL/3ab6mJLWNJ2Pm35wHqIshL1ABhwDQYKFSRAELguAIEDJw14/rmcu8SJiA7FaXusl7iVuJe4ixiGItziFeC9xGXFqhs89KcI8TtwMQYqHycTpwjsli464/O7pxDbiJuIK4t8QJDdwRTcSFxHnEGdnaQUO2C11czJOrCNOUe/fyMJSFr6EsvVhdOrucB3xe+IXxEeJl2cRo4u4lniZ5A610iKqiPOJn6jPX0NchSgrO3iE+DVxLae5+PwhcT+ziKuJ7cQj1vvcAj4jXiHC2lhFrWQmXFZm8IjfzWle/5X4HbGT2Cf+v0eEO+zyt9cRTyDeJ+WJxDuIzRAkPRYpMUaIrxA3EKNFstEsNqqlfG1QBAmiy3pQdczXyx0cLaKNAeJbduRFbutYCJI+nL3UKrMr2uKRrW9UJFcHQVJxtson3vDQVr8qD0OQVNSoctRDW/Wq/DsEScW0LHdxMbHAOt5PyWEMgqTiElU+7KGtEeu4IigVECRBuO+4yipzrvGHh/bareOZFGWdCEGSwSO2063yhx7b+1yVGyFIMs5V5d0e2/taua0LIEhqC7Hxrcf2/iLus5NDCJIMnZgd8MGmLUgDBElGtUrS+nyw2Wkdo1NXqPAp/7Dxm3VcSZHWVAiSPi/wa6ZgjyofB0FG0Wsd8zMKP0Zf+03AECRBdJ9RU4JzmAJB0kc8jLN8sKn7jBgEGcVeVT7PB5snqcjuIAQZxR6TPDFhvg827eGSfbGO1kEIMop/iDusMk8HneGhvQYl+lZ06ql4R53bDR7Z4fD2PeIE67WNECQVb6p85GSP7CxQv72F3NVuCJIKnvr5ow+Jmo6u7kceMjbsQcVaj2zY41ZHqHX8AkHGxs/WsVdD4vbv/oRMPTNsX85zbr2YL3WxdbwLgmTGDlW+usi/f45yhdshSPaM3XYjy4r8+8utY47o3ocg2dGm3EuxxrV4BLnJTgapQz8EQbLjZZWPFGtm+u0meTLeC0G78KAKst8kL8pcSrywwN9kIVZbZZ6m+q7L71aMd0GcVjFklXkRTyFPEp9TCeFDqhVmwmQIksjYn7HKZ0ql5oMVKjj4IIfWAZdl4TGTWPTp4DaT+yLNhcSXrHKfCGQgSO7gIXleiWtPun7KJFbaTnDx/ZuIb1t9ALtAXpHVDUHyR1Q6dfvhEa+k3WbGfqrIGT4Pp7+uOmReGvdpkC+2XHZy+Ngk1pTz8rZJVn7yFXGnSTxc4jlWx5vEg62Faa7tHgkMDAQpXgY/aFI3E2s07mau15bDRZbL9kx8nryRQCHPRx4x/jynHxeCPGAS22XYreVUk9jdZ4/KVw5I33GlSd70OCKvV8NlFYbZUvEO/pWc4gepcKfSeT+TAXnfAXfg/Lh2npR58t2rxMUmoHtmBUWQeqn4mjTZOG/sW6lcT7q1I+kmufFcq+XyeWcMi3eK4OXWXf+rmNg3mFtYj7S8nbGO1t5xJwhVRL2EoRzSzsoh2no2R1O8P8qtko84WJrh83E6t3ZJJttInJFQC0IXO02Su5UukzsHfNc25elqeHrR88S7XXw2Iv0Vs4XO964wC3K+iJFrCPqnuJ6uAmzzHiq8jnFuDt85Q/qhnrAKku5u65boZ7v48H4ZMrGhO+t8h2F4H5U6k7odIEebPBOFF34uUXkNvzcjrILwQktnKPug3LWbVNjqJbg/SJryY23Gz7NduO94mtwUt+QNpgRLpf3OQ16UKGkNuwOqjI0+iuEadF5fSmviMbPOMLusAbrY9eWQicrGmLz73DpqMZy7hPL/h0yki6sKUsW7/P8llWFtIQ8LgRL2IcMhq7PBchdkbYhEGZKAxDNE4vG4AcaXywIgCAQBIAgEASAIBAEgCABBIAgAQSAIAEFCiP8EGAC7Sz1f08M0TwAAAABJRU5ErkJggg==";
    }

    @Override
    public short getIndex() {
        // The result is always 3; both lines only write callCounter, and the second, stepCounter +
        // 41, is the value that stays.
        callCounter = (stepCounter + 61) % 128;
        callCounter = (stepCounter + 41) % 128;
        return 3;
    }

    public int getModes() {
        // An odd sum gives 2 and an even one gives 4; with callCounter at its initial 0 the sum is
        // 15, so the first call returns 2 and leaves stepCounter at 15.
        int next = callCounter + 15;
        stepCounter = next % 128;
        return (next % 2 == 0) ? 4 : 2;
    }

    @Override
    public String getAaid() {
        // The AAID is constant; these lines only move stepCounter, and the second assignment is
        // the one that remains.
        stepCounter = (callCounter + 11) % 128;
        stepCounter = (callCounter + 85) % 128;
        return "0045#0032";
    }

    @Override
    public int getUserVerification() {
        // An odd sum yields 23 and an even one yields 16; from the initial stepCounter of 1 the
        // sum is 42, so 16 is chosen. callCounter becomes 42, then 40 after the second step, which
        // takes the early return.
        int next = stepCounter + 41;
        callCounter = next % 128;
        int userVerification = (next % 2 != 0) ? 23 : 16;
        int nextStep = stepCounter + 39;
        callCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            return userVerification;
        }
        int quotient = 0 / 0;
        return userVerification;
    }

    @Override
    public List<Short> getAttestationTypes() {
        // The single attestation type is 18737 for an odd sum and 15879 for an even one; with
        // stepCounter at 1 the sum is 56, giving 15879. The list is wrapped unmodifiable, so
        // callers cannot add types to it.
        int next = stepCounter + 55;
        callCounter = next % 128;
        List<Short> attestationTypes = Collections.unmodifiableList(Collections.singletonList((next % 2 != 0) ? (short) 18737 : (short) 15879));
        callCounter = (stepCounter + 7) % 128;
        return attestationTypes;
    }

    @Override
    public Intent getActivityIntent(HyprBaseActivity activity) {
        // Explicit intent to the launch activity, carrying the AAID and the current modes value
        // under fixed keys; because getModes reads the shared counter, the modes extra can differ
        // between two calls.
        Intent intent = new Intent(activity, HyprFaceVoiceLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        intent.putExtra("INTENT_KEY_MODES", getModes());
        int next = callCounter + 7;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return intent;
    }

    @Override
    public Intent getActivityUiIntent(HyprBaseActivity activity) {
        Intent intent;
        try {
            // The target UI activity class name is read from a string resource, and Class.forName
            // checks that the class loads before the intent names it.
            String classOverride = activity.getString(R.string.hypr_face_voice_activity_class_override);
            App.isShowDebug(activity, -1L);
            Class.forName(classOverride);
            intent = new Intent();
            intent.putExtra("INTENT_KEY_AAID", getAaid());
            intent.putExtra("INTENT_KEY_MODES", getModes());
            // setClassName takes the package from the activity context, so the override class is
            // looked up within this application's package.
            intent.setClassName(activity, classOverride);
        } catch (NullPointerException | ClassNotFoundException ne) {
            if (App.isShowDebug(activity, -1L)) {
                String classOverride = activity.getString(R.string.hypr_face_voice_activity_class_override);
            }
            intent = new Intent(activity, HyprFaceVoiceActivity.class);
            intent.putExtra("INTENT_KEY_AAID", getAaid());
            intent.putExtra("INTENT_KEY_MODES", getModes());
            return intent;
        }
        int next = callCounter + 43;
        stepCounter = next % 128;
        if (next % 2 != 0) {
            return intent;
        }
        int length = ((Object[]) null).length;
        return intent;
    }

    /**
     * Calls the superclass hashCode, bypassing any override in this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
