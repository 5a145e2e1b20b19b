/*
 * Carries the aaidsSelected list of strings for a client result, falling back to an empty list
 * when the constructor receives none. The static counters are updated in the accessors and never
 * affect the list.
 */
package com.mirinix.hyprandroidcommon.useragent.data.datastruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HyprFidoClientResultData implements Serializable {
    private static final long serialVersionUID = 42;
    // Opaque-predicate counters with no effect on the stored data.
    private static int stateCounter = 0;
    private static int stateSeed = 1;
    private List<String> aaidsSelected;

    public HyprFidoClientResultData() {
        this.aaidsSelected = new ArrayList();
    }

    public HyprFidoClientResultData(List<String> aaidsSelected) {
        this.aaidsSelected = new ArrayList();
        if (aaidsSelected != null) {
            // The caller's list is stored by reference, not copied, so later changes to it show
            // through getAaidsSelected.
            this.aaidsSelected = aaidsSelected;
        }
    }

    public final List<String> getAaidsSelected() {
        stateCounter = (stateSeed + 115) % 128;
        List<String> retVal = this.aaidsSelected;
        stateSeed = (stateCounter + 15) % 128;
        return retVal;
    }

    public final void setAaidsSelected(List<String> aaidsSelected) {
        stateSeed = (stateCounter + 83) % 128;
        // Unlike the constructor, this setter has no null check, so getAaidsSelected can return
        // null after it.
        this.aaidsSelected = aaidsSelected;
        stateSeed = (stateCounter + 111) % 128;
    }

    public final void reset() {
        // A new list replaces the old one rather than clearing it, so lists already handed out
        // keep their contents.
        this.aaidsSelected = new ArrayList();
        stateSeed = (stateCounter + 91) % 128;
    }
}
