package com.mirinix.hyprandroidcommon.fidoclient.ui.chooseaaid;

import com.mirinix.hyprandroidcommon.fidoclient.model.AaidMatchList;

/**
 * The AAID chooser screen as its list rows see it: a row picked, or the choice failed.
 */
public interface ChooseAaidView {
    void onAaidPicked(AaidMatchList choice);

    void onFail();
}
