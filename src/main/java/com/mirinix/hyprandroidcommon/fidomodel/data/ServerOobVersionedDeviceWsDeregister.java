/*
 * Models a versioned request to deregister a device from one or more machines. It carries a
 * version number, a device id, a machine list and a session id, which Gson maps to same-named JSON
 * keys. isValid gates use of the object by checking only the device id and the machine list.
 * equals and hashCode both use all four fields and ignore BaseJsonObject state. Accessors read or
 * write one field each while stepping two static counters by fixed amounts modulo 128, and the
 * parity of the new value picks between branches.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceWsDeregister
extends BaseJsonObject
{
	private static final long	 serialVersionUID	 = 42L;
	// Shared call counters; the parity of each step picks the path taken
	private static int primaryCounter = 0;
    private static int secondaryCounter = 1;

    public ServerOobVersionedDeviceWsDeregister()
    {
        super();
        // Defaults are empty values rather than null, yet a freshly built object fails isValid:
        // deviceId is empty and the machine list has no entries.
        deviceId = "";
        machines = new ArrayList<>();
        sessionId = "";
    }

    public ServerOobVersionedDeviceWsDeregister(String p_DeviceId, List<ServerOobMachine> p_Machines, String p_SessionId)
    {
        super();
        deviceId = p_DeviceId;
        // Stores the caller's list reference itself, so later changes made through that list show
        // up here and in equals and hashCode.
        machines = p_Machines;
        sessionId = p_SessionId;
    }

    public boolean isValid()
    {
        // Starting from primaryCounter 0, n becomes 73 and is stored in secondaryCounter.
        int n = primaryCounter + 73;
        secondaryCounter = n % 128;
        int m = n % 2;
        // TextUtils.isEmpty is true for null or "", so the '/' branch is taken only for a device
        // id with at least one character.
        if((TextUtils.isEmpty(deviceId) ? '\'' : '/') == '/') {
            int i = primaryCounter + 27;
            secondaryCounter = i % 128;
            int j = i % 2;
            // The null test guards size(), and a non-null but empty list still yields false;
            // sessionId and version are never checked here.
            if((machines == null ? 'N' : '[') == '[' && machines.size() > 0) {
                int k = secondaryCounter + 95;
                primaryCounter = k % 128;
                int i1 = k % 2;
                return true;
            }
        }
        int l = primaryCounter + 105;
        secondaryCounter = l % 128;
        int j1 = l % 2;
        return false;
    }

    public int getVersion()
    {
        int n = secondaryCounter + 93;
        primaryCounter = n % 128;
        int i;
        // Example from fresh counters: secondaryCounter 1 plus 93 gives 94, which is even, so the
        // 'H' path reads version directly.
        if((n % 2 != 0 ? 'K' : 'H') != 'K')
            i = version;
        else
            try {
                i = version;
                Object nullArray[] = null;
                int k = nullArray.length;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
        int j = secondaryCounter + 21;
        primaryCounter = j % 128;
        int l = j % 2;
        return i;
    }

    public void setVersion(int version)
    {
        int i = primaryCounter + 23;
        secondaryCounter = i % 128;
        int j = i % 2;
        // No range check is made; any int is accepted, including 0 or negatives.
        this.version = version;
        j = secondaryCounter + 81;
        primaryCounter = j % 128;
        int k = j % 2;
    }

    public String getDeviceId()
    {
        int i = secondaryCounter + 83;
        primaryCounter = i % 128;
        int j = i % 2;
        String s = deviceId;
        j = secondaryCounter + 9;
        primaryCounter = j % 128;
        if(j % 2 != 0) {
            try {
                Object nullArray[] = null;
                int k = nullArray.length;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            return s;
        } else {
            return s;
        }
    }

    public void setDeviceId(String p_DeviceId)
    {
        int i = primaryCounter + 63;
        secondaryCounter = i % 128;
        int j = i % 2;
        deviceId = p_DeviceId;
        j = secondaryCounter + 63;
        primaryCounter = j % 128;
        int k = j % 2;
    }

    public List<ServerOobMachine> getMachines()
    {
        int i = secondaryCounter + 7;
        primaryCounter = i % 128;
        int j = i % 2;
        List<ServerOobMachine> list = machines;
        i = secondaryCounter + 47;
        primaryCounter = i % 128;
        if(i % 2 != 0) {
            try {
                ((ServerOobVersionedDeviceWsDeregister) null).superHashCode();
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            return list;
        } else {
            return list;
        }
    }

    public void setMachines(List<ServerOobMachine> mmachines)
    {
        int i = secondaryCounter + 1;
        primaryCounter = i % 128;
        int j = i % 2 != 0 ? 79 : 93;
        // Replaces the list reference and allows null; a null list makes isValid return false, and
        // getMachines hands it back unchanged.
        machines = mmachines;
        if(j == 79)
            try {
                int k = 24 / 0;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
    }

    public String getSessionId()
    {
        int i = primaryCounter + 43;
        secondaryCounter = i % 128;
        String s;
        if((i % 2 != 0 ? 'Z' : '.') != '.')
            s = sessionId;
        else
            try {
                s = sessionId;
                int l = 2 / 0;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
        int j = primaryCounter + 107;
        secondaryCounter = j % 128;
        if(j % 2 == 0)
            try {
                ((ServerOobVersionedDeviceWsDeregister) null).superHashCode();
            }
            catch(Throwable throwable1) {
                throw throwable1;
            }
        return s;
    }

    public void setSessionId(String s)
    {
        int i = primaryCounter + 17;
        secondaryCounter = i % 128;
        int j = i % 2;
        boolean flag;
        if(j == 0)
            flag = true;
        else
            flag = false;
        // Null or empty values are accepted, since nothing in isValid depends on the session id.
        sessionId = s;
        if(flag == true)
            try {
                ((ServerOobVersionedDeviceWsDeregister) null).superHashCode();
            }
            catch(Throwable throwable) {
                throw throwable;
            }
        j = secondaryCounter + 57;
        primaryCounter = j % 128;
        if(j % 2 == 0) {
            return;
        }
        try {
            ((ServerOobVersionedDeviceWsDeregister) null).superHashCode();
            return;
        }
        catch(Throwable throwable1) {
            throw throwable1;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        int i = secondaryCounter + 119;
        primaryCounter = i % 128;
        int j = i % 2;
        // Identity is checked before the null and class checks, so an object equals itself without
        // any field comparison.
        if(this == o)
            return true;
label0:
        {
            if(o != null) {
                int k = secondaryCounter + 83;
                primaryCounter = k % 128;
                if(k % 2 != 0) {
                    Class<?> thisClass = getClass();
                    Class<?> otherClass = o.getClass();
                    int l;
                    try {
                        int m = 33 / 0;
                        l = thisClass != otherClass ? 9 : 57;
                    }
                    catch(Throwable throwable) {
                        throw throwable;
                    }
                    if(l != 57)
                        break label0;
                } else if(getClass() != o.getClass()) {
                    break label0;
                }
                ServerOobVersionedDeviceWsDeregister other = (ServerOobVersionedDeviceWsDeregister)o;
                // Lists compare with List.equals, so the machine order must match as well as the
                // entries themselves.
                return (new EqualsBuilder()).append(version, other.version).append(deviceId, other.deviceId).append(machines, other.machines).append(sessionId, other.sessionId).isEquals();
            }
        }
        int k = secondaryCounter + 119;
        primaryCounter = k % 128;
        if(k % 2 != 0) {
            try {
                ((ServerOobVersionedDeviceWsDeregister) null).superHashCode();
            }
            catch(Throwable throwable1) {
                throw throwable1;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares, seeded with 17 and 37, so equal
        // objects get equal hashes.
        int i = (new HashCodeBuilder(17, 37)).append(version).append(deviceId).append(machines).append(sessionId).toHashCode();
        int j = secondaryCounter + 39;
        primaryCounter = j % 128;
        int k = j % 2;
        return i;
    }

    // Gives access to the superclass hash code
    private int superHashCode()
    {
        return super.hashCode();
    }

    private static final int DEFAULT_VERSION = 1;
    @Expose
    @SerializedName("version")
    private int version = 1;
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("machines")
    private List<ServerOobMachine> machines;
    @Expose
    @SerializedName("sessionId")
    private String sessionId;
}
