/*
 * Carries the payload of a server OOB FIDO init response: a session id string and a nested
 * ServerConfGetResponse, which Gson reads and writes under "sessionId" and "fidoResponse".
 * ServerOobFidoInitResponse keeps one of these and counts itself valid only when this payload is
 * non-null and its isValid returns true. Validity here rests entirely on the nested response,
 * while equality and hash code cover both fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobFidoInitResponsePayload extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    /**
     * 这个服务器OOB FIDO响应有效负载的会话id
     */
    @Expose
    @SerializedName("sessionId")
    private String sessionId;
    /**
     * 这个服务器OOB FIDO响应有效负载的fido响应
     */
    @Expose
    @SerializedName("fidoResponse")
    private ServerConfGetResponse fidoResponse;

    /**
     * 创建一个新的{@code ServerOobFidoInitResponsePayload}实例
     */
    public ServerOobFidoInitResponsePayload() {
        super();
        // The default instance has an empty session id and a fresh nested response, so its
        // validity depends on what ServerConfGetResponse.isValid reports for a default object.
        this.sessionId = "";
        this.fidoResponse = new ServerConfGetResponse();
    }

    /**
     * 创建一个新的{@code ServerOobFidoInitResponsePayload}实例
     *
     * @param sessionId    会话id
     * @param fidoResponse {@link ServerConfGetResponse} fido响应
     */
    public ServerOobFidoInitResponsePayload(String sessionId, ServerConfGetResponse fidoResponse) {
        // Both arguments are stored as given; a null fidoResponse is accepted here and later makes
        // isValid return false.
        this.sessionId = sessionId;
        this.fidoResponse = fidoResponse;
    }

    /**
     * 是否该{@code ServerOobFidoInitResponsePayload}响应的结果是有效值
     *
     *     它的fido响应不为null，并且其isValid()方法为true
     *
     *@return true，表示该{@code ServerOobFidoInitResponsePayload}是有效的，否则为false
     */
    public boolean isValid() {
        // The session id is not examined, so an empty or null sessionId still yields true when the
        // nested response is valid.
        var result = false;
        if(this.fidoResponse != null){
            var valid = this.fidoResponse.isValid();
            if(valid)
                result = true;
        }

        return result;
    }

    /**
     * 获取{@code ServerOobFidoInitResponsePayload}的会话id
     *@return 该{@code ServerOobFidoInitResponsePayload}的会话id
     */
    public String getSessionId() {
        String result = this.sessionId;
        return result;
    }

    /**
     * 设置{@code ServerOobFidoInitResponsePayload}的会话id
     *     @param sessionId 这个{@code ServerOobFidoInitResponsePayload}的会话id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取{@code ServerOobFidoInitResponsePayload}的fidoResponse
     *@return {@code ServerOobFidoInitResponsePayload}的fidoResponse
     */
    public ServerConfGetResponse getFidoResponse() {
        ServerConfGetResponse result = this.fidoResponse;
        return result;
    }

    /**
     * 设置{@code ServerOobFidoInitResponsePayload}的fidoResponse
     *@param val {@code ServerOobFidoInitResponsePayload}的fidoResponse
     */
    public void setFidoResponse(ServerConfGetResponse val) {
        this.fidoResponse = val;

    }

    /**
     * 是否另一个{@code ServerOobFidoInitResponsePayload}是一样的
     *
     * 对比这些属性:
     *
     *     sessionId
     *     fidoResponse
     *
     * @param obj   要对比的另一个对象
     * @return true 如果另一个对象与这个{@code ServerOobFidoInitResponsePayload}具有相同的属性值，否则为false
     */
    @Override
    public boolean equals(Object obj) {
        var result = false;
        if (this == obj){
            result = true;
        }else
        {
            // result stays false when obj is null, so a null argument falls through to the final
            // return without any cast.
            if(obj != null){
                if(getClass() != obj.getClass()){
                    result = false;
                }else
                    result = true;
            }


            // This branch is reached only for an object of exactly this class. EqualsBuilder
            // treats two null fields as equal and otherwise calls equals on this object's field
            // with the other's field.
            if(result){
                ServerOobFidoInitResponsePayload other = (ServerOobFidoInitResponsePayload) obj;
                result= (new EqualsBuilder()).append(this.sessionId,other.sessionId).append(this.fidoResponse,other.fidoResponse).isEquals();
            }

        }

        return result;
    }

    /**
     * 返回{@code ServerOobFidoInitResponsePayload}的哈希码值.
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, so two payloads that compare equal also share a hash
        // code.
        int result= (new HashCodeBuilder(17, 37)).append(this.sessionId).append(this.fidoResponse).toHashCode();
        return result;
    }
}
