/*
 * One element of the machines list in a workstation status reply, holding the machine and its
 * state text as mapped from JSON.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

/**
 * State of one machine in a workstation status reply.
 */
public class ServerOobVersionedDeviceWsStatusRespMachine extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("machine")
    private ServerOobMachine machine;

    @Expose
    @SerializedName("state")
    private String state;

    public ServerOobVersionedDeviceWsStatusRespMachine() {
        // If deserialization goes through this constructor and the JSON leaves out machine or
        // state, the getters return a fresh ServerOobMachine and an empty string rather than null.
        machine = new ServerOobMachine();
        state = "";
    }

    public ServerOobMachine getMachine() {
        return machine;
    }

    public String getState() {
        return state;
    }
}
