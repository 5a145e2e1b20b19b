/*
 * Describes one face-and-voice authenticator to the base authenticator framework through fixed
 * metadata values and two intents, one for its launch activity and one for its UI activity. Both
 * intent builders call getAaid and getModes, so they take on those methods' checks and counter
 * updates. Every method also advances two static counters shared by all instances and methods.
 * Several of them throw instead of returning when a sum lands on a given parity, so whether a call
 * succeeds depends on the order of earlier calls in the process.
 */
package com.mirinix.hyprandroidfacevoiceframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivity;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceLaunchActivity;

import java.util.Collections;
import java.util.List;

public final class FaceVoiceAuthenticator extends HyprBaseAuthenticator {
    // Counters driving the opaque branch checks in the methods below.
    private static int branchCounter = 1;

    /**
     * Together with branchCounter this always holds a value in 0..127, because every assignment is
     * a non-negative sum reduced modulo 128; both fields are static, so each instance and each
     * method below reads and changes the same pair.
     */
    private static int branchIndex = 0;
    private static final long serialVersionUID = 42L;
    /**
     * Built per instance from a fixed prefix and the runtime simple class name; since the class is
     * final, the suffix is always FaceVoiceAuthenticator.
     */
    private final String logTag = "HYPR_FV_".concat(getClass().getSimpleName());

    /**
     * The method to get the HYPR AuthenticatorModes for this authenticator.
     * @return The authenticator modes passed to the launched activity.
     */
    public final int getModes() {
        // Both sums are plain addition, because (a ^ b) + ((a & b) << 1) equals a + b. So
        // branchIndex becomes branchCounter + 31, and branchCounter becomes that result + 7, each
        // modulo 128.
        int current = branchCounter;
        int first = (current ^ 31) + ((current & 31) << 1);
        branchIndex = first % 128;
        int firstParity = first % 2;
        int index = branchIndex;
        int second = (index & 7) + (index | 7);
        branchCounter = second % 128;
        // An even second sum divides by zero and throws ArithmeticException instead of returning.
        // From the initial counters (branchCounter 1, branchIndex 0): first is 32, second is 39,
        // which is odd, so the first call returns 3.
        if ((second % 2 == 0 ? 0 : 1) != 1) {
            int trap = 45 / 0;
        }
        return 3;
    }


    /**
     * The method to create an intent that starts this authenticator's launch activity.
     * @param hyprBaseActivity This intent might need access to the activity.
     * @return The created intent.
     */
    @Override
    public final Intent getActivityIntent(HyprBaseActivity hyprBaseActivity) {
        // getAaid and getModes run here while the intent is built, so their counter updates happen
        // before the check below and either of them can throw out of this method.
        Intent intent = new Intent(hyprBaseActivity, HyprFaceVoiceLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        intent.putExtra("INTENT_KEY_MODES", getModes());

        // branchIndex + 112 - 1 is branchIndex + 111. An odd sum returns the intent; an even one
        // dereferences null and throws NullPointerException. For example, branchIndex 32 gives
        // 143, which is odd, so the intent is returned and branchCounter is stored as 15.
        int current = branchIndex + 112 - 1;
        branchCounter = current % 128;
        if ((current % 2 == 0 ? 45 : 65) != 45) {
            return intent;
        }
        Object obj = null;
        obj.hashCode();
        return intent;
    }

    /**
     * The method to create an intent for this authenticator's UI, using the override activity class
     * from the resources when it can be loaded.
     * @param hyprBaseActivity This intent might need access to the activity.
     * @return The created intent.
     */
    @Override
    public final Intent getActivityUiIntent(HyprBaseActivity hyprBaseActivity) {
        try {
            // The override activity name comes from a string resource. Class.forName only confirms
            // that the class can be loaded, and setClassName below then targets it within the
            // given activity's package.
            String string = hyprBaseActivity.getString(R.string.hypr_face_voice_activity_class_override);
            App.isShowDebug(hyprBaseActivity, -1L);
            Class.forName(string);
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_AAID", getAaid());
            intent.putExtra("INTENT_KEY_MODES", getModes());
            intent.setClassName(hyprBaseActivity, string);
            return intent;
        } catch (NullPointerException | ClassNotFoundException unused) {
            // Reached for a name that cannot be loaded or for any NullPointerException raised in
            // the try block; an ArithmeticException from getAaid or getModes is not caught here
            // and propagates.
            if (App.isShowDebug(hyprBaseActivity, -1L)) {
                hyprBaseActivity.getString(R.string.hypr_face_voice_activity_class_override);
            }
            // The fallback carries the same two extras but names the built-in UI activity class
            // directly.
            Intent fallbackIntent = new Intent(hyprBaseActivity, HyprFaceVoiceActivity.class);
            fallbackIntent.putExtra("INTENT_KEY_AAID", getAaid());
            fallbackIntent.putExtra("INTENT_KEY_MODES", getModes());
            // The sum is branchIndex + 67, and an even value dereferences null. Because this runs
            // inside the catch block, that NullPointerException is not caught by this method and
            // reaches the caller.
            int current = branchIndex;
            int next = ((current | 67) << 1) - (current ^ 67);
            branchCounter = next % 128;
            if ((next % 2 == 0 ? 'Y' : '*') == 'Y') {
                Object obj = null;
                obj.hashCode();
            }
            return fallbackIntent;
        }
    }


    @Override
    public final String getTitle() {
        // branchCounter becomes branchIndex + 45, then branchIndex becomes that + 63, both modulo
        // 128. No parity is tested, so the title is always returned.
        int current = branchIndex;
        int orPart = current | 45;
        int first = (current & 45) + orPart;
        branchCounter = first % 128;
        int firstParity = first % 2;
        int counter = branchCounter;
        int second = (counter ^ 63) + ((counter & 63) << 1);
        branchIndex = second % 128;
        int secondParity = second % 2;
        return "HYPR Face/Voice";
    }

    @Override
    public final String getDescription() {
        // branchIndex is assigned twice, and the second value (branchCounter + 27) replaces the
        // first. An odd second sum divides by zero, so the description is returned only when
        // branchCounter is odd. Its text ends with the same identifier that getAaid returns.
        int current = branchCounter;
        int first = ((current | 57) << 1) - (current ^ 57);
        branchIndex = first % 128;
        int firstParity = first % 2;
        int counter = branchCounter;
        int second = (counter ^ 27) + ((counter & 27) << 1);
        branchIndex = second % 128;
        if (second % 2 == 0) {
            return "HYPR Face/Voice - Voiceprint|Faceprint Authenticator 0045#0003";
        }
        int trap = 2 / 0;
        return "HYPR Face/Voice - Voiceprint|Faceprint Authenticator 0045#0003";
    }


    /**
     * The method to get the AAID for this authenticator.
     * @return The AAID for this authenticator.
     */
    @Override
    public final String getAaid() {
        // branchCounter becomes branchIndex + 75 modulo 128. The identifier is returned only when
        // that sum is odd, which means branchIndex is even; otherwise the division by zero throws.
        int current = branchIndex + 75;
        branchCounter = current % 128;
        boolean even = current % 2 == 0;
        String aaid = "0045#0003";
        if (even) {
            int trap = 27 / 0;
        }
        return aaid;


    }

    @Override
    public final int getUserVerification() {
        // Both assignments to branchIndex read branchCounter, so only the second (branchCounter +
        // 3) remains. No parity is tested, and 24 is always returned.
        int current = branchCounter;
        int first = ((current | 101) << 1) - (current ^ 101);
        branchIndex = first % 128;
        int firstParity = first % 2;
        int counter = branchCounter;
        int second = (counter & 3) + (counter | 3);
        branchIndex = second % 128;
        int secondParity = second % 2;
        return 24;
    }

    @Override
    public final List<Short> getAttestationTypes() {
        // branchCounter is set from branchIndex + 117 and then replaced by branchIndex + 77, both
        // modulo 128; no check follows either assignment.
        int first = branchIndex + 118 - 1;
        branchCounter = first % 128;
        int firstParity = first % 2;
        // A new single-element list is built on every call. It cannot be changed, so calling add
        // or set on it throws UnsupportedOperationException.
        List<Short> unmodifiableList = Collections.unmodifiableList(Collections.singletonList((short) 15880));
        int second = branchIndex + 78 - 1;
        branchCounter = second % 128;
        int secondParity = second % 2;
        return unmodifiableList;
    }

    @Override
    public final short getIndex() {
        // branchIndex is set to branchCounter + 5 and then replaced with branchCounter + 117,
        // modulo 128. No check follows, so the index is always 0.
        int current = branchCounter;
        int first = (current ^ 5) + ((current & 5) << 1);
        branchIndex = first % 128;
        int counter = branchCounter;
        int second = ((counter | 117) << 1) - (counter ^ 117);
        branchIndex = second % 128;
        int secondParity = second % 2;
        return 0;
    }


    @Override
    public final String getIcon() {
        // branchCounter becomes branchIndex + 37. An even sum, which requires an odd branchIndex,
        // dereferences null and throws NullPointerException.
        int current = branchIndex;
        int next = (current ^ 37) + ((current & 37) << 1);
        branchCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            Object obj = null;
            obj.hashCode();
        }
        // The icon is returned as a data URI whose prefix declares a PNG image encoded in base64,
        // so it carries the image inline rather than pointing to a file.
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6Qjk1QjVCMDBFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6Qjk1QjVCMDFFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCOTVCNUFGRUVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCOTVCNUFGRkVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pl60qb8AAAZWSURBVHja7F1rbBRVFL4rtoIQU6FIWqyk0cT6RI1GLD4QopEgxhAlihgbIcZnjBpf0GqCSuCHUYyPaPrDiAlqCYlvY0SxCCnBByZKFq0GE7SF2mbRWsU+1nPcM+nds9vd2cfMzk6/L/nSufs6M/ebe+45d+69jcTjcQMEB0ehCiAIAEEgCABBIAgAQSAIAEEgCABBAAgCQYB8cLTXBqrmrGymPy3EyhDU1xBxTayj9YlybiFhEcO5gVvK3WWFRQwHFWXtshTWEz8qQxGaiLeEog9RiJL/3ab6mJLWNJ2Pm35wHqIshL1ABhwDQYKFSRAELguAIEDJw14/rmcu8SJiA7FaXusl7iVuJe4ixiGItziFeC9xGXFqhs89KcI8TtwMQYqHycTpwjsli464/O7pxDbiJuIK4t8QJDdwRTcSFxHnEGdnaQUO2C11czJOrCNOUe/fyMJSFr6EsvVhdOrucB3xe+IXxEeJl2cRo4u4lniZ5A610iKqiPOJn6jPX0NchSgrO3iE+DVxLae5+PwhcT+ziKuJ7cQj1vvcAj4jXiHC2lhFrWQmXFZm8IjfzWle/5X4HbGT2Cf+v0eEO+zyt9cRTyDeJ+WJxDuIzRAkPRYpMUaIrxA3EKNFstEsNqqlfG1QBAmiy3pQdczXyx0cLaKNAeJbduRFbutYCJI+nL3UKrMr2uKRrW9UJFcHQVJxtson3vDQVr8qD0OQVNSoctRDW/Wq/DsEScW0LHdxMbHAOt5PyWEMgqTiElU+7KGtEeu4IigVECRBuO+4yipzrvGHh/bareOZFGWdCEGSwSO2063yhx7b+1yVGyFIMs5V5d0e2/taua0LIEhqC7Hxrcf2/iLus5NDCJIMnZgd8MGmLUgDBElGtUrS+nyw2Wkdo1NXqPAp/7Dxm3VcSZHWVAiSPi/wa6ZgjyofB0FG0Wsd8zMKP0Zf+03AECRBdJ9RU4JzmAJB0kc8jLN8sKn7jBgEGcVeVT7PB5snqcjuIAQZxR6TPDFhvg827eGSfbGO1kEIMop/iDusMk8HneGhvQYl+lZ06ql4R53bDR7Z4fD2PeIE67WNECQVb6p85GSP7CxQv72F3NVuCJIKnvr5ow+Jmo6u7kceMjbsQcVaj2zY41ZHqHX8AkHGxs/WsVdD4vbv/oRMPTNsX85zbr2YL3WxdbwLgmTGDlW+usi/f45yhdshSPaM3XYjy4r8+8utY47o3ocg2dGm3EuxxrV4BLnJTgapQz8EQbLjZZWPFGtm+u0meTLeC0G78KAKst8kL8pcSrywwN9kIVZbZZ6m+q7LJFFTCWN3z3IX6dLwPQTEnNMzqzBO3tNn8hyVvSPeyDo0FLAjQgpyVSmW0LQbSJPFJ7ECiU7G/QNYNMbp+KACcRbS3Lp5rxHh3UKfYdl+s1DYqOjrFJzUyNNr5dWlPCSSGqulQ3IfJG7Yf5GBmdt1fh1u1Nkfnus+6QTrn2wq6Z4PSQN0PdHwfs+8X9D6QI/8UGyhfO58KohsYrqhWoNYs6YDVq2A8XxpnbbqLK1P8f3Wa3vO3+I5gZmaN1qpGPkFyhDhxUqTYhCnT61kuDW3zcr3vEi/v86FwzdX5tUfrDWuZcVxOcDxL1Q2aVRVEQqR23iNgpbNY6I0z2lxNrZuSylC4Rs3zHrJx7vCCfMpw3nh9iBMlNE/GhTCE9zJlJP0X+2j5IgAbP9sGTthbfZOdP0oM1OFVOZ1zFF2SfNDMyqWZHktXr5rA+iwfDCRzm4nZB5OjOUf7Lc8bY4K4iSK38XfjwbmQFF4jX00RtsK1sH1kjUfRtM5SzqFL9MR+B6gTWzmKkCGtiTJdMM1F1kpe8IlrrapIPBkR20fzSs8Lq7Chxh9/rCU4q8/FmGT2kRAvPbdoS7DrIkUmNbIKmjV+UmSH7ck/4RaLtl6t/2FIyh7N6qRUsWkafMtq6dEN6yMDhMnbEPPhqppBRqalRPBD/eo6z7DdfPIiZyD1FnhJQxGUw60K+7YLB+BoNQczdEJcD3F9lpGqGBU8wdzV3ACEdlbTfXt1N+/7/bzu3jn/lU8frfdt1DzFDJTbhBg88z3u8tN+eIamOsLqtx9wPrAGg62jNvJJafIh1oAJ14XkQNgCRKbpoxkvlHg0XT7pGPrvtgC73YC03kmHl+vtHcLfFOzXz9yMa6IRZ62M/n3AbbWyZ7xYnNNGJBD5DHThCZe40gXsgxFGF/9N8dTCQoh7Rm5y5/+bXq7Oto4zKvetbucnOIyyvbu5Bvf+a94T42zyr6h8GFlP3WJNt7vgnw3B6QJRC+1Cr+12yHeP16xM3JHSHOgQ44XbCSxiUSzahbvkLiZyTAvwLchH2L9xiZZIsXsmNNYGdv7Sj1iXLjEB+Gd2bn4bR9X8JN8XiMPF4kyWV5F/mRhyldBpBqbXnyEHOsAC8AUI5ViahGcl6W2+rdW6+Xm69dZwsOlgwzXW/ZCuQZ9HWbZ1H/6Yi6sVgT6yA9eCyt/Vn/UnXrVfUs0xDqJb1WQKgtrtz8+Zhdl4EMvyX/ZxnnOKgUfgmY/lnaqtfqG53W8o9V2afb9nU75H9SD8ZK2ByXJZ/wX/aFNpz5vdXa1fjBLv0iLcMOJ7sqqgnq20Ctjr3N9Ca2rrhlCJ/dk96Hd2PbXt0m2DeaAupVUKfuOiWN+qi/u6mIV2lRpkNLkPePTbP62PhRr6bLh08kibodpC+/s0y46DLiCGz5cfZE0K7bbeP/6NUDo8ShqQDnfeXh51+kzB0SDv8MjNDdcOSuNqwo4nM8QU9JftzddnR1mrfI1Vfv7a53xcO1LfIlj3ToR/mhvP5GO1m+PNqG1RUn9fUp3v1aM7w7U/69yp31+dQMWUn+t/g8Xcf8cQ2JMEfYcj9Ux2cVJM1lhYn90TPEdjbP/qmfUJYlhmc4vaUAAAAASUVORK5CYII=";
    }

}
