/*
 * Builds a chain of outcomes in which each layer can wrap the result of the layer beneath it
 * through lowerLevelHyprStatusResult. Every constructor ends in the six-argument one, which gives
 * the new result its own display result. isSuccess looks only at this level's error code. isCancel
 * and the lowest-level getters walk the chain to find the deepest valid display result. copy
 * duplicates the whole chain, and toString prints this level and then every level below it.
 */
package com.mirinix.hyprandroidcommon.useragent.data.error;

import java.io.Serializable;

/**
 * Outcome of an operation at one layer (authenticator, ASM, FIDO client, user agent, UI adapter,
 * servers). A failure may carry the result of the layer below it; the display code and text the
 * user sees are taken from the lowest layer that has them.
 */
public class HyprStatusResult implements Serializable {

    public enum StatusType {
        FIDO_AUTHENTICATOR_TLV,
        FIDO_ASM,
        FIDO_CLIENT,
        HYPR_USER_AGENT,
        HYPR_UI_ADAPTER,
        HYPR_SERVER_RP,
        FIDO_SERVER,
        HYPR_BACKGROUNDED,
        HYPR_BACK_PRESSED,
        HYPR_DB
    }

    public enum ResolveAction {
        CONTACT_SUPPORT,
        TRY_AGAIN,
        GET_KEY_REGS,
        START_DISCOVERY,
        OUT_OF_MEMORY,
        CAMERA_PERMISSION,
        CAMERA_IN_USE,
        MICROPHONE_PERMISSION,
        MICROPHONE_IN_USE,
        FACE_NOT_REGISTERED,
        VOICE_NOT_REGISTERED,
        NATIVE_TOUCH_NOT_REGISTERED,
        NATIVE_TOUCH_WAIT,
        NATIVE_TOUCH_LOCKED
    }

    private static final long serialVersionUID = 42L;
    private static final String NL = "\n";

    private StatusType statusType;
    private int errorCode;
    private String errorMessage;
    private HyprDisplayResult displayResult;
    private ResolveAction resolveAction;
    private HyprStatusResult lowerLevelHyprStatusResult;
    /**
     * Set at declaration, so a new result from any constructor has an empty extra-data object
     * rather than null; only the setter or copy() of a null value can make it null.
     */
    private HyprStatusExtraData statusExtraData = new HyprStatusExtraData();
    private String successPayload;
    private String extraInfo;
    private String failedAaid;

    /**
     * A success of the given layer.
     */
    public HyprStatusResult(StatusType statusType) {
        this(statusType, HyprErrorCodes.HYPR_SUCCESS, "", HyprDisplayCodes.HYPR_DISPLAY_CODE_SUCCESS, "", (ResolveAction) null);
    }

    /**
     * A result without display data of its own; the display data comes from a lower level.
     */
    public HyprStatusResult(StatusType statusType, int errorCode, String errorMessage) {
        // This level still gets a display result, with the NOT_SET code and empty text, so the
        // display getters and setters can use it without a null check.
        this(statusType, errorCode, errorMessage, HyprDisplayCodes.HYPR_DISPLAY_CODE_NOT_SET, "", (ResolveAction) null);
    }

    public HyprStatusResult(StatusType statusType, int errorCode, String errorMessage, HyprStatusResult lowerLevelHyprStatusResult) {
        // The lower level is linked after this call, so this constructor leaves the resolve action
        // null even when the lower level has one, unlike the constructor that also takes display
        // data.
        this(statusType, errorCode, errorMessage);
        this.lowerLevelHyprStatusResult = lowerLevelHyprStatusResult;
    }

    public HyprStatusResult(StatusType statusType, int errorCode, String errorMessage, int displayCode, String displayText, ResolveAction resolveAction) {
        this.statusType = statusType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.displayResult = new HyprDisplayResult(displayCode, displayText);
        this.resolveAction = resolveAction;
    }

    /**
     * A failure caused by a lower-level one; it keeps the lower level's resolve action.
     */
    public HyprStatusResult(StatusType statusType, int errorCode, String errorMessage, int displayCode, String displayText, HyprStatusResult lowerLevelHyprStatusResult) {
        // A null lower level gives a null resolve action and no link. Example: wrapping a FIDO
        // client failure whose resolve action is TRY_AGAIN makes the new result TRY_AGAIN as well.
        this(statusType, errorCode, errorMessage, displayCode, displayText,
                lowerLevelHyprStatusResult == null ? null : lowerLevelHyprStatusResult.getResolveAction(), lowerLevelHyprStatusResult);
    }

    public HyprStatusResult(StatusType statusType, int errorCode, String errorMessage, int displayCode, String displayText, ResolveAction resolveAction, HyprStatusResult lowerLevelHyprStatusResult) {
        this(statusType, errorCode, errorMessage, displayCode, displayText, resolveAction);
        this.lowerLevelHyprStatusResult = lowerLevelHyprStatusResult;
    }

    /**
     * Every layer reports success with code 0.
     */
    public boolean isSuccess() {
        return errorCode == HyprErrorCodes.HYPR_SUCCESS;
    }

    /**
     * A cancel shows the cancelled display code (100) at its lowest level.
     */
    public boolean isCancel() {
        // A success never counts as a cancel. A failure whose own display code is not set still
        // counts when a wrapped lower level carries the cancelled code.
        return !isSuccess() && getLowestLevelDisplayCode() == HyprDisplayCodes.HYPR_DISPLAY_CODE_CANCELLED;
    }

    /**
     * A deep copy: the lower levels and the extra data are copied too.
     */
    public HyprStatusResult copy() {
        // The display result made by this constructor is replaced by a copy of the original's, so
        // code and text match but changing one result does not change the other.
        HyprStatusResult copy = new HyprStatusResult(statusType, errorCode, errorMessage);
        copy.displayResult = displayResult == null ? null : displayResult.copy();
        copy.resolveAction = resolveAction;
        // The copy recurses down the chain, so each level of the copy is a new object.
        copy.lowerLevelHyprStatusResult = lowerLevelHyprStatusResult == null ? null : lowerLevelHyprStatusResult.copy();
        copy.statusExtraData = statusExtraData == null ? null : statusExtraData.copy();
        copy.successPayload = successPayload;
        copy.extraInfo = extraInfo;
        copy.failedAaid = failedAaid;
        return copy;
    }

    /**
     * The display result of the deepest level that has a valid one, or this level's own when none
     * has.
     */
    private HyprDisplayResult getLowestLevelDisplayResult() {
        HyprDisplayResult lowest = displayResult;
        // The loop never stops early; each valid result overwrites the last, so the deepest one
        // wins. Example: a UI adapter level with an invalid display result wraps a FIDO client
        // level with valid code 100, which wraps an ASM level with an invalid one. The result is
        // the FIDO client's, so isCancel is true.
        for (HyprStatusResult level = this; level != null; level = level.lowerLevelHyprStatusResult) {
            if (level.displayResult != null && level.displayResult.isValid()) {
                lowest = level.displayResult;
            }
        }
        return lowest;
    }

    public int getLowestLevelDisplayCode() {
        HyprDisplayResult lowest = getLowestLevelDisplayResult();
        // The null case falls back to NOT_SET instead of throwing.
        return lowest == null ? HyprDisplayCodes.HYPR_DISPLAY_CODE_NOT_SET : lowest.getDisplayCode();
    }

    public String getLowestLevelDisplayText() {
        HyprDisplayResult lowest = getLowestLevelDisplayResult();
        return lowest == null ? "" : lowest.getDisplayText();
    }

    public StatusType getStatusType() {
        return statusType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getDisplayCode() {
        return displayResult.getDisplayCode();
    }

    public void setDisplayCode(int displayCode) {
        // This changes only this level's display result; if a deeper level has a valid one,
        // getLowestLevelDisplayCode keeps returning that.
        displayResult.setDisplayCode(displayCode);
    }

    public String getDisplayText() {
        return displayResult.getDisplayText();
    }

    public void setDisplayText(String displayText) {
        displayResult.setDisplayText(displayText);
    }

    public ResolveAction getResolveAction() {
        return resolveAction;
    }

    public void setResolveAction(ResolveAction resolveAction) {
        this.resolveAction = resolveAction;
    }

    public HyprStatusResult getLowerLevelHyprStatusResult() {
        return lowerLevelHyprStatusResult;
    }

    public void setLowerLevelHyprStatusResult(HyprStatusResult lowerLevelHyprStatusResult) {
        // Replacing the link changes what the lowest-level getters and isCancel return, but the
        // resolve action stays as it was.
        this.lowerLevelHyprStatusResult = lowerLevelHyprStatusResult;
    }

    public HyprStatusExtraData getStatusExtraData() {
        return statusExtraData;
    }

    public void setStatusExtraData(HyprStatusExtraData statusExtraData) {
        this.statusExtraData = statusExtraData;
    }

    public String getSuccessPayload() {
        return successPayload;
    }

    public void setSuccessPayload(String successPayload) {
        this.successPayload = successPayload;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFailedAaid(String failedAaid) {
        this.failedAaid = failedAaid;
    }

    /**
     * The name of the error code in the code list of this result's layer.
     */
    private String getErrorCodeName() {
        // For layers that the lookup sends to cases 4, 5 and 8, the code is named through
        // HyprErrorCodes; for any other layer the number is repeated as text.
        switch (HyprStatusResult$4.$SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[statusType.ordinal()]) {
            case 4:
            case 5:
            case 8:
                return HyprErrorCodes.getString(errorCode);
            default:
                return String.valueOf(errorCode);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(NL);
        builder.append("StatusType: ").append(statusType).append(NL);
        builder.append("ErrorCode: ").append(errorCode).append(" (").append(getErrorCodeName()).append(")").append(NL);
        builder.append("ErrorMessage: ").append(errorMessage).append(NL);
        builder.append("ResolveAction: ").append(resolveAction).append(NL);
        // extraInfo and failedAaid appear only when set. successPayload and the extra data are
        // never printed.
        if (extraInfo != null) {
            builder.append("ExtraInfo: ").append(extraInfo).append(NL);
        }
        if (failedAaid != null) {
            builder.append("FailedAaid: ").append(failedAaid).append(NL);
        }
        builder.append(displayResult);
        if (lowerLevelHyprStatusResult != null) {
            // The lower level's full text is appended, so the output lists every level from this
            // one down. Each part begins with its own newline, which leaves an empty line between
            // levels.
            builder.append(lowerLevelHyprStatusResult);
        }
        return builder.toString();
    }
}
