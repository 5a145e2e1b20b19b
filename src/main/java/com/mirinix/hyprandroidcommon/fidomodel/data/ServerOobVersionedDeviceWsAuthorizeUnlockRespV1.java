/*
 * Models a versioned out-of-band response to a device authorize-unlock call. It holds a status
 * handled by ServerBaseResponse and a nested request/response object, which Gson reads and writes
 * under the "response" key. Validity, equality and hashing all combine the superclass state with
 * that nested object. Most methods also step a pair of static counters by fixed amounts modulo 128
 * and branch on the parity of the new value.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceWsAuthorizeUnlockRespV1
extends ServerBaseResponse
{
	private static final long	 serialVersionUID	 = 42L;
	// Shared call counters; the parity of each step picks the path taken
	private static int primaryCounter = 0;
    /**
     * Both counters are static, so all instances of this class advance the same pair; every update
     * takes % 128, keeping both in 0..127.
     */
    private static int secondaryCounter = 1;

    public ServerOobVersionedDeviceWsAuthorizeUnlockRespV1()
    {
        // The no-arg constructor leaves the superclass status at its default and supplies an empty
        // nested object rather than null.
        respReq = new ServerOobVersionedDeviceWsAuthorizeUnlockRespReq();
    }

    public ServerOobVersionedDeviceWsAuthorizeUnlockRespV1(ServerOobVersionedDeviceWsAuthorizeUnlockRespReq p_RespReq, ServerOobStatus p_Status)
    {
        super(p_Status);
        respReq = p_RespReq;
    }

    @Override
    public boolean isValid()
    {
        // Valid only when the superclass status check passes, respReq is non-null and respReq
        // itself reports valid; any failure falls through to the false branch below.
        if((super.isValid() ? 'N' : '9') != '9' && respReq != null) {
            // From the initial primaryCounter of 0 this stores 105 in secondaryCounter; the parity
            // kept in i2 is not read afterwards.
            int i = primaryCounter + 105;
            secondaryCounter = i % 128;
            int i2 = i % 2;
            if(respReq.isValid()) {
                int k = secondaryCounter + 123;
                primaryCounter = k % 128;
                int i1 = k % 2;
                return true;
            }
        }
        int j = primaryCounter + 121;
        secondaryCounter = j % 128;
        int l = j % 2;
        return false;
    }

    public ServerOobVersionedDeviceWsAuthorizeUnlockRespReq getRespReq()
    {
        int k = primaryCounter + 111;
        secondaryCounter = k % 128;
        ServerOobVersionedDeviceWsAuthorizeUnlockRespReq req;
        if(k % 2 != 0)
            req = respReq;
        else
            try {
                req = respReq;
                Object nullArray[] = null;
                int l = nullArray.length;
            }
            catch(Throwable throwable) {
                throw throwable;
            }
        int i = secondaryCounter + 101;
        primaryCounter = i % 128;
        if(i % 2 != 0)
            try {
                int j = 62 / 0;
            }
            catch(Throwable throwable1) {
                throw throwable1;
            }
        return req;
    }

    public void setRespReq(ServerOobVersionedDeviceWsAuthorizeUnlockRespReq p_RespReq)
    {
        int i = primaryCounter + 23;
        secondaryCounter = i % 128;
        int j = i % 2;
        respReq = p_RespReq;
        j = primaryCounter + 87;
        secondaryCounter = j % 128;
        int l = j % 2;
    }

    @Override
    public boolean equals(Object obj)
    {
label0:
        {
            int i = secondaryCounter + 119;
            primaryCounter = i % 128;
            if(i % 2 != 0) {
                int j;
                try {
                    int k = 81 / 0;
                    j = this == obj ? 0 : 1;
                }
                catch(Throwable throwable) {
                    throw throwable;
                }
                if(j != 1)
                    break label0;
            } else {
                if(this == obj)
                    break label0;
            }
            if(obj != null && getClass() == obj.getClass()) {
                ServerOobVersionedDeviceWsAuthorizeUnlockRespV1 other = (ServerOobVersionedDeviceWsAuthorizeUnlockRespV1)obj;
                // Equality requires both the superclass fields and respReq to match, the same two
                // inputs that hashCode feeds to HashCodeBuilder.
                return (new EqualsBuilder()).appendSuper(super.equals(obj)).append(respReq, other.respReq).isEquals();
            }
            return false;
        }
        int i = secondaryCounter + 79;
        primaryCounter = i % 128;
        if(i % 2 != 0) {
            try {
                int k = 69 / 0;
            }
            catch(Throwable throwable1) {
                throw throwable1;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode()
    {
        // Seeds 17 and 37 with the superclass hash and respReq, so objects that are equal under
        // equals produce the same value.
        int i = (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).append(respReq).toHashCode();
        int j = secondaryCounter + 21;
        primaryCounter = j % 128;
        if(j % 2 != 0) {
            try {
                ((ServerOobVersionedDeviceWsAuthorizeUnlockRespV1) null).superHashCode();
            }
            catch(Throwable throwable) {
                throw throwable;
            }
            return i;
        } else {
            return i;
        }
    }

    // Gives access to the superclass hash code
    private int superHashCode()
    {
        return super.hashCode();
    }

    @Expose
    @SerializedName("response")
    private ServerOobVersionedDeviceWsAuthorizeUnlockRespReq respReq;
}
