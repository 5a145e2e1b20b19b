/*
 * Holds two lists, serialized by Gson under "appRegs" and "deregAaidKeys", and gives the object
 * value equality and hashing over both lists.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Carries output parameters for the GetRegAndDereg command
 *
 */
public class GetRegAndDeregOut extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    /**
     * A collection of appRegistration objects.
     */
    @Expose
    @SerializedName("appRegs")
    private List<AppRegistration> appRegistrations;

    /**
     * A collection of deregAaidKey objects.
     */
    @Expose
    @SerializedName("deregAaidKeys")
    private List<DeregAaidKey> deregAaidKeys;

    /**
     * The lists are stored by reference, not copied, so later changes the caller makes to them
     * show up here and in equals and hashCode.
     */
    public GetRegAndDeregOut(List<AppRegistration> appRegistrations, List<DeregAaidKey> deregAaidKeys) {
        super();
        this.appRegistrations = appRegistrations;
        this.deregAaidKeys = deregAaidKeys;
    }
    public List<AppRegistration> getAppRegistrations() {
        return this.appRegistrations;
    }


    public void setAppRegistrations(List<AppRegistration> appRegistrations) {
        this.appRegistrations = appRegistrations;
    }

    public List<DeregAaidKey> getDeregAaidKeys() {
        return this.deregAaidKeys;
    }

    public void setDeregAaidKeys(List<DeregAaidKey> deregAaidKeys) {
        this.deregAaidKeys = deregAaidKeys;
    }
    @Override
    public boolean equals(Object other) {
        // The flag starts true so that an identical reference skips all checks. A null or a
        // different class falls through to false. A same-class object returns the result of
        // comparing both lists in order.
        boolean equal = true;
        if(!(this == other)){
            if (other != null) {
                if(getClass() == other.getClass()){
                    GetRegAndDeregOut rhs = ((GetRegAndDeregOut) other);
                    return new EqualsBuilder().append(appRegistrations, rhs.appRegistrations).append(deregAaidKeys, rhs.deregAaidKeys).isEquals();
                }
            }
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects hash alike. With both lists
        // null the result is 17 * 37 * 37 = 23273.
        int toHashCode = new HashCodeBuilder(17, 37).append(appRegistrations).append(deregAaidKeys).toHashCode();
        return toHashCode;
    }
}
