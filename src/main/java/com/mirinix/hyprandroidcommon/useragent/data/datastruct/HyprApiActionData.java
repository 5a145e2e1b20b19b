package com.mirinix.hyprandroidcommon.useragent.data.datastruct;

import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The action HyprActionActivity is asked to run, with what the action works on: the remote device
 * or profile (by db id or name), AAIDs, a transaction text, app profile data, and how the code of
 * an out-of-band setup is entered.
 */
public class HyprApiActionData implements Serializable {

    /**
     * How the user enters the out-of-band setup code: by scanning a QR code or typing a PIN.
     */
    public enum OobEntryType {
        Qr,
        Pin
    }

    private static final long serialVersionUID = 42L;

    private HyprApiAction action;
    private String dbId;
    private String appProfileName;
    private String transactionText;
    private String extraInfo;
    private List<String> extraInfos;
    private List<String> aaids;
    private HyprAddAppData addAppData;
    private OobEntryType oobEntryType;

    public HyprApiActionData() {
        reset();
    }

    public HyprApiActionData(HyprApiAction action) {
        reset();
        this.action = action;
    }

    /**
     * Back to no action and no data.
     */
    public void reset() {
        action = HyprApiAction.None;
        dbId = "";
        appProfileName = "";
        transactionText = "";
        extraInfo = "";
        extraInfos = new ArrayList<>();
        aaids = new ArrayList<>();
        addAppData = null;
        oobEntryType = null;
    }

    /**
     * An action is valid when one has been given.
     */
    public boolean isActionValid() {
        return action != null && action != HyprApiAction.None;
    }

    public HyprApiAction getAction() {
        return action;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getAppProfileName() {
        return appProfileName;
    }

    public void setAppProfileName(String appProfileName) {
        this.appProfileName = appProfileName;
    }

    public String getTransactionText() {
        return transactionText;
    }

    public void setTransactionText(String transactionText) {
        this.transactionText = transactionText;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<String> getExtraInfos() {
        return extraInfos;
    }

    public void setExtraInfos(List<String> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public List<String> getAaids() {
        return aaids;
    }

    public void setAaids(List<String> aaids) {
        this.aaids = aaids;
    }

    public HyprAddAppData getAddAppData() {
        return addAppData;
    }

    public void setAddAppData(HyprAddAppData addAppData) {
        this.addAppData = addAppData;
    }

    public OobEntryType getOobEntryType() {
        return oobEntryType;
    }

    public void setOobEntryType(OobEntryType oobEntryType) {
        this.oobEntryType = oobEntryType;
    }
}
