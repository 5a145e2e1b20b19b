/*
 * Holds a persona extra-data object as serializable fragment state for the license PIN screen; the
 * no-argument constructor starts with a fresh, empty instance, while the other constructor and the
 * setter store whatever reference they receive, null included.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.licensepin;

import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

/**
 * FragmentData implementation for init OOB Pin HyprLicensePinFragment
 */
public class HyprLicensePinFragmentData extends BaseFragmentData
{
    private static final long serialVersionUID = 42L;
    private HyprPersonaExtraData extraData;

    public HyprLicensePinFragmentData()
    {
        extraData = new HyprPersonaExtraData();
    }

    public HyprLicensePinFragmentData(HyprPersonaExtraData extraData)
    {
        this.extraData = extraData;
    }

    public HyprPersonaExtraData getExtraData()
    {
        return extraData;
    }

    public void setExtraData(HyprPersonaExtraData extraData)
    {
        this.extraData = extraData;
    }
}
