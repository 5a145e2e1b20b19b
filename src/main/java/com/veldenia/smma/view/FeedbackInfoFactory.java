/*
 * Builds, for three feedback scenarios, a new map from the integer keys 0 to 3 to a FeedbackInfo
 * holding a message string resource, an icon, a color and a further integer. All three methods
 * fill the same four keys in the same pattern: keys 0 and 1 get no message (0) and the ok icon,
 * while keys 2 and 3 get a scenario message and the error icon. Colors are read from the two
 * instance fields when a method runs, so changing them before a call changes what that call
 * returns.
 */
package com.veldenia.smma.view;

import com.veldenia.vvutils.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper object to create feedback info for requested categories.
 */
public class FeedbackInfoFactory {
    /**
     * Color resource for keys 0, 1 and 2 in every map.
     */
    int okColor = R.color.vvutils_primary;
    /**
     * Color resource used only for the key 3 entries.
     */
    int errorColor = R.color.vvutils_error;

    /**
     * Creates info for noise feedback.
     *
     * @return map with infos to be shown in noise scenario.
     */
    public Map<Integer, FeedbackInfo> makeNoiseFeedbackInfo() {
        // A fresh map per call, so a caller may modify it without affecting other results.
        Map<Integer, FeedbackInfo> result = new HashMap<>();
        // Key 0 passes 0 where keys 2 and 3 pass a string resource.
        FeedbackInfo infoHidden = new FeedbackInfo(0, R.drawable.ok_ic, okColor, 2);
        result.put(0, infoHidden);

        int errorResId = R.string.noise_move_to_quiter;
        FeedbackInfo infoObscured = new FeedbackInfo(errorResId, R.drawable.error_ic, errorColor, 1);
        result.put(3, infoObscured);

        int errorResId2 = R.string.noise_speak_louder;
        FeedbackInfo infoVisible = new FeedbackInfo(errorResId2, R.drawable.error_ic, okColor, 2);
        result.put(2, infoVisible);

        FeedbackInfo infoUnknown = new FeedbackInfo(0, R.drawable.ok_ic, okColor, 3);
        result.put(1, infoUnknown);

        return result;
    }

    /**
     * Creates info for light feedback.
     *
     * @return map with infos to be shown in light scenario.
     */
    public Map<Integer, FeedbackInfo> makeLightFeedbackInfo() {
        Map<Integer, FeedbackInfo> result = new HashMap<>();
        FeedbackInfo feedbackInfoVisible = new FeedbackInfo(0, R.drawable.ok_ic, okColor, 2);
        result.put(0, feedbackInfoVisible);

        int errorResId = R.string.light_move_to_lit;
        FeedbackInfo feedbackInfoObscured = new FeedbackInfo(errorResId, R.drawable.error_ic, errorColor, 1);
        result.put(3, feedbackInfoObscured);

        // Same string as key 3, so the two light error entries differ only in color and last
        // argument.
        int errorResId2 = R.string.light_move_to_lit;
        FeedbackInfo feedbackInfoHidden = new FeedbackInfo(errorResId2, R.drawable.error_ic, okColor, 2);
        result.put(2, feedbackInfoHidden);

        FeedbackInfo feedbackInfoUnknown = new FeedbackInfo(0, R.drawable.ok_ic, okColor, 3);
        result.put(1, feedbackInfoUnknown);

        return result;
    }

    /**
     * Creates info for face feedback.
     *
     * @return map with infos to be shown in face scenario.
     */
    public Map<Integer, FeedbackInfo> makeFaceFeedbackInfo() {
        Map<Integer, FeedbackInfo> feedbackInfos = new HashMap<>();
        FeedbackInfo visibleInfo = new FeedbackInfo(0, R.drawable.ok_ic, okColor, 2);
        feedbackInfos.put(0, visibleInfo);

        FeedbackInfo obscuredInfo = new FeedbackInfo(R.string.face_dont_see, R.drawable.error_ic, errorColor, 1);
        feedbackInfos.put(3, obscuredInfo);

        FeedbackInfo hiddenInfo = new FeedbackInfo(R.string.face_poor, R.drawable.error_ic, okColor, 2);
        feedbackInfos.put(2, hiddenInfo);

        FeedbackInfo unknownInfo = new FeedbackInfo(0, R.drawable.ok_ic, okColor, 3);
        feedbackInfos.put(1, unknownInfo);
        return feedbackInfos;
    }
}
