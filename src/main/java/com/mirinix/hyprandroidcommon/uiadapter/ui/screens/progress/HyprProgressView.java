package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress;

import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;

/**
 * A progress screen as its presenter sees it: the presenter swaps the texts and flags it shows.
 */
public interface HyprProgressView extends HyprBaseScreenView {
    HyprProgressFragmentData getHyprProgressFragmentData();

    void setHyprProgressFragmentData(HyprProgressFragmentData hyprProgressFragmentData);

    void refresh();
}
