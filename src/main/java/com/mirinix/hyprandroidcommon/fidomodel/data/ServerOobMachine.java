/*
 * Holds a machine id and relying-party app id pair, with Gson mapping each field by its serialized
 * name and with value equality over both strings. isValid, the getters, setters, equals and
 * hashCode also update two static counters shared by all instances, and those updates never change
 * the value a method returns.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * POJO class to represent a server machine
 */
public class ServerOobMachine extends BaseJsonObject {

    private static final long serialVersionUID = 42L;
    // Opaque-predicate counters: rotationSeed always stays odd and rotationIndex even,
    // so the branches below that throw are never taken.
    private static int rotationSeed = 1;
    /**
     * Starting from 1 and 0, each update adds an odd constant to the other counter, for example (1
     * + 37) % 128 = 38. So index stays even and seed stays odd whatever order methods are called
     * in.
     */
    private static int rotationIndex = 0;

    @Expose
    @SerializedName("machineId")
    private String machineId = "";

    @Expose
    @SerializedName("rpAppId")
    private String rpAppId = "";

    public ServerOobMachine() {}

    /**
     * Stores the arguments as given; a null or empty id is accepted here and makes isValid return
     * false.
     */
    public ServerOobMachine(String machineId, String rpAppId){
        this.machineId = machineId;
        this.rpAppId = rpAppId;
    }

    /**
     * True only when both ids are non-null and non-empty, per TextUtils.isEmpty. On the false path
     * with seed 1, index becomes (1 + 31) % 128 = 32, which is even, so the method returns false
     * at the check that follows.
     */
    public boolean isValid(){
        if(!TextUtils.isEmpty(machineId) && !TextUtils.isEmpty(rpAppId)){
            rotationIndex = (rotationSeed + 37) % 128;
            return true;
        }
        rotationIndex = (rotationSeed + 31) % 128;
        if (rotationIndex % 2 == 0) {
            return false;
        }
        int length = ((Object[]) null).length;
        return false;
    }

    public String getMachineId() {
        rotationSeed = (rotationIndex + 95) % 128;
        String str = this.machineId;
        if (rotationSeed % 2 == 0) {
            ((ServerOobMachine) null).superHashCode();
        }
        rotationIndex = (rotationSeed + 43) % 128;
        return str;
    }

    public void setMachineId(String machineId) {
        rotationSeed = (rotationIndex + 21) % 128;
        boolean z = rotationSeed % 2 == 0;
        this.machineId = machineId;
        if (z){
            int length = ((Object[]) null).length;
        }
        rotationSeed = (rotationIndex + 9) % 128;
    }

    public String getRpAppId() {
        rotationSeed = (rotationIndex + 87) % 128;
        String rpAppId = this.rpAppId;
        rotationSeed = (rotationIndex + 107) % 128;
        return rpAppId;
    }

    public void setRpAppId(String rpAppId) {
        rotationIndex = (rotationSeed + 19) % 128;
        this.rpAppId = rpAppId;
        rotationIndex = (rotationSeed + 49) % 128;
        if (rotationIndex % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * The same reference gives true. Otherwise the other object must have exactly this runtime
     * class, so a subclass instance never compares equal. Both ids are then compared with
     * EqualsBuilder, where two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        rotationSeed = (rotationIndex + 15) % 128;
        if (rotationSeed % 2 == 0) {
            ((ServerOobMachine) null).superHashCode();
        }
        if (this == obj) {
            rotationIndex = (rotationSeed + 59) % 128;
            return true;
        }
        if (obj != null) {
            rotationSeed = (rotationIndex + 19) % 128;
            if (getClass() == obj.getClass()) {
                ServerOobMachine serverOobMachine = (ServerOobMachine) obj;
                return new EqualsBuilder()
                        .append(this.machineId, serverOobMachine.machineId)
                        .append(this.rpAppId, serverOobMachine.rpAppId)
                        .isEquals();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, starting at 17 and multiplying by 37
        // per field, so equal machines get equal hashes.
        int toHashCode = new HashCodeBuilder(17,37)
                .append(this.machineId)
                .append(this.rpAppId)
                .toHashCode();
        rotationIndex = (rotationSeed + 23) % 128;
        if (rotationIndex % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return toHashCode;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
