package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 服务器OOB FIDO初始化响应，包含响应负载和相关的链接
 */
public class ServerOobFidoInitResponse extends ServerBaseResponse{

    private static final long serialVersionUID = 42L;

    /**
     * 这个{@code ServerOobFidoInitResponse}的响应负载
     */
    @Expose
    @SerializedName("response")
    private ServerOobFidoInitResponsePayload response;

    /**
     * 一些超链接的属性
     */
    @Expose
    @SerializedName("links")
    private List<Link> links;
    /**
     * 创建一个新的{@code ServerOobFidoInitResponse}实例。
     */
    public ServerOobFidoInitResponse() {
        super();
        // A default instance gets a non-null payload and an empty list, so readers need no null
        // check. The payload must still pass its own isValid.
        this.response = new ServerOobFidoInitResponsePayload();
        this.links = new ArrayList<>();
    }
    /**
     * 创建一个新的{@code ServerOobFidoInitResponse}实例.
     *
     * @param status 该{@code ServerOobFidoInitResponse}的状态
     * @param response  该{@code ServerOobFidoInitResponse}的响应负载
     * @param links     该{@code ServerOobFidoInitResponse}的一些超链接的属性
     */
    public ServerOobFidoInitResponse(ServerOobStatus status, ServerOobFidoInitResponsePayload response, List<Link> links) {
        super(status);
        this.response = response;
        // The caller's list is kept by reference, not copied. Later changes to it show up in
        // getLinks, equals and hashCode.
        this.links = links;
    }
    @Override
    /**
     * 是否该{@code ServerOobFidoInitResponse}响应的结果是有效值
     *
     *     父类有效，响应负载不为null，并且其isValid()方法为true
     *
     *@return true，表示该{@code ServerOobFidoInitResponse}是有效的，否则为false
     */
    public boolean isValid() {
        // The null check must come before response.isValid() to avoid a NullPointerException.
        // Links are not checked, so a null or empty list never makes the response invalid.
        return (super.isValid() && this.response != null && this.response.isValid());
    }

    /**
     * 获取这个{@code ServerOobFidoInitResponse}对象的{@link ServerOobFidoInitResponsePayload}对象
     *
     *@return 该{@code ServerOobFidoInitResponse}对象的{@link ServerOobFidoInitResponsePayload}对象
     */
    public ServerOobFidoInitResponsePayload getResponse() {
        return response;
    }

    /**
     * 设置这个{@code ServerOobFidoInitResponse}对象的{@link ServerOobFidoInitResponsePayload}对象
     *
     * @param response   该{@code ServerOobFidoInitResponse}对象的{@link ServerOobFidoInitResponsePayload}对象
     */
    public void setResponse(ServerOobFidoInitResponsePayload response) {
        this.response = response;

    }

    /**
     * 返回一系列与这个{@code ServerOobFidoInitResponse}有关的一些超链接的属性.
     *
     *@return 这个{@code ServerOobFidoInitResponse}有关的一些超链接的属性
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * 设置一系列这个{@code ServerOobFidoInitResponse}有关的一些超链接的属性.
     *
     * @param links 这个{@code ServerOobFidoInitResponse}有关的一些超链接的属性
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * 是否另一个{@code ServerOobFidoInitResponse}是一样的
     *
     * 对比这些属性:
     *
     *     父类属性
     *     响应负载
     *     一些超链接的属性
     *
     * @param obj   要对比的另一个对象
     * @return true 如果另一个对象与这个{@code ServerOobFidoInitResponse}具有相同的属性值，否则为false
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj){
            result = true;
        }
        else
        {
            // result 先表示 obj 为 null 或类型不同
            if(obj != null){
                if(getClass() != obj.getClass()){
                    result=true;
                }else
                    result=false;
            }else
                result = true;

            if(result)
                return false;
            ServerOobFidoInitResponse other = (ServerOobFidoInitResponse) obj;
            // appendSuper makes the ServerBaseResponse fields count too. Lists are equal only with
            // equal elements in the same order.
            result= (new EqualsBuilder()).appendSuper(super.equals(obj)).append(this.response,other.response).append(this.links,other.links).isEquals();

        }
        return result;
    }

    /**
     * 返回{@code ServerOobFidoInitResponse}的哈希码值.
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        // This mirrors equals, including the parent hash; keep the two in step so equal objects
        // hash alike.
        int result = (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).append(this.response).append(this.links).toHashCode();
        return result;
    }


}
