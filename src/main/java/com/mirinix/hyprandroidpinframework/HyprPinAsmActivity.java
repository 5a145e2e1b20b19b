/*
 * Supplies the PIN-specific values a base ASM activity asks for: an authenticator set, the prefix
 * "Pin" for its database name, and version 1.0. The overrides keep their own pair of static
 * counters, separate from App's, which they update by adding a constant and reducing the sum
 * modulo 128.
 */
package com.mirinix.hyprandroidpinframework;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity;
import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidpinframework.model.data.HyprAsmAuthenticators;

public final class HyprPinAsmActivity extends HyprBaseAsmActivity {

  // Counters driving the opaque branch predicates below.
  private static int predicateSeed = 1;
  private static int predicateState;
  /**
   * Built per instance from LOG_PRE followed by the runtime simple class name.
   */
  private final String logTag = App.LOG_PRE + getClass().getSimpleName();

  @Override
  public HyprBaseAsmAuthenticators getHyprAuthenticators() {
    HyprAsmAuthenticators hyprAsmAuthenticators = new HyprAsmAuthenticators();
    // A new HyprAsmAuthenticators is made on each call; with the starting seed of 1 the sum is
    // 106, which is even, so it is returned at once.
    int i = predicateSeed + 105;
    predicateState = i % 128;
    if ((i % 2 != 0 ? 66 : 20) != 66) {
      return hyprAsmAuthenticators;
    }
    try {
      ((HyprPinAsmActivity) null).superHashCode();
      return hyprAsmAuthenticators;
    } catch (Throwable e) {
      throw e;
    }
  }

  @Override
  public String getAsmPreDbName() {
    int i = predicateState;
    int i1 = ((i | 53) << 1) - (i ^ 53);
    predicateSeed = i1 % 128;
    int i2 = i1 % 2;
    int i3 = predicateSeed;
    int i4 = (i3 ^ 111) + ((i3 & 111) << 1);
    predicateState = i4 % 128;
    int i5 = i4 % 2;
    return "Pin";
  }

  @Override
  public Version getAsmVersion() {
    Version version = new Version((short) 1, (short) 0);
    int i = predicateSeed;
    int i1 = (i ^ 77) + ((i & 77) << 1);
    predicateState = i1 % 128;
    if (i1 % 2 == 0) {
      return version;
    }
    try {
      int length = ((Object[]) null).length;
      return version;
    } catch (Throwable e) {
      throw e;
    }
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
