/*
 * Models the versioned response to a deregistration. It pairs the status handled by
 * ServerBaseResponse with a list of per-machine results, which Gson maps to the "machines" key.
 * isValid needs both a passing superclass check and a non-empty list, and equals and hashCode
 * combine the superclass state with that list. getMachines replaces a null list with an empty one
 * when read. Each method steps two static counters modulo 128 and branches on the parity.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceWsDeregisterResp
extends ServerBaseResponse
{
	private static final long	 serialVersionUID	 = 42L;
	// Shared call counters; the parity of each step picks the path taken
	private static int secondaryCounter = 1;
    private static int primaryCounter = 0;

    public ServerOobVersionedDeviceWsDeregisterResp()
    {
        // Starting with an empty list means a default instance fails isValid until results are
        // added.
        machines = new ArrayList<>();
    }

    public ServerOobVersionedDeviceWsDeregisterResp(List<ServerOobVersionedDeviceWsDeregisterRespMachine> p_Machines, ServerOobStatus p_Status)
    {
        super(p_Status);
        // Keeps the given list reference, which may be null; getMachines later substitutes an
        // empty list.
        machines = p_Machines;
    }

    @Override
    public boolean isValid()
    {
        // From the initial secondaryCounter of 1, i becomes 78, which is even, so the else branch
        // below runs a plain super.isValid() check.
        int i = secondaryCounter + 77;
        primaryCounter = i % 128;
        if((i % 2 != 0 ? 'Z' : '\034') != '\034') {
            boolean flag = super.isValid();
            int j;
            try {
                Object nullArray[] = null;
                int n = nullArray.length;
                j = flag ? 'c' : 'H';
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            if(j != 'c') {
                int k = secondaryCounter + 111;
                primaryCounter = k % 128;
                int i1 = k % 2;
                return false;
            }
        } else
        {
            boolean flag1;
            // A failing superclass status ends validation at once, and the machine list is not
            // looked at.
            if(!super.isValid())
                flag1 = true;
            else
                flag1 = false;
            if(flag1) {
                int k = secondaryCounter + 111;
                primaryCounter = k % 128;
                int i1 = k % 2;
                return false;
            }
        }
        int k = secondaryCounter + 111;
        primaryCounter = k % 128;
        int i1 = k % 2;
        // The null check guards size(); an empty list is as invalid as a missing one.
        if(machines != null && machines.size() > 0) {
            int l = primaryCounter + 93;
            secondaryCounter = l % 128;
            int j1 = l % 2;
            return true;
        } else {
            int k1 = secondaryCounter + 111;
            primaryCounter = k1 % 128;
            int l1 = k1 % 2;
            return false;
        }
    }

    public List<ServerOobVersionedDeviceWsDeregisterRespMachine> getMachines()
    {
        int i = secondaryCounter + 121;
        primaryCounter = i % 128;
label0:
        {
            if(i % 2 != 0) {
                List<ServerOobVersionedDeviceWsDeregisterRespMachine> list = machines;
                try {
                    Object nullArray[] = null;
                    int n = nullArray.length;
                }
                catch(Throwable throwable) {
                    throw throwable;
                }
                if(list != null)
                    break label0;
            } else if(machines != null) {
                break label0;
            }
            // Reached only when machines is null; it stores a new empty list, so both the field
            // and the returned value are non-null from here on.
            machines = new ArrayList<>();
        }
        List<ServerOobVersionedDeviceWsDeregisterRespMachine> list = machines;
        int j = primaryCounter + 27;
        secondaryCounter = j % 128;
        if(j % 2 == 0) {
            try {
                int i1 = 62 / 0;
            }
            catch(Throwable throwable1) {
                throw throwable1;
            }
        }
        return list;
    }

    public void setMachines(List<ServerOobVersionedDeviceWsDeregisterRespMachine> mmachines)
    {
        int i = secondaryCounter + 119;
        primaryCounter = i % 128;
        int j = i % 2 != 0 ? 3 : 41;
        // Accepts null, which isValid treats as invalid until the next getMachines call replaces
        // it with an empty list.
        machines = mmachines;
        if(j != 41)
            try {
                ((ServerOobVersionedDeviceWsDeregisterResp) null).superHashCode();
            }
            catch(Throwable throwable) {
                throw throwable;
            }
    }

    @Override
    public boolean equals(Object object)
    {
        int i = primaryCounter + 43;
        secondaryCounter = i % 128;
        int j = i % 2;
        boolean flag;
        if(this == object)
            flag = true;
        else
            flag = false;
        if(flag) {
            int k = primaryCounter + 15;
            secondaryCounter = k % 128;
            return k % 2 != 0;
        }
        if((object != null ? '/' : '\0') != 0) {
            int j1 = primaryCounter + 7;
            secondaryCounter = j1 % 128;
            if(j1 % 2 == 0) {
                Class<?> thisClass = getClass();
                Class<?> otherClass = object.getClass();
                try {
                    int n = 97 / 0;
                }
                catch(Throwable throwable) {
                    throw throwable;
                }
                if(thisClass != otherClass) {
                    int k1 = primaryCounter + 75;
                    secondaryCounter = k1 % 128;
                    int j2 = k1 % 2;
                    return false;
                }
            } else if(getClass() != object.getClass()) {
                int l = primaryCounter + 75;
                secondaryCounter = l % 128;
                int k2 = l % 2;
                return false;
            }
            ServerOobVersionedDeviceWsDeregisterResp other = (ServerOobVersionedDeviceWsDeregisterResp)object;
            // Both the superclass fields and the machines list, compared element by element in
            // order, must match.
            return (new EqualsBuilder()).appendSuper(super.equals(object)).append(machines, other.machines).isEquals();
        } else
        {
            int l2 = primaryCounter + 75;
            secondaryCounter = l2 % 128;
            int i3 = l2 % 2;
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Uses the same superclass hash and machine list that equals compares, seeded with 17 and
        // 37.
        int i = (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).append(machines).toHashCode();
        int j = secondaryCounter + 53;
        primaryCounter = j % 128;
        int k = j % 2;
        return i;
    }

    // Gives access to the superclass hash code
    private int superHashCode()
    {
        return super.hashCode();
    }

    @Expose
    @SerializedName("machines")
    private List<ServerOobVersionedDeviceWsDeregisterRespMachine> machines;
}
