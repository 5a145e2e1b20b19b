/*
 * View contract that adds a callback for PINs the enrollment presenter rejects.
 */
package com.sylatix.biometrics.fido;

import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;

public interface CustomPinEnrollView extends HyprBaseScreenView {
    void onDisallowedPinEntered();
}
