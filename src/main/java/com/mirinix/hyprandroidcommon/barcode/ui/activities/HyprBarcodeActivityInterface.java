package com.mirinix.hyprandroidcommon.barcode.ui.activities;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;

/**
 * The barcode host activity as its screens see it.
 */
public interface HyprBarcodeActivityInterface {
    HyprBaseActivity getBaseActivity();
}
