/*
 * Holds the payload of a server out-of-band push for a shove transaction, with each field mapped
 * to a JSON key through Gson annotations, and decides whether that payload carries what is needed
 * to act on it. Both constructors first call resetDefaults, so every string starts empty, the
 * timestamp starts at zero and the extras and link list start as fresh objects. The full
 * constructor then overwrites every field with its arguments. isValid checks only the machine,
 * user, session, timestamp, nonce, HMAC and link fields, while equals and hashCode use all fifteen
 * serialized fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobPushPayloadShoveTransaction extends BaseJsonObject {
  private static final long serialVersionUID = 42;

  @SerializedName("actionId") @Expose
  private String actionId;
  @SerializedName("transactionType") @Expose private String transactionType;
  @SerializedName("transactionText") @Expose private String transactionText;
  @SerializedName("transactionExtras") @Expose private TransactionExtras transactionExtras;
  @SerializedName("machineUserName") @Expose private String machineUserName;
  @SerializedName("machineId") @Expose private String machineId;
  @SerializedName("machine") @Expose private String machine;
  @SerializedName("namedUser") @Expose private String namedUser;
  @SerializedName("sessionId") @Expose private String sessionId;
  /**
   * Zero is the default and makes isValid return false; any positive value passes, whatever its
   * unit.
   */
  @SerializedName("requestTimestamp") @Expose private long requestTimestamp;

  @SerializedName("sessionNonce") @Expose private String sessionNonce;
  @SerializedName("deviceNonce") @Expose private String deviceNonce;
  @SerializedName("serviceNonce") @Expose private String serviceNonce;
  @SerializedName("serviceHmac") @Expose private String serviceHmac;
  /**
   * isValid needs this list to be non-null and to hold at least one entry.
   */
  @SerializedName("links") @Expose private List<Link> links;

  /**
   * Starts from the values set by resetDefaults, so a new instance has no null fields but fails
   * isValid, because machine is empty and the list has no links.
   */
  public ServerOobPushPayloadShoveTransaction() {
    resetDefaults();
  }

  public ServerOobPushPayloadShoveTransaction(String actionId,
                                              String transactionType,
                                              String transactionText,
                                              TransactionExtras transactionExtras,
                                              String machineUserName,
                                              String machineId,
                                              String machine,
                                              String namedUser,
                                              String sessionId,
                                              long requestTimestamp,
                                              String sessionNonce,
                                              String deviceNonce,
                                              String serviceNonce,
                                              String serviceHmac,
                                              List<Link> links) {
    // Every field is assigned below, so all of these defaults are overwritten; a null argument is
    // stored as null rather than replaced by a default.
    resetDefaults();

    this.actionId = actionId;
    this.transactionType = transactionType;
    this.transactionText = transactionText;
    this.transactionExtras = transactionExtras;
    this.machineUserName = machineUserName;
    this.machineId = machineId;
    this.machine = machine;
    this.namedUser = namedUser;
    this.sessionId = sessionId;
    this.requestTimestamp = requestTimestamp;
    this.sessionNonce = sessionNonce;
    this.deviceNonce = deviceNonce;
    this.serviceNonce = serviceNonce;
    this.serviceHmac = serviceHmac;
    this.links = links;
}

  /**
   * Sets every string to empty, the timestamp to zero, and the extras and links to fresh empty
   * objects, so getters on a default instance return non-null values.
   */
  private void resetDefaults() {
    actionId = "";
    transactionType = "";
    transactionText = "";
    transactionExtras = new TransactionExtras();
    machineUserName = "";
    machineId = "";
    machine = "";
    namedUser = "";
    sessionId = "";
    requestTimestamp = 0;

    sessionNonce = "";
    deviceNonce = "";
    serviceNonce = "";
    serviceHmac = "";
    links = new ArrayList<>();
}

  /**
   * Returns true if the object is a valid push payload for a shove transaction, false otherwise
   */
  public boolean isValid() {
    // Each check must pass in turn before true is reached. TextUtils.isEmpty treats null and ""
    // alike, so a null field fails the same way as an empty one. actionId, transactionType,
    // transactionText, transactionExtras, machineUserName and machineId are never checked.
    if (!TextUtils.isEmpty(machine)) {
      if (!TextUtils.isEmpty(namedUser)) {
        if (!TextUtils.isEmpty(sessionId)) {
          // The timestamp and session nonce are tested together. For example, a payload with every
          // required string set and one link returns true when requestTimestamp is 1, but returns
          // false when it is 0 or negative.
          if (requestTimestamp > 0 && !TextUtils.isEmpty(sessionNonce)) {
            if (!TextUtils.isEmpty(deviceNonce)) {
              if (!TextUtils.isEmpty(serviceNonce)) {
                if (!TextUtils.isEmpty(serviceHmac)) {
                  // The null test comes first, so a list set to null through the setter or the
                  // full constructor yields false instead of throwing on size().
                  if (links != null) {
                    if (links.size() > 0) {
                      return true;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }

  public String getActionId() {
    return actionId;
  }

  public void setActionId(String actionId) {
    this.actionId = actionId;
  }

  public String getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(String transactionType) {
    this.transactionType = transactionType;
  }

  public String getTransactionText() {
    return transactionText;
  }

  public void setTransactionText(String transactionText) {
    this.transactionText = transactionText;
  }

  public TransactionExtras getTransactionExtras() {
    return transactionExtras;
  }

  public void setTransactionExtras(TransactionExtras transactionExtras) {
    this.transactionExtras = transactionExtras;
  }

  public String getMachineUserName() {
    return machineUserName;
  }

  public void setMachineUserName(String machineUserName) {
    this.machineUserName = machineUserName;
  }

  public String getMachineId() {
    return machineId;
  }

  public void setMachineId(String machineId) {
    this.machineId = machineId;
  }

  public String getMachine() {
    return machine;
  }

  public void setMachine(String machine) {
    this.machine = machine;
  }

  public String getNamedUser() {
    return namedUser;
  }

  public void setNamedUser(String namedUser) {
    this.namedUser = namedUser;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public long getRequestTimestamp() {
    return requestTimestamp;
  }

  public void setRequestTimestamp(long requestTimestamp) {
    this.requestTimestamp = requestTimestamp;
  }

  public String getSessionNonce() {
    return sessionNonce;
  }

  public void setSessionNonce(String sessionNonce) {
    this.sessionNonce = sessionNonce;
  }

  public String getDeviceNonce() {
    return deviceNonce;
  }

  public void setDeviceNonce(String deviceNonce) {
    this.deviceNonce = deviceNonce;
  }

  public String getServiceNonce() {
    return serviceNonce;
  }

  public void setServiceNonce(String serviceNonce) {
    this.serviceNonce = serviceNonce;
  }

  public String getServiceHmac() {
    return serviceHmac;
  }

  public void setServiceHmac(String serviceHmac) {
    this.serviceHmac = serviceHmac;
  }

  public List<Link> getLinks() {
    return links;
  }

  /**
   * Stores the given list itself, and a null or empty list makes isValid return false.
   */
  public void setLinks(List<Link> links) {
    this.links = links;
  }

  @Override
  public boolean equals(Object obj) {
    // The same reference falls through to return true. Otherwise null, and any object of another
    // runtime class, subclasses included, is unequal.
    if (this != obj) {
      if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      ServerOobPushPayloadShoveTransaction other = (ServerOobPushPayloadShoveTransaction) obj;
      // Compares all fifteen serialized fields with EqualsBuilder, which treats two null fields as
      // equal and uses each field's own equals for objects. Equality of transactionExtras and
      // links therefore rests on their own equals.
      return new EqualsBuilder()
          .append(requestTimestamp, other.requestTimestamp)
          .append(actionId, other.actionId)
          .append(transactionType, other.transactionType)
          .append(transactionText, other.transactionText)
          .append(transactionExtras, other.transactionExtras)
          .append(machineUserName, other.machineUserName)
          .append(machineId, other.machineId)
          .append(machine, other.machine)
          .append(namedUser, other.namedUser)
          .append(sessionId, other.sessionId)
          .append(sessionNonce, other.sessionNonce)
          .append(deviceNonce, other.deviceNonce)
          .append(serviceNonce, other.serviceNonce)
          .append(serviceHmac, other.serviceHmac)
          .append(links, other.links)
          .isEquals();
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields that equals compares, so equal objects get equal hash codes.
    // HashCodeBuilder takes 17 and 37 as its seed and multiplier, and both must be odd.
    int hashCodeBuilder = new HashCodeBuilder(17, 37)
        .append(actionId)
        .append(transactionType)
        .append(transactionText)
        .append(transactionExtras)
        .append(machineUserName)
        .append(machineId)
        .append(machine)
        .append(namedUser)
        .append(sessionId)
        .append(requestTimestamp)
        .append(sessionNonce)
        .append(deviceNonce)
        .append(serviceNonce)
        .append(serviceHmac)
        .append(links)
        .toHashCode();
    return hashCodeBuilder;
  }
}
