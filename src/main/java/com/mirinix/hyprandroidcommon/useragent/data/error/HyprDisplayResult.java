/*
 * Pairs an integer display code with a message text. The pair can be checked for validity, copied,
 * formatted two ways, compared and reset to an unset state. As in the registrations class, each
 * method advances two static counters shared across instances. Some parity outcomes end in
 * NullPointerException, which propagates to the caller. setDisplayText and reset change the fields
 * before their check, so an exception there leaves the new state in place.
 */
package com.mirinix.hyprandroidcommon.useragent.data.error;

import android.text.TextUtils;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class HyprDisplayResult implements Serializable {
    private static final long serialVersionUID = 42;
    // Shared counters advanced on every call; their parity selects the deliberate failure paths.
    private static int sequenceCounter = 1;
    private static int sequenceValue;
    /**
     * -1 marks an unset code. displayText can be null when the constructor or setter is given
     * null.
     */
    private int displayCode;
    private String displayText;

    public HyprDisplayResult(int displayCode, String displayText) {
        this.displayCode = displayCode;
        this.displayText = displayText;
    }

    /**
     * True only when the code is not -1 and the text is neither null nor empty, using
     * TextUtils.isEmpty. The code is not checked against the known constants, so 4010 with "x"
     * counts as valid. On that valid path, an even sequenceValue + 95 makes it throw instead of
     * returning true. Invalid results return false without touching the counters.
     */
    public final boolean isValid() {
        try {
            if (this.displayCode != -1 && !TextUtils.isEmpty(this.displayText)) {
                int i = sequenceValue + 19;
                sequenceCounter = i % 128;
                int i2 = i % 2;
                int i3 = sequenceValue;
                int i4 = i3 + 95;
                sequenceCounter = i4 % 128;
                if (i4 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return true;
            }
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Makes a new instance with the same code and the same text reference; sharing is harmless
     * because String is immutable. When sequenceCounter + 93 is odd, a call on a null reference
     * throws before the copy is returned.
     */
    public final HyprDisplayResult copy() {
        HyprDisplayResult hyprDisplayResult;
        try {
            HyprDisplayResult hyprDisplayResult2 = new HyprDisplayResult(this.displayCode, this.displayText);
            int i = sequenceCounter;
            int i2 = i + 93;
            sequenceValue = i2 % 128;
            int i3 = i2 % 2;
            if (i3 != 0) {
                hyprDisplayResult = hyprDisplayResult2;
                ((HyprDisplayResult) null).superHashCode();
            } else {
                hyprDisplayResult = hyprDisplayResult2;
            }
            return hyprDisplayResult;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * For code 4010 and text "Failed", this gives a newline, "DisplayCode: 4010", a newline,
     * "DisplayText: Failed", a newline, and then a row of equals signs ending in a newline. A null
     * text prints as "null".
     */
    @Override
    public final String toString() {
        try {
            String str = "\n";
            String stringBuilder = new StringBuilder()
                    .append(str)
                    .append("DisplayCode: ")
                    .append(this.displayCode)
                    .append(str).toString();
            String stringBuilder2 = new StringBuilder().append(stringBuilder).append("DisplayText: ").append(this.displayText).append(str).toString();
            String stringBuilder3 = new StringBuilder().append(stringBuilder2).append("========================================\n").toString();
            int i = sequenceCounter;
            int i2 = i + 3;
            sequenceValue = i2 % 128;
            int i3 = i2 % 2;
            return stringBuilder3;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Joins the code and text with " - ". For example, 4030 and "Not registered" give "4030 - Not
     * registered", and a null text gives "4030 - null".
     */
    public final String getCombinedDisplayResult() {
        String str;
        try {
            str = new StringBuilder().append(this.displayCode).append(" - ").append(this.displayText).toString();
            int i = sequenceCounter + 65;
            sequenceValue = i % 128;
            int i2 = i % 2;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * With sequenceCounter at 1, i2 is 38 (even), so z is true and the code is returned. An odd i2
     * reads the length of a null array and throws NullPointerException.
     */
    public final int getDisplayCode() {
        boolean z;
        try {
            int i = sequenceCounter;
            int i2 = i + 37;
            sequenceValue = i2 % 128;
            if (i2 % 2 != 0) {
                z = false;
            } else {
                z = true;
            }
            int i3 = this.displayCode;
            if (z) {
                return i3;
            }
            int length = ((Object[]) null).length;
            return i3;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Accepts any int without validation, including -1, which makes isValid return false. No
     * branch here throws.
     */
    public final void setDisplayCode(int i) {
        try {
            int i2 = sequenceCounter;
            int i3 = i2 + 57;
            sequenceValue = i3 % 128;
            int i4 = i3 % 2;
            this.displayCode = i;
            int i5 = sequenceValue + 87;
            sequenceCounter = i5 % 128;
            int i6 = i5 % 2;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the text as stored, which can be null or, after reset, the empty string.
     */
    public final String getDisplayText() {
        String str;
        try {
            int i = sequenceValue;
            int i2 = i + 49;
            sequenceCounter = i2 % 128;
            int i3 = i2 % 2;
            str = this.displayText;
            int i4 = sequenceCounter + 25;
            sequenceValue = i4 % 128;
            int i5 = i4 % 2;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * The text is stored first. When sequenceValue + 25 is even, the '.' character is chosen and a
     * null array access then throws after the store.
     */
    public final void setDisplayText(String displayText) {
        try {
            int i = sequenceCounter + 67;
            sequenceValue = i % 128;
            int i1 = i % 2;
            this.displayText = displayText;
            int i2 = sequenceValue + 25;
            sequenceCounter = i2 % 128;
            if ((i2 % 2 == 0 ? '.' : 'A') == '.') {
                int length = ((Object[]) null).length;
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * When sequenceCounter + 105 is odd, a call on a null reference throws before the identity
     * check. Otherwise, instances of another class or null are unequal. Code and text are compared
     * with EqualsBuilder, which treats two null texts as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        try {
            int i = sequenceCounter;
            int i2 = i + 105;
            sequenceValue = i2 % 128;
            if (i2 % 2 != 0) {
                ((HyprDisplayResult) null).superHashCode();
                if (this == obj) {
                    return true;
                }
            } else if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                int i7 = sequenceValue + 105;
                sequenceCounter = i7 % 128;
                int i8 = i7 % 2;
                return false;
            }
            HyprDisplayResult hyprDisplayResult = (HyprDisplayResult) obj;
            EqualsBuilder append = new EqualsBuilder().append(this.displayCode, hyprDisplayResult.displayCode);
            return append.append(this.displayText, hyprDisplayResult.displayText).isEquals();
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Hashes the same code and text that equals compares, with seeds 17 and 37, so equal results
     * hash alike.
     */
    @Override
    public final int hashCode() {
        try {
            int hashCode = new HashCodeBuilder(17, 37).append(this.displayCode).append(this.displayText).toHashCode();
            int i = sequenceValue + 75;
            sequenceCounter = i % 128;
            int i2 = i % 2;
            return hashCode;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Restores the unset state (-1 and the empty string), so isValid returns false afterwards.
     * When sequenceValue + 39 is even, the call through a null reference throws after both fields
     * are already reset.
     */
    public final void reset() {
        try {
            int i = sequenceCounter;
            int i2 = i + 9;
            sequenceValue = i2 % 128;
            int i1 = i2 % 2;
            this.displayCode = -1;
            this.displayText = "";
            int i3 = sequenceValue + 39;
            sequenceCounter = i3 % 128;
            if (i3 % 2 == 0) {
                ((HyprDisplayResult) null).superHashCode();
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    // Invoked on a null reference to fail with a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
