/*
 * Models one machine's result inside a deregistration response: the machine, a message and a
 * success flag, each mapped by Gson to its own JSON key. isValid requires a valid machine and a
 * non-null message but ignores the flag. equals and hashCode use all three fields. Accessors read
 * or write a single field, stepping two static counters modulo 128 and branching on the parity of
 * the new value.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceWsDeregisterRespMachine
extends BaseJsonObject
{
	private static final long	 serialVersionUID	 = 42L;
	// Shared call counters; the parity of each step picks the path taken
	private static int primaryCounter = 0;
    private static int secondaryCounter = 1;

    public ServerOobVersionedDeviceWsDeregisterRespMachine()
    {
        super();
        // The default state is a fresh ServerOobMachine, an empty message and false; whether that
        // passes isValid depends on ServerOobMachine.isValid.
        machine = new ServerOobMachine();
        msg = "";
        successful = false;
    }

    public ServerOobVersionedDeviceWsDeregisterRespMachine(ServerOobMachine pmachine, String p_Msg, boolean p_Success)
    {
        super();
        // Stores the arguments as given, so a null machine or message is accepted here and only
        // caught by isValid.
        machine = pmachine;
        msg = p_Msg;
        successful = p_Success;
    }

    public boolean isValid()
    {
        // A null machine short-circuits before isValid is called on it; otherwise the machine's
        // own validity rules decide.
        if(machine == null ? true : !machine.isValid())
            return false;
        // Example from fresh counters: 0 plus 13 stores 13 in secondaryCounter.
        int i = primaryCounter + 13;
        secondaryCounter = i % 128;
        int j = i % 2;
        // Only null is rejected; an empty message, such as the default "", passes.
        if(msg == null) {
            return false;
        } else {
            int k = secondaryCounter + 115;
            primaryCounter = k % 128;
            if(k % 2 != 0) {
                try {
                    int i1 = 60 / 0;
                }
                catch(Throwable throwable) {
                    throw throwable;
                }
            }
            return true;
        }
    }

    public ServerOobMachine getMachine()
    {
        int i = primaryCounter + 15;
        secondaryCounter = i % 128;
        int j = i % 2;
        ServerOobMachine result = machine;
        i = secondaryCounter + 73;
        primaryCounter = i % 128;
        if((i % 2 != 0 ? 'E' : '9') != '9') {
            try {
                ((ServerOobVersionedDeviceWsDeregisterRespMachine) null).superHashCode();
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            return result;
        } else {
            return result;
        }
    }

    public void setMachine(ServerOobMachine p_Machine)
    {
        int i = secondaryCounter + 113;
        primaryCounter = i % 128;
        int j = i % 2;
        // Accepts null, which makes isValid return false.
        machine = p_Machine;
        i = secondaryCounter + 85;
        primaryCounter = i % 128;
        if(!(i % 2 != 0)) {
            return;
        } else {
            try {
                int k = 79 / 0;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            return;
        }
    }

    public String getMsg()
    {
        String s;
        int i;
        i = secondaryCounter + 43;
        primaryCounter = i % 128;
        if(!(i % 2 == 0 ? false : true))
            s = msg;
        else
            try {
                s = msg;
                ((ServerOobVersionedDeviceWsDeregisterRespMachine) null).superHashCode();
            }
            catch(Throwable throwable) {
                throw throwable;
            }
        i = secondaryCounter + 91;
        primaryCounter = i % 128;
        if(i % 2 != 0) {
            try {
                ((ServerOobVersionedDeviceWsDeregisterRespMachine) null).superHashCode();
            }
            catch(Throwable throwable2) {
                throw throwable2;
            }
        }
        return s;
    }

    public void setMsg(String p_Msg)
    {
        int i = secondaryCounter + 89;
        primaryCounter = i % 128;
        int j = i % 2;
        // Accepts null or empty; only null makes isValid fail.
        msg = p_Msg;
        j = primaryCounter + 103;
        secondaryCounter = j % 128;
        if(j % 2 == 0) {
            try {
                int k = 40 / 0;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            return;
        } else {
            return;
        }
    }

    public boolean isSuccess()
    {
        int i = primaryCounter + 117;
        secondaryCounter = i % 128;
        boolean flag;
        if(i % 2 == 0) {
            flag = successful;
            try {
                Object nullArray[] = null;
                int j = nullArray.length;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
        } else
        {
            flag = successful;
        }
        return flag;
    }

    public void setSuccess(boolean p_Success)
    {
        int i = secondaryCounter + 7;
        primaryCounter = i % 128;
        boolean flag;
        if(i % 2 != 0)
            flag = true;
        else
            flag = false;
        // The flag has no effect on isValid, so a result reporting a failed deregistration can
        // still be valid.
        successful = p_Success;
        if(flag == true)
            try {
                Object nullArray[] = null;
                int j = nullArray.length;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
    }

    @Override
    public boolean equals(Object p_Object)
    {
        int i = secondaryCounter + 89;
        primaryCounter = i % 128;
        int j = i % 2;
        if(this == p_Object)
            return true;
        // The null test must come before getClass() is called on the argument, and exact class
        // equality keeps subclass instances from matching.
        if((p_Object != null ? 'N' : '7') != '7' && getClass() == p_Object.getClass()) {
            ServerOobVersionedDeviceWsDeregisterRespMachine other = (ServerOobVersionedDeviceWsDeregisterRespMachine)p_Object;
            // successful, machine and msg must all match, with machine equality decided by
            // ServerOobMachine.equals.
            return (new EqualsBuilder()).append(successful, other.successful).append(machine, other.machine).append(msg, other.msg).isEquals();
        }
        int k = secondaryCounter + 85;
        primaryCounter = k % 128;
        if(k % 2 != 0) {
            try {
                Object nullArray[] = null;
                int l = nullArray.length;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, seeded with 17 and 37.
        int i = (new HashCodeBuilder(17, 37)).append(machine).append(msg).append(successful).toHashCode();
        int j = secondaryCounter + 53;
        primaryCounter = j % 128;
        if(j % 2 != 0)
            try {
                int k = 68 / 0;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
        return i;
    }

    // Gives access to the superclass hash code
    private int superHashCode()
    {
        return super.hashCode();
    }

    @Expose
    @SerializedName("machine")
    private ServerOobMachine machine;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Serialized under the key "successful", while the accessors are named isSuccess and
     * setSuccess.
     */
    @Expose
    @SerializedName("successful")
    private boolean successful;
}
