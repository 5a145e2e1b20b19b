package com.sylatix.biometrics;

import com.mirinix.hyprandroidcommon.ui.observers.HyprLifecycleObserver;

/**
 * Lifecycle observer to determine the current app state
 */
public class IDCLifecycleObserver extends HyprLifecycleObserver {

}
