package com.mirinix.hyprandroidcommon.useragent.data.datastruct;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.Serializable;

/**
 * What an activity result brought back: request and result codes, the "message" extra, the status
 * and the raw intent, plus the flags and cleanup state the UI adapter keeps between resumes.
 */
public class ActivityResultData implements Serializable {

    /**
     * Cleanup owed after a failed setup: FidoDb removes the keys made on this device, FidoServer
     * also deregisters them from the server.
     */
    public enum ErrorCleanupState {
        None,
        FidoDb,
        FidoServer
    }

    private static final long serialVersionUID = 42L;

    private int requestCode;
    private int resultCode;
    private String messageExtra;
    private HyprStatusResult hyprStatusResult;
    private HyprStatusResult prevHyprStatusResult;
    private boolean processActivityResult;
    private boolean populatedFromActivityResult;
    private ErrorCleanupState errorCleanupState = ErrorCleanupState.None;
    private transient Intent intent;

    /**
     * No activity result yet: a success, so the next resume goes on with the current action.
     */
    public ActivityResultData() {
        this.messageExtra = "";
        resetStatusResult();
    }

    public ActivityResultData(int requestCode, int resultCode, String messageExtra, HyprStatusResult hyprStatusResult,
                              boolean processActivityResult, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.messageExtra = messageExtra;
        this.hyprStatusResult = hyprStatusResult;
        this.processActivityResult = processActivityResult;
        this.populatedFromActivityResult = true;
        this.intent = intent;
    }

    public void resetStatusResult() {
        this.hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessageExtra() {
        return messageExtra;
    }

    public void setMessageExtra(String messageExtra) {
        this.messageExtra = messageExtra;
    }

    public HyprStatusResult getHyprStatusResult() {
        return hyprStatusResult;
    }

    public void setHyprStatusResult(HyprStatusResult hyprStatusResult) {
        this.hyprStatusResult = hyprStatusResult;
    }

    public void setPrevHyprStatusResult(HyprStatusResult prevHyprStatusResult) {
        this.prevHyprStatusResult = prevHyprStatusResult;
    }

    public boolean isProcessActivityResult() {
        return processActivityResult;
    }

    public void setProcessActivityResult(boolean processActivityResult) {
        this.processActivityResult = processActivityResult;
    }

    public boolean isPopulatedFromActivityResult() {
        return populatedFromActivityResult;
    }

    public void setPopulatedFromActivityResult(boolean populatedFromActivityResult) {
        this.populatedFromActivityResult = populatedFromActivityResult;
    }

    public ErrorCleanupState getErrorCleanupState() {
        return errorCleanupState;
    }

    public void setErrorCleanupState(ErrorCleanupState errorCleanupState) {
        this.errorCleanupState = errorCleanupState;
    }
}
