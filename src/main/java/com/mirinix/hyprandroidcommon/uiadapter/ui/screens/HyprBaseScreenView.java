package com.mirinix.hyprandroidcommon.uiadapter.ui.screens;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;

/**
 * A screen as its presenter sees it: the presenter reaches the hosting activity through it.
 */
public interface HyprBaseScreenView {
    HyprBaseActivity getBaseActivity();
}
