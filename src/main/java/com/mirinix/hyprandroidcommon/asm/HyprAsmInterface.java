package com.mirinix.hyprandroidcommon.asm;

import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;

import java.util.List;

/**
 * What the ASM intent manager and the authenticators need from the ASM activity that runs them.
 * The last three members are supplied by each framework's ASM activity.
 */
public interface HyprAsmInterface {
    HyprBaseActivity getBaseActivity();

    AsmDataModel getAsmDataModel();

    List<Version> getAsmSupportedVersions();

    boolean isHardwareSupported();

    void removeAsmToken();

    HyprBaseAsmAuthenticators getHyprAuthenticators();

    String getAsmPreDbName();

    Version getAsmVersion();
}
