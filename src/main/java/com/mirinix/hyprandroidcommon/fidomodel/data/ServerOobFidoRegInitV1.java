/*
 * Models a server OOB FIDO registration init request that pairs an optional OOB session with a
 * ServerConfGetReg payload, which Gson serializes under "session" and "fidoPayload". isValid lets
 * the session be absent but requires the payload. ServerOobFidoRegInitV2 builds on this class and
 * reuses its validity, equality and hash code. The session field is typed as ServerOobSessionBase,
 * so it can hold a subclass such as ServerOobFidoInitNoIdSession, whose own isValid and equals
 * then apply.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 服务器OOB FIDO注册初始化请求，包含会话和fido负载
 */
public class ServerOobFidoRegInitV1 extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    /**
     * OOB会话
     */
    @Expose
    @SerializedName("session")
    private ServerOobSessionBase session;

    /**
     * fido注册负载
     */
    @Expose
    @SerializedName("fidoPayload")
    private ServerConfGetReg fidoPayload;

    /**
     * 创建一个新的{@code ServerOobFidoRegInitV1}实例.
     */
    public ServerOobFidoRegInitV1() {
        // The default constructor fills both fields with fresh objects, so the getters do not
        // return null until a setter or the other constructor stores null.
        this.session = new ServerOobSessionBase();
        this.fidoPayload=new ServerConfGetReg();
    }

    /**
     * 创建一个新的{@code ServerOobFidoRegInitV1}实例.
     *
     * @param session  OOB会话
     * @param fidoPayload  fido注册负载
     */
    public ServerOobFidoRegInitV1(ServerOobSessionBase session, ServerConfGetReg fidoPayload) {
        this.session = session;
        this.fidoPayload = fidoPayload;
    }

    /**
     * 判断这个{@code ServerOobFidoRegInitV1}是否有效
     *
     * @return 会话为null或有效，并且fido负载不为null且有效时为true，否则为false
     */
    public boolean isValid() {
        // 会话可以为空，但存在时必须有效
        if (this.session != null && !this.session.isValid()) {
            return false;
        }

        // A missing payload fails the check just as an invalid one does. For example, a null
        // session with a valid payload passes, while a valid session with a null payload fails.
        if((this.fidoPayload == null || !this.fidoPayload.isValid())){
            return false;
        }

        return true;
    }

    /**
     * 获取OOB会话
     *
     * @return OOB会话
     */
    public ServerOobSessionBase getSession() {
        ServerOobSessionBase result;
        result = this.session;

        return result;
    }

    /**
     * 设置OOB会话
     *
     * @param val OOB会话
     */
    public void setSession(ServerOobSessionBase val) {
        this.session = val;

    }

    /**
     * 获取fido注册负载
     *
     * @return fido注册负载
     */
    public ServerConfGetReg getFidoPayload() {
        ServerConfGetReg result = this.fidoPayload;
        return result;
    }

    /**
     * 设置fido注册负载
     * @param val fido注册负载
     */
    public void setFidoPayload(ServerConfGetReg val) {
        this.fidoPayload = val;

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
        if (this == obj)
            return true;
        else
        {
            // result 先表示 obj 为 null 或类型不同
            if(obj != null){
                // Exact-class comparison keeps a ServerOobFidoRegInitV1 from ever equaling a
                // ServerOobFidoRegInitV2, and ServerOobFidoRegInitV2.equals relies on this test
                // passing for two V2 objects.
                if(getClass() != obj.getClass()){
                    result = true;
                }else
                    result = false;
            }else
                result = true;

            if(result)
                return false;
            // session 和 fidoPayload 都相等时两个对象相等
            ServerOobFidoRegInitV1 other = (ServerOobFidoRegInitV1) obj;
            result= (new EqualsBuilder()).append(this.session, other.session).append(this.fidoPayload,other.fidoPayload).isEquals();
            return result;
        }

    }

    /**
     * 计算当前对象的哈希码。
     *
     * @return 当前对象的哈希码。
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal requests hash alike.
        int result= (new HashCodeBuilder(17, 37)).append(this.session).append(this.fidoPayload).toHashCode();

        return result;
    }
}
