/*
 * Serializable settings for a progress screen, built by one of four constructors and read back
 * through getters. After construction, only the cancel-button, stay-tuned and on-resume flags can
 * change. The texts default to empty strings and the progress to visible, so any constructor that
 * skips them leaves those defaults.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress;

import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;

/**
 * What a progress screen shows: which layout, its three texts and their cancel variants, and
 * whether the progress, the cancel button and the stay-tuned note are visible. The operation mode
 * tells the machine screens which flow they run.
 */
public class HyprProgressFragmentData extends BaseFragmentData {

    /**
     * Every constructor takes this style from its caller; nothing here gives it a default.
     */
    public enum DisplayProgressMode {
        HYPR_ONE_BLUE,
        SPINNER_LARGE,
        SPINNER_SMALL
    }

    /**
     * Only the two-argument and seven-argument constructors set this, so data built by the other
     * two has a null operation mode that readers must handle.
     */
    public enum OperationMode {
        InitialLicenseSetup,
        AddLicenseSetup,
        DeleteRemoteDevice,
        DeleteUserProfile,
        DeleteAppProfile,
        ResetAppProfile,
        ResetApp
    }

    private static final long serialVersionUID = 42L;

    private DisplayProgressMode displayProgressMode;
    private OperationMode operationMode;
    /**
     * These empty-string defaults mean the two-argument constructor yields blank texts, not nulls.
     */
    private String textTop = "";
    private String textMiddle = "";
    private String textBottom = "";
    private String cancelTextTop = "";
    private String cancelTextMiddle = "";
    private String cancelTextBottom = "";
    /**
     * Defaults to true, so the two-argument constructor shows the progress, while the cancel
     * button and stay-tuned note default to hidden.
     */
    private boolean progressVisible = true;
    private boolean cancelButtonVisible;
    private boolean stayTunedVisible;
    /**
     * Starts false and changes only through its setter. As a plain serialized field, it keeps its
     * value when the data is saved and restored.
     */
    private boolean onResumeAlreadyCalled;

    public HyprProgressFragmentData(DisplayProgressMode displayProgressMode, OperationMode operationMode) {
        this.displayProgressMode = displayProgressMode;
        this.operationMode = operationMode;
    }

    /**
     * Passes empty cancel texts to the nine-argument constructor and leaves operationMode null.
     */
    public HyprProgressFragmentData(DisplayProgressMode displayProgressMode, String textTop, String textMiddle, String textBottom,
                                    boolean progressVisible, boolean cancelButtonVisible) {
        this(displayProgressMode, textTop, textMiddle, textBottom, "", "", "", progressVisible, cancelButtonVisible);
    }

    public HyprProgressFragmentData(DisplayProgressMode displayProgressMode, String textTop, String textMiddle, String textBottom,
                                    boolean progressVisible, boolean cancelButtonVisible, OperationMode operationMode) {
        // Delegates first and then sets operationMode, because the nine-argument constructor has
        // no parameter for it. For example, (SPINNER_SMALL, a, b, c, true, false,
        // DeleteAppProfile) gives empty cancel texts, visible progress, no cancel button and mode
        // DeleteAppProfile.
        this(displayProgressMode, textTop, textMiddle, textBottom, progressVisible, cancelButtonVisible);
        this.operationMode = operationMode;
    }

    /**
     * Sets every field except operationMode, stayTunedVisible and onResumeAlreadyCalled, which
     * stay null, false and false.
     */
    public HyprProgressFragmentData(DisplayProgressMode displayProgressMode, String textTop, String textMiddle, String textBottom,
                                    String cancelTextTop, String cancelTextMiddle, String cancelTextBottom,
                                    boolean progressVisible, boolean cancelButtonVisible) {
        this.displayProgressMode = displayProgressMode;
        this.textTop = textTop;
        this.textMiddle = textMiddle;
        this.textBottom = textBottom;
        this.cancelTextTop = cancelTextTop;
        this.cancelTextMiddle = cancelTextMiddle;
        this.cancelTextBottom = cancelTextBottom;
        this.progressVisible = progressVisible;
        this.cancelButtonVisible = cancelButtonVisible;
    }

    public DisplayProgressMode getDisplayProgressMode() {
        return displayProgressMode;
    }

    public OperationMode getOperationMode() {
        return operationMode;
    }

    public String getTextTop() {
        return textTop;
    }

    public String getTextMiddle() {
        return textMiddle;
    }

    public String getTextBottom() {
        return textBottom;
    }

    public String getCancelTextTop() {
        return cancelTextTop;
    }

    public String getCancelTextMiddle() {
        return cancelTextMiddle;
    }

    public String getCancelTextBottom() {
        return cancelTextBottom;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    /**
     * One of three setters; the other fields keep their constructor values for the object's whole
     * life.
     */
    public void setCancelButtonVisible(boolean cancelButtonVisible) {
        this.cancelButtonVisible = cancelButtonVisible;
    }

    public boolean isStayTunedVisible() {
        return stayTunedVisible;
    }

    public void setStayTunedVisible(boolean stayTunedVisible) {
        this.stayTunedVisible = stayTunedVisible;
    }

    public boolean isOnResumeAlreadyCalled() {
        return onResumeAlreadyCalled;
    }

    public void setOnResumeAlreadyCalled(boolean onResumeAlreadyCalled) {
        this.onResumeAlreadyCalled = onResumeAlreadyCalled;
    }
}
