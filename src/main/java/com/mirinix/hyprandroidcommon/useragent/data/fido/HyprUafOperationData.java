/*
 * Holds the state of one FIDO UAF operation: user data, request, FIDO data, authenticator AAID,
 * deregistration lists, relying-party adapter, push and channel identifiers, out-of-band PIN, app
 * ID, persona and remote devices. Every constructor first calls resetFields to set defaults, then
 * copies in its arguments. Each accessor also advances the two static counters, which all
 * instances share, and checks their parity. Whether a call passes therefore depends on the order
 * of every earlier accessor call in the process. isValid is the only method that combines fields
 * into a decision.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.data.user.HyprUserData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * Represents current Fido operation data
 */
public final class HyprUafOperationData implements Serializable {

  /**
   * Java serialization writes only instance fields, so the static counters keep their current
   * values across serialization.
   */
  private static final long serialVersionUID = 42L;

  // Counters driving the parity checks in the accessors; an unexpected parity throws.
  private static int flowCounter = 1;
  /**
   * Defaults to 0. Each update takes a counter plus a positive constant modulo 128, so both
   * counters stay within 0..127 and the additions cannot overflow.
   */
  private static int flowState;
  private Request request;
  private HyprUafFidoData fidoData;
  private HyprUserData hyprUserData;
  private String aaid;
  /**
   * Starts as an empty ArrayList after reset. The six-argument constructor and setDeregAaids store
   * the caller's list itself, so later changes the caller makes to that list show through the
   * getter.
   */
  private List<String> deregAaids;
  private BaseFidoRelyingPartyAdapter relyingParty;
  /**
   * Unlike deregAaids, this stays null until setDeregAaidKeys is called.
   */
  private List<DeregAaidKey> deregAaidKeys;
  private String transactionContext;
  private String preFetchRequest;
  private String channelId;
  private String pushId;
  /**
   * Left out of toString output. The getter and setter are the only way to read or change it.
   */
  private String oobPin;
  private String fidoAppId;
  private HyprPersona persona;
  private List<HyprRemoteDeviceData> remoteDeviceDatas;

  /**
   * Strings are reset to "" rather than null, so their getters return "" until set. request,
   * fidoData, hyprUserData, relyingParty and deregAaidKeys are reset to null. persona and both
   * AAID lists are not reset to null.
   */
  private void resetFields() {
    request = null;
    fidoData = null;
    hyprUserData = null;
    aaid = "";
    deregAaids = new ArrayList<>();
    relyingParty = null;
    deregAaidKeys = null;
    transactionContext = "";
    preFetchRequest = "";
    channelId = "";
    pushId = "";
    oobPin = "";
    fidoAppId = "";
    persona = new HyprPersona();
    remoteDeviceDatas = new ArrayList<>();
    // Worked example for the first instance: flowCounter 1 + 109 = 110, so flowState becomes 110;
    // 110 is even, so the constructor completes.
    int step = flowCounter + 109;
    flowState = step % 128;
    if (step % 2 != 0) {
      step = 12 / ((Object[]) null).length;
    }
  }

  public HyprUafOperationData() {
    resetFields();
  }

  /**
   * resetFields must run before the assignments; in the reverse order the defaults would overwrite
   * the arguments.
   */
  public HyprUafOperationData(HyprUserData hyprUserData, Request request, HyprUafFidoData fidoData, String aaid) {
    resetFields();
    this.hyprUserData = hyprUserData;
    this.request = request;
    this.fidoData = fidoData;
    this.aaid = aaid;
  }

  public HyprUafOperationData(HyprUserData hyprUserData, Request request, HyprUafFidoData fidoData, String aaid, BaseFidoRelyingPartyAdapter relyingPartyAdapter) {
    resetFields();
    this.hyprUserData = hyprUserData;
    this.request = request;
    this.fidoData = fidoData;
    this.aaid = aaid;
    this.relyingParty = relyingPartyAdapter;
  }

  /**
   * Unlike the shorter constructors, this one also replaces the default empty deregAaids list with
   * the caller's list.
   */
  public HyprUafOperationData(HyprUserData hyprUserData, Request request, HyprUafFidoData fidoData, String aaid, List<String> deregAaids, BaseFidoRelyingPartyAdapter relyingPartyAdapter) {
    resetFields();
    this.hyprUserData = hyprUserData;
    this.request = request;
    this.fidoData = fidoData;
    this.aaid = aaid;
    this.deregAaids = deregAaids;
    this.relyingParty = relyingPartyAdapter;

  }

  /**
   * Lists every instance field by reflection, including pushId and transactionContext, except
   * the pairing PIN.
   */
  @Override
  public final String toString() {
    // Reads flowState and writes flowCounter, the reverse direction of resetFields. An odd sum
    // returns the text and an even sum throws after building it.
    int step = flowState + 35;
    flowCounter = step % 128;
    String toReturn;
    if (!(step % 2 == 0)) {
      toReturn = ReflectionToStringBuilder.toStringExclude(this, "oobPin");
    } else {
      toReturn = ReflectionToStringBuilder.toStringExclude(this, "oobPin");
      int i = 12 / ((Object[]) null).length;
    }
    return toReturn;
  }

  public final boolean isValid() {
    // TextUtils.isEmpty counts a null user name as empty, so a missing name also yields false.
    if (hyprUserData != null && !TextUtils.isEmpty(hyprUserData.getUserName())) {
      int step = flowCounter + 103;
      flowState = step % 128;
      if (step % 2 != 0) {
        step = 37 / ((Object[]) null).length;
      } else if (request == null) {
        return false;
      }
      // Reaching true needs non-empty user name, non-null request and non-null fidoData. The
      // second parity step then uses the flowState value set above.
      if (fidoData != null) {
        step = flowState + 79;
        flowCounter = step % 128;
        if (!(step % 2 == 0)) {
          return true;
        }
        step = 31 / ((Object[]) null).length;
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Precondition: hyprUserData must be non-null. The no-argument constructor leaves it null until
   * setHyprUserData is called.
   */
  public final String getUserName() {
    int step = flowCounter + 75;
    flowState = step % 128;
    String toReturn;
    if (step % 2 != 0) {
      toReturn = hyprUserData.getUserName();
      step = 81 / ((Object[]) null).length;
    } else {
      toReturn = hyprUserData.getUserName();
    }
    return toReturn;
  }

  /**
   * Advances flowState twice without any parity check; only the second value, flowCounter + 117
   * modulo 128, is kept.
   */
  public final HyprUserData getHyprUserData() {
    int step = flowCounter + 45;
    flowState = step % 128;
    HyprUserData toReturn = hyprUserData;
    step = flowCounter + 117;
    flowState = step % 128;
    return toReturn;
  }

  public final void setHyprUserData(HyprUserData hyprUserData) {
    int step = flowState + 13;
    flowCounter = step % 128;
    this.hyprUserData = hyprUserData;
    step = flowCounter + 3;
    flowState = step % 128;
  }

  public final Request getRequest() {
    int step = flowCounter + 123;
    flowState = step % 128;
    Request toReturn;
    if (step % 2 != 0) {
      toReturn = request;
      step = 6 / ((Object[]) null).length;
    } else {
      toReturn = request;
    }
    return toReturn;
  }

  public final void setRequest(Request request) {
    int step = flowCounter + 103;
    flowState = step % 128;
    this.request = request;
    step = flowCounter + 93;
    flowState = step % 128;
  }

  public final HyprUafFidoData getFidoData() {
    int step = flowState + 123;
    flowCounter = step % 128;
    HyprUafFidoData toReturn;
    if (step % 2 == 0) {
      toReturn = fidoData;
      step = 3 / ((Object[]) null).length;
    } else {
      toReturn = fidoData;
    }
    return toReturn;
  }

  /**
   * The field is assigned before the flag is tested, so the new value is stored even when the
   * odd-parity branch throws.
   */
  public final void setFidoData(HyprUafFidoData fidoData) {
    int step = flowCounter + 77;
    flowState = step % 128;
    int i = step % 2 == 0 ? 41 : 99;
    this.fidoData = fidoData;
    if (i != 41) {
      i = 71 / 0;
    }
    step = flowState + 105;
    flowCounter = step % 128;
  }

  public final String getAaid() {
    int step = flowCounter + 77;
    flowState = step % 128;
    String toReturn = aaid;
    step = flowCounter + 3;
    flowState = step % 128;
    if (!(step % 2 != 0)) return toReturn;
    step = 5 / ((Object[]) null).length;
    return toReturn;
  }

  /**
   * The same order applies as in setFidoData: store first, then throw when the sum is even and i
   * is 0.
   */
  public final void setAaid(String aaid) {
    int step = flowCounter + 121;
    flowState = step % 128;
    int i = step % 2 != 0 ? 0 : 1;
    this.aaid = aaid;
    if (i != 1) {
      i = 67 / ((Object[]) null).length;
    }
    step = flowCounter + 29;
    flowState = step % 128;
  }

  public final BaseFidoRelyingPartyAdapter getRelyingParty() {
    int step = flowCounter + 125;
    flowState = step % 128;
    BaseFidoRelyingPartyAdapter relyingParty;
    if (step % 2 != 0) {
      relyingParty = this.relyingParty;
      step = 83 / ((Object[]) null).length;
    } else {
      relyingParty = this.relyingParty;
    }
    return relyingParty;
  }

  /**
   * The check runs after the assignment and uses the flowCounter just written from flowState + 55.
   * For example, flowState 10 gives 65, which is odd, so i is 59 and the method returns normally.
   */
  public final void setRelyingParty(BaseFidoRelyingPartyAdapter relyingParty) {
    int step = flowCounter + 61;
    flowState = step % 128;
    this.relyingParty = relyingParty;
    step = flowState + 55;
    flowCounter = step % 128;
    int i = step % 2 == 0 ? 91 : 59;
    if (i != 91) {
      return;
    }
    i = 88 / ((Object[]) null).length;
  }

  public final List<String> getDeregAaids() {
    int step = flowState + 29;
    flowCounter = step % 128;
    List<String> toReturn = deregAaids;
    step = flowState + 73;
    flowCounter = step % 128;
    return toReturn;
  }

  /**
   * There are two successive checks. The first throws on odd flowCounter + 23 and the second on
   * even flowState + 17; the assignment precedes both.
   */
  public final void setDeregAaids(List<String> deregAaids) {
    int step = flowCounter + 23;
    flowState = step % 128;
    int i = step % 2 != 0 ? 63 : 0;
    this.deregAaids = deregAaids;
    if (i == 63) {
      i = 71 / ((Object[]) null).length;
    }
    step = flowState + 17;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      step = 8 / 0;
    }
  }

  /**
   * Returns null unless setDeregAaidKeys has run, since resetFields sets this list to null.
   */
  public final List<DeregAaidKey> getDeregAaidKeys() {
    int step = flowState + 17;
    flowCounter = step % 128;
    List<DeregAaidKey> toReturn;
    int i;
    if (step % 2 == 0) {
      toReturn = deregAaidKeys;
      i = 94 / ((Object[]) null).length;
    } else {
      toReturn = deregAaidKeys;
    }
    return toReturn;
  }

  public final void setDeregAaidKeys(List<DeregAaidKey> deregAaidKeys) {
    int step = flowState + 47;
    flowCounter = step % 128;
    this.deregAaidKeys = deregAaidKeys;
    step = flowState + 11;
    flowCounter = step % 128;
    if (!(step % 2 == 0)) return;
    step = 84 / ((Object[]) null).length;
  }

  /**
   * Returns "" until set, because of resetFields.
   */
  public final String getTransactionContext() {
    int step = flowState + 95;
    flowCounter = step % 128;
    String toReturn;
    if (step % 2 == 0) {
      toReturn = transactionContext;
      int i = 71 / ((Object[]) null).length;
    } else {
      toReturn = transactionContext;
    }
    return toReturn;
  }

  public final void setTransactionContext(String transactionContext) {
    int step = flowState + 55;
    flowCounter = step % 128;
    this.transactionContext = transactionContext;
    step = flowCounter + 39;
    flowState = step % 128;
    if (step % 2 != 0) {
      int i = 32 / ((Object[]) null).length;
    }
  }

  /**
   * Even flowCounter + 93 returns the value; it also updates flowCounter from the new flowState
   * before returning.
   */
  public final String getPreFetchRequest() {
    int step = flowCounter + 93;
    flowState = step % 128;
    String toReturn;
    if (!(step % 2 != 0)) {
      toReturn = preFetchRequest;
    } else {
      toReturn = preFetchRequest;
      int i = 69 / 0;
    }
    step = flowState + 1;
    flowCounter = step % 128;
    return toReturn;
  }

  public final void setPreFetchRequest(String preFetchRequest) {
    int step = flowCounter + 123;
    flowState = step % 128;
    int i = step % 2 != 0 ? 87 : 50;
    this.preFetchRequest = preFetchRequest;
    if (i != 50) {
      i = 60 / 0;
    }
    step = flowCounter + 17;
    flowState = step % 128;
  }

  public final String getChannelId() {
    int step = flowState + 81;
    flowCounter = step % 128;
    String toReturn;
    if (step % 2 != 0) {
      toReturn = channelId;
    } else {
      toReturn = channelId;
      int i = 50 / 0;
    }
    return toReturn;
  }

  /**
   * The first check throws on odd flowCounter + 117. The second reuses flowCounter, which this
   * method does not change, with + 95. These two sums have the same parity, so if the first check
   * passes, the second also passes.
   */
  public final void setChannelId(String channelId) {
    int step = flowCounter + 117;
    flowState = step % 128;
    int i = step % 2 != 0 ? 1 : 0;
    this.channelId = channelId;
    if (i == 1) {
      i = 94 / 0;
    }
    step = flowCounter + 95;
    flowState = step % 128;
    if (step % 2 != 0) {
      step = 17 / 0;
    }
  }

  public final String getPushId() {
    int step = flowState + 39;
    flowCounter = step % 128;
    String toReturn;
    int i;
    if (step % 2 == 0) {
      toReturn = pushId;
      i = 10 / 0;
    } else {
      toReturn = pushId;
    }
    step = flowCounter + 67;
    flowState = step % 128;
    return toReturn;
  }

  public final void setPushId(String pushId) {
    int step = flowState + 13;
    flowCounter = step % 128;
    int i = step % 2 == 0 ? 36 : 49;
    this.pushId = pushId;
    if (i != 49) {
      i = 41 / ((Object[]) null).length;
    }
  }

  /**
   * Returns the stored PIN directly; it is the only read path, because toString excludes this
   * field.
   */
  public final String getOobPin() {
    int step = flowState + 91;
    flowCounter = step % 128;
    String toReturn;
    if (!(step % 2 == 0)) {
      toReturn = oobPin;
    } else {
      toReturn = oobPin;
      int i = 72 / ((Object[]) null).length;
    }
    return toReturn;
  }

  public final void setOobPin(String oobPin) {
    int step = flowState + 109;
    flowCounter = step % 128;
    int i = step % 2 == 0 ? 63 : 95;
    this.oobPin = oobPin;
    if (i != 95) {
      i = 80 / 0;
    }
  }

  public final String getFidoAppId() {
    int step = flowState + 113;
    flowCounter = step % 128;
    String toReturn;
    if (step % 2 != 0) {
      toReturn = fidoAppId;
    } else {
      toReturn = fidoAppId;
      int i = 5 / ((Object[]) null).length;
    }
    return toReturn;
  }

  /**
   * Both checks follow the assignment. The first throws on odd flowCounter + 49 and the second on
   * even flowState + 63, where flowState is the value just written.
   */
  public final void setFidoAppId(String fidoAppId) {
    int step = flowCounter + 49;
    flowState = step % 128;
    int i = step % 2 != 0 ? 1 : 0;
    this.fidoAppId = fidoAppId;
    if (i != 0) {
      i = 59 / ((Object[]) null).length;
    }
    step = flowState + 63;
    flowCounter = step % 128;
    if (!(step % 2 == 0)) return;
    i = 90 / 0;
  }

  /**
   * Returns the field itself rather than a copy, so changes to the returned persona affect this
   * operation.
   */
  public final HyprPersona getPersona() {
    int step = flowCounter + 81;
    flowState = step % 128;
    HyprPersona toReturn = persona;
    step = flowCounter + 25;
    flowState = step % 128;
    return toReturn;
  }

  public final void setPersona(HyprPersona persona) {
    int step = flowCounter + 21;
    flowState = step % 128;
    this.persona = persona;
    step = flowCounter + 61;
    flowState = step % 128;
  }

  public final List<HyprRemoteDeviceData> getRemoteDeviceDatas() {
    int step = flowState + 51;
    flowCounter = step % 128;
    List<HyprRemoteDeviceData> toReturn;
    if (step % 2 != 0) {
      toReturn = remoteDeviceDatas;
    } else {
      toReturn = remoteDeviceDatas;
      int i = 89 / ((Object[]) null).length;
    }

    return toReturn;
  }

  /**
   * The caller's list is stored before the parity test, which throws when flowCounter + 31 is odd.
   */
  public final void setRemoteDeviceDatas(List<HyprRemoteDeviceData> remoteDeviceDatas) {
    int step = flowCounter + 31;
    flowState = step % 128;
    int i = step % 2 != 0 ? 1 : 0;
    this.remoteDeviceDatas = remoteDeviceDatas;
    if (i != 0) {
      i = 54 / 0;
    }
  }
}
