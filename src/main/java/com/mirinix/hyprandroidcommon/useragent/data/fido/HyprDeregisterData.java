/*
 * Carries a list of DeregAaidKey entries as one Serializable object. The list is set through
 * either constructor or the setter and read back through the getter, and toString prints the
 * instance's fields by reflection.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class HyprDeregisterData implements Serializable {
    private static final long serialVersionUID = 42;
    // Counters used only for control-flow branching.
    private static int flowCounter = 1;
    private static int flowState = 0;
    /**
     * Null when the no-arg constructor is used, until the setter runs. Serialization succeeds only
     * if the list and its elements are serializable.
     */
    private List<DeregAaidKey> deregAaidKeys;

    public HyprDeregisterData() {
    }

    @Override
    public final String toString() {
        int next = flowCounter + 79;
        flowState = next % 128;
        // Apache Commons ToStringBuilder skips static fields by default, so the output shows only
        // deregAaidKeys.
        String reflectionToString = ToStringBuilder.reflectionToString(this);
        if (next % 2 != 0) {
            int quotient = 29 / 0;
        }
        int next2 = flowCounter + 19;
        flowState = next2 % 128;
        int parity = next2 % 2;
        return reflectionToString;
    }

    public HyprDeregisterData(List<DeregAaidKey> deregAaidKeys) {
        // Keeps the caller's list reference itself, so later changes to that list show up in this
        // object.
        this.deregAaidKeys = deregAaidKeys;
    }

    public final List<DeregAaidKey> getDeregAaidKeys() {
        int next = flowCounter + 81;
        flowState = next % 128;
        List<DeregAaidKey> keys = deregAaidKeys;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return keys;
    }

    public final void setDeregAaidKeys(List<DeregAaidKey> list) {
        boolean odd = true;
        int next = flowCounter + 33;
        flowState = next % 128;
        if (next % 2 == 0) {
            odd = false;
        }
        this.deregAaidKeys = list;
        if (odd) {
            int quotient = 2 / 0;
        }
    }
}
