/*
 * Holds the two device fields, machine and deviceId, that this ServerOobSessionBase subtype
 * carries when no user id is sent; Gson reads and writes them under the JSON keys "machine" and
 * "deviceId". Both constructors only assign the fields. isValid rejects the instance until both
 * strings are non-empty, so a default instance stays invalid until both setters are given text.
 * Equality and hash code use just these two fields and leave out any state held in
 * ServerOobSessionBase.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 不带用户id的服务器OOB FIDO初始化会话
 * 包含了machine和deviceId两个字段
 */
public class ServerOobFidoInitNoIdSession extends ServerOobSessionBase{

    private static final long serialVersionUID = 42L;

    /**
     * 设备平台信息
     */
    @Expose
    @SerializedName("machine")
    private String machine;

    /**
     * 设备id
     */
    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    /**
     * 创建一个新的{@code ServerOobFidoInitNoIdSession}实例.
     */
    public ServerOobFidoInitNoIdSession() {
        // Empty strings rather than null keep the getters from returning null, but isValid still
        // reports false for this state.
        this.machine = "";
        this.deviceId = "";
    }

    /**
     * 创建一个新的{@code ServerOobFidoInitNoIdSession}实例.
     *
     * @param machine  设备平台信息
     * @param deviceId  设备id
     */
    public ServerOobFidoInitNoIdSession(String machine, String deviceId) {
        this.machine = machine;
        this.deviceId = deviceId;
    }

    /**
     * 判断这个{@code ServerOobFidoInitNoIdSession}是否有效
     *
     * @return machine和deviceId都不为空时为true，否则为false
     */
    @Override
    public boolean isValid() {
        // TextUtils.isEmpty is true for both null and "", so machine "android" with deviceId ""
        // gives false.
        if (TextUtils.isEmpty(this.machine) || TextUtils.isEmpty(this.deviceId)) {
            return false;
        }

        return true;
    }

    /**
     * 获取设备平台信息
     *
     * @return 设备平台信息
     */
    public String getMachine() {
        String result = machine;

        return result;
    }

    /**
     * 设置设备平台信息
     *
     * @param machine 设备平台信息
     */
    public void setMachine(String machine) {
        this.machine = machine;
    }

    /**
     * 获取这个设备id
     *
     * @return 设备id
     */
    public String getDeviceId() {
        String result = deviceId;

        return result;
    }

    /**
     * 设置这个设备id
     * @param deviceId 设备id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 返回当前对象是否等于传入的对象。
     *
     * @param obj 要比较的对象。
     * @return 如果当前对象等于传入的对象，则返回{@code true}；否则返回{@code false}。
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj){
            result = true;
        }else
        {
            // result 先表示 obj 为 null 或类型不同
            if(obj != null){
                // The exact-class test means a subclass instance is never equal to this one, even
                // when its two fields match.
                if(getClass() != obj.getClass()){
                    result = true;
                }else
                    result = false;
            }else
                result = true;

            if(result)
                return false;
            // machine 和 deviceId 都相等时两个对象相等
            ServerOobFidoInitNoIdSession other = (ServerOobFidoInitNoIdSession) obj;
        result= (new EqualsBuilder()).append(this.machine, other.machine).append(this.deviceId,other.deviceId).isEquals();

        }

        return result;
    }

    /**
     * 计算当前对象的哈希码。
     *
     * @return 当前对象的哈希码。
     */
    @Override
    public int hashCode() {
        // Uses seeds 17 and 37 over the same two fields as equals, so equal objects give equal
        // hash codes.
        int result= (new HashCodeBuilder(17, 37)).append(this.machine).append(this.deviceId).toHashCode();

        return result;
    }
}
