/*
 * Extends the V1 registration init request with an integer version field, serialized under
 * "version", that both constructors set to 2. Validity is taken from ServerOobFidoRegInitV1 alone.
 * Equality and hash code add the version on top of the session and payload that the parent
 * compares.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobFidoRegInitV2 extends ServerOobFidoRegInitV1 {
  private static final long serialVersionUID = 42L;

    /**
     * 注册信息的版本号。
     */
    private static final int VERSION = 2;
    /**
     * isValid does not check the version, so a value changed through setVersion still leaves the
     * request valid if the parent checks pass.
     */
    @Expose
    @SerializedName("version")
    private int version;


    /**
     * 创建一个新的{@code ServerOobFidoRegInitV2}实例。
     */
    public ServerOobFidoRegInitV2() {
        super();
        this.version = VERSION;
    }

    /**
     * 创建一个新的{@code ServerOobFidoRegInitV2}实例。
     *
     * @param session          {@link ServerOobSessionBase}对象。
     * @param fidoPayload      {@link ServerConfGetReg}对象。
     */
    public ServerOobFidoRegInitV2(ServerOobSessionBase session, ServerConfGetReg fidoPayload) {
        super(session, fidoPayload);
        this.version = VERSION;
    }

    /**
     * 返回此{@code ServerOobFidoRegInitV2}对象是否有效。这通过验证父级{@link ServerOobFidoRegInitV1}对象是否有效来确定。
     *
     * @return {@code true}表示有效，否则为{@code false}。
     */
    @Override
    public boolean isValid() {
        var result = super.isValid();
        return result;
    }

    /**
     * 返回OOB注册初始化请求中的版本字段。
     *
     * @return 版本号。
     */
    public int getVersion() {
        int result = this.version;
        return result;
    }

    /**
     * 设置OOB注册初始化请求中的版本字段。
     *@param version  版本号。
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 返回此对象是否等于传入的对象。
     *
     * @param obj 要比较的对象。
     * @return 如果父类属性和版本号都相同，则为{@code true}，否则为{@code false}。
     *
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj){
            return true;
        }
        else
        {
            // result 表示 obj 不为 null 且类型相同
            if(obj != null){
                result = true;
                if(getClass() != obj.getClass()){
                    result = false;
                }
            }else
                result = false;

            if(result){
                ServerOobFidoRegInitV2 other = (ServerOobFidoRegInitV2) obj;
                // For two objects of this class, the parent's equals passes its own class test and
                // compares session and fidoPayload, and then the version is compared. Requests
                // that differ only in version are therefore unequal.
                return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.version, other.version).isEquals();
            }
        }
        return false;
    }

    /**
     * 该对象的哈希码值。
     *
     * @return 该对象的哈希码值。
     */
    @Override
    public int hashCode() {
        // Starts from the parent's hash of session and payload and mixes in version, matching the
        // fields used by equals.
        int result= (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).append(this.version).toHashCode();
        return result;
    }
}
