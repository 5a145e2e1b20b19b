package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Workstation status reply: the base status plus one entry per machine paired with the device.
 */
public class ServerOobVersionedDeviceWsStatusResp extends ServerBaseResponse {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("machines")
    private List<ServerOobVersionedDeviceWsStatusRespMachine> machines;

    public ServerOobVersionedDeviceWsStatusResp() {
        machines = new ArrayList<>();
    }

    /**
     * Never null: a reply without a machine list gives an empty one.
     */
    public List<ServerOobVersionedDeviceWsStatusRespMachine> getMachines() {
        if (machines == null) {
            machines = new ArrayList<>();
        }
        return machines;
    }
}
