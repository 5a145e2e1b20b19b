/*
 * Pairs a session and a device that are read from or written to JSON under the keys session and
 * device. The pair counts as valid only when both parts exist and each reports itself valid. The
 * no-argument constructor fills both fields with new objects, while the two-argument one stores
 * exactly what it is given, null included. equals and hashCode both use the two fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobRegister extends BaseJsonObject {
  private static final long serialVersionUID = 42;

  @SerializedName("session") @Expose private ServerOobSession session;
  @SerializedName("device") @Expose private ServerOobDevice device;

  public ServerOobRegister() {
    session = new ServerOobSession();
    device = new ServerOobDevice();
  }

  public ServerOobRegister(ServerOobSession session, ServerOobDevice device) {
    this.session = session;
    this.device = device;
  }

  /**
   * Returns true if the object is a valid server oob register response, false otherwise
   */
  public boolean isValid() {
    // The null checks run before each isValid call, and && stops at the first false, so a missing
    // session or device returns false instead of throwing.
    if (session != null && session.isValid() &&
        device != null) {
      if (device.isValid()) {
        return true;
      }
    }
    return false;
  }

  public ServerOobSession getSession() {
    return session;
  }

  public void setSession(ServerOobSession session) {
    this.session = session;
  }

  public ServerOobDevice getDevice() {
    return device;
  }

  public void setDevice(ServerOobDevice device) {
    this.device = device;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj != null) {
        // The runtime classes must match, so an instance of a subclass never equals this one.
        if (getClass() != obj.getClass()) {
          return false;
        }
      } else {
        return false;
      }
      ServerOobRegister other = (ServerOobRegister) obj;
      // Delegates to the equals of the session and device objects, and two null fields compare as
      // equal.
      return new EqualsBuilder()
          .append(session, other.session)
          .append(device, other.device)
          .isEquals();
    }
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
    int hashCodeBuilder = new HashCodeBuilder(17, 37)
        .append(session)
        .append(device)
        .toHashCode();
    return hashCodeBuilder;
  }
}
