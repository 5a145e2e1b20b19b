/*
 * Reads, writes and removes string-keyed values through static methods of a class found at run
 * time with ClassLookup.loadClass, converting typed values to and from text on the way. Each
 * getter passes (context, key) to one reflective static method and returns the text as is, or
 * turns it into a boolean, int, long, Base64-decoded bytes, or a Gson-parsed list or map. A
 * HyprException with error code 1301 yields the caller's default; other failures are logged under
 * App.isShowDebug and thrown on. Setters turn their value into text and pass (context, key, text)
 * to a second reflective method, and deletion uses a third; these swallow HyprException after
 * optional logging. Every public method runs HyprException.throwIfBackgrounded before the store
 * call, and the two static counters, shared by all methods and updated without locking, are read
 * only by parity tests and further counter updates.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.asm.ClassLookup;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class HyprDb {
    // Counters feeding the parity checks that pick between the branches below.
    private static int flowCounter;
    /**
     * Starts at 1 while flowCounter starts at 0, so the two begin with opposite parity; if the
     * boolean getter runs first it computes 1 + 79 = 80 for flowCounter, an even value.
     */
    private static int flowToggle = 1;

    /**
     * Returns the raw text for a key exactly as the reflective call hands it back. When that call
     * fails with a HyprException, code 1301 returns str2, even if str2 is null, and any other code
     * is logged under App.isShowDebug and rethrown; other throwables leave unchanged through the
     * outer handler.
     */
    public static String getDbEntry(Context context, String str, String str2) throws HyprException {
        try {
            // With flowCounter at 0, i becomes 61, flowToggle takes 61 and i1 is 1, which sends
            // the call down the first branch at the test below.
            int i = flowCounter + 61;
            flowToggle = i % 128;
            int i1 = i % 2;
            int i2 = 23;
            int i3 = 0;
            HyprException e;
            l1: {
                // An odd remainder yields 23, so the first branch runs; an even one yields 35 and
                // the else branch runs. The first branch looks the method up with
                // getDeclaredMethod, which finds a method of any access declared on that class
                // itself, the second with getMethod, which finds public methods including
                // inherited ones.
                if ((i1 == 0 ? 35 : 23) != 35) {
                    HyprException.throwIfBackgrounded(context);
                    try {
                        Object[] objArr = new Object[2];
                        objArr[1] = str;
                        objArr[0] = context;
                        // The context and key go in as the two arguments of a static method, hence
                        // the null receiver; the result is cast to String and returned unchanged,
                        // so a null result comes back as null rather than as str2.
                        return (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                .getDeclaredMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                    } catch (Throwable th) {
                        // Method.invoke wraps an exception thrown inside the target in
                        // InvocationTargetException, so its cause is rethrown here to expose it,
                        // while a failure with no cause is rethrown itself. Only a HyprException
                        // is kept for the code check below; anything else passes to the outer
                        // handler.
                        try {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        } catch (HyprException ex) {
                            // Assigning e and falling out of the labelled block sends control to
                            // the error-code check below.
                            e = ex;
                        }
                    }
                } else {
                    HyprException.throwIfBackgrounded(context);
                    String str3;
                    try {
                        Object[] objArr = new Object[2];
                        objArr[1] = str;
                        objArr[0] = context;
                        str3 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                    } catch (Throwable th) {
                        try {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        } catch (HyprException ex) {
                            e = ex;
                            // Leaving l1 skips the return of str3 so the captured exception
                            // reaches the error-code check.
                            break l1;
                        }
                    }
                    try {
                        try {
                            if (false) {
                                throw (HyprException) null;
                            }
                            ((HyprDb) null).super$hashCode();
                            return str3;
                        } catch (HyprException ex) {
                            e = ex;
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
            // Error code 1301: hand back the supplied default value.
            if (e.getStatusResult().getErrorCode() == 1301) {
                // Under App.isShowDebug only the counters move here; the 1301 case writes no log,
                // unlike the other failure codes below.
                if (App.isShowDebug(context, -1L)) {
                    int i4 = flowToggle + 9;
                    flowCounter = i4 % 128;
                    if (i4 % 2 != 0) {}
                }
                // The check runs a second time on this path, so str2 is returned only if this call
                // also completes without throwing.
                HyprException.throwIfBackgrounded(context);
                int i4 = flowCounter + 99;
                flowToggle = i4 % 128;
                // An odd sum gives 41 and returns str2 at once; an even one gives 48 and takes the
                // other block.
                if ((i4 % 2 == 0 ? 48 : 41) != 48) {
                    return str2;
                }
                try {
                    ((HyprDb) null).super$hashCode();
                    return str2;
                } catch (Throwable th) {
                    throw th;
                }
            }
            // i3 is 0, so a false debug flag yields 0 and skips logging; a true flag yields 1, and
            // the key is logged with the exception attached as the log's throwable before it is
            // rethrown.
            if ((App.isShowDebug(context, -1L) ? 1 : i3) != 0) {
                int i4 = flowCounter;
                // (i4 & 0x6b) + (i4 | 0x6b) equals i4 + 0x6b, since bits set in both count once in
                // each term; with i4 = 5 it is 1 + 111 = 112 = 5 + 107.
                int i5 = (i4 & 0x6b) + (i4 | 0x6b);
                flowToggle = i5 % 128;
                // Both arms write the same log line; with the 112 above the remainder is 0, so 17
                // comes out and the else arm runs.
                if ((i5 % 2 == 0 ? 17 : i2) != 17) {
                    Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
                } else {
                    Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
                    try {
                        ((HyprDb) null).super$hashCode();
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
            // Any HyprException with a code other than 1301 reaches the caller after the optional
            // log.
            throw e;
        } catch (Throwable undeclared) {
            // Every throwable, including the HyprException thrown just above, lands here and goes
            // back out through rethrow$ as the same object, so callers see the original type and
            // not a wrapper.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Reads the text for a key and returns Boolean.parseBoolean of it, so only "true" in any
     * letter case gives true, while "yes", "1", "" or a null result all give false rather than z.
     * The default z is returned only for a HyprException with code 1301; other codes are logged
     * under App.isShowDebug and rethrown.
     */
    public static boolean getDbEntry(Context context, String str, boolean z) throws HyprException {
        try {
            // With flowToggle at its start value 1, flowCounter becomes 80.
            int i = flowToggle + 79;
            flowCounter = i % 128;
            int i1 = i % 2;
            HyprException.throwIfBackgrounded(context);
            int i2 = 0;
            HyprException e;
            l1: {
                String str2;
                try {
                    Object[] objArr = new Object[2];
                    objArr[1] = str;
                    objArr[0] = context;
                    // Same reflective read as the getMethod branch of the String getter; the
                    // result is cast to String before parsing.
                    str2 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                            .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                } catch (Throwable th) {
                    // Only HyprException is captured here; unlike the numeric getters, an
                    // IllegalArgumentException from invoke is not caught and leaves through the
                    // outer handler.
                    try {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    } catch (HyprException ex) {
                        e = ex;
                        break l1;
                    }
                }
                try {
                    if (false) {
                        throw (HyprException) null;
                    }
                    // parseBoolean never throws, so once the read succeeds the method returns
                    // here.
                    return Boolean.parseBoolean(str2);
                } catch (HyprException ex) {
                    e = ex;
                }
            }
            // Code 1301 returns z after a second throwIfBackgrounded check, with no log written on
            // this path.
            if (e.getStatusResult().getErrorCode() == 1301) {
                App.isShowDebug(context, -1L);
                HyprException.throwIfBackgrounded(context);
                return z;
            }
            // i2 is 0, so with debug on the expression is 0, making 0 != 1 true and logging; with
            // debug off it is 1 and the log is skipped.
            if ((!App.isShowDebug(context, -1L) ? 1 : i2) != 1) {
                int i3 = flowToggle;
                // (i3 ^ 0x31) + ((i3 & 0x31) << 1) equals i3 + 0x31, as XOR keeps the differing
                // bits and the doubled AND adds the carries; with i3 = 1 it is 48 + 2 = 50.
                int i4 = (i3 ^ 0x31) + ((i3 & 0x31) << 1);
                flowCounter = i4 % 128;
                int i5 = i4 % 2;
                Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
                int i6 = flowToggle;
                int i7 = (i6 ^ 0x63) + ((i6 & 0x63) << 1);
                flowCounter = i7 % 128;
                int i8 = i7 % 2;
            }
            // Failures other than code 1301 always reach the caller here, logged or not.
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Reads the text for a key and returns Integer.parseInt of it, so "42" gives 42 and "-7" gives
     * -7. Text such as "4.2", "" or "3000000000", which is past the int range, makes parseInt
     * throw NumberFormatException, a subclass of IllegalArgumentException, which is logged under
     * debug and rethrown rather than replaced by i; only a HyprException with code 1301 returns i.
     */
    public static int getDbEntry(Context context, String str, int i) throws HyprException {
        try {
            HyprException.throwIfBackgrounded(context);
            HyprException e;
            l1: {
                IllegalArgumentException e2;
                l2: {
                    String str2;
                    try {
                        Object[] objArr = new Object[2];
                        objArr[1] = str;
                        objArr[0] = context;
                        str2 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                    } catch (Throwable th) {
                        // Two failure kinds are captured: HyprException goes to the error-code
                        // check, and IllegalArgumentException, whether from the target method or
                        // thrown by invoke itself when the arguments do not fit, goes to the
                        // parse-failure log.
                        try {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                    }
                    try {
                        if (false) {
                            throw (HyprException) null;
                        }
                        // parseInt(null) also throws NumberFormatException, so a null read ends in
                        // the parse-failure path, not in the default.
                        return Integer.parseInt(str2);
                    } catch (HyprException ex) {
                        e = ex;
                        break l1;
                    } catch (IllegalArgumentException ex) {
                        e2 = ex;
                    }
                }
                // Parse and argument failures log the key only under App.isShowDebug and are then
                // always rethrown; the default i is never used for them.
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e2);
                    // flowCounter + 80 - 1 is flowCounter + 79; from 0 it gives 79 for flowToggle.
                    int i1 = flowCounter + 80 - 1;
                    flowToggle = i1 % 128;
                    if (i1 % 2 == 0) {}
                }
                throw e2;
            }
            // Code 1301 returns i; both arms below only move the counters.
            if (e.getStatusResult().getErrorCode() == 1301) {
                if (App.isShowDebug(context, -1L)) {
                    int i1 = flowToggle;
                    // ((i1 | 5) << 1) - (i1 ^ 5) equals i1 + 5, as twice the OR minus the XOR
                    // leaves OR plus AND; with i1 = 3 it is 14 - 6 = 8.
                    int i2 = ((i1 | 5) << 1) - (i1 ^ 5);
                    flowCounter = i2 % 128;
                    if (i2 % 2 != 0) {}
                } else {
                    int i1 = flowCounter + 93;
                    flowToggle = i1 % 128;
                    if (i1 % 2 == 0) {}
                }
                HyprException.throwIfBackgrounded(context);
                return i;
            }
            // 71 means debug is on, so 71 != 20 logs the HyprException before it is rethrown; 20
            // skips the log.
            if ((App.isShowDebug(context, -1L) ? 71 : 20) != 20) {
                int i1 = flowCounter + 50 - 1;
                flowToggle = i1 % 128;
                int i2 = i1 % 2;
                Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
                int i3 = flowToggle;
                // Same identity as above: the result is i3 + 0x43, e.g. 1 + 67 = 68.
                int i4 = ((i3 | 0x43) << 1) - (i3 ^ 0x43);
                flowCounter = i4 % 128;
                if (i4 % 2 != 0) {}
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Reads the text for a key and returns Long.parseLong of it, so "9000000000" gives
     * 9000000000L, a value the int getter would reject, while "12L" or "1e3" throw
     * NumberFormatException. The error paths match the int getter: parse failures are logged under
     * debug and rethrown, and only HyprException code 1301 returns j.
     */
    public static long getDbEntry(Context context, String str, long j) throws HyprException {
        try {
            // flowCounter + 38 - 1 is flowCounter + 37; from 0 it gives 37 for flowToggle.
            int i = flowCounter + 38 - 1;
            flowToggle = i % 128;
            int i1 = i % 2;
            HyprException.throwIfBackgrounded(context);
            int i2 = 0;
            HyprException e;
            l1: {
                IllegalArgumentException e2;
                l2: {
                    String str2;
                    try {
                        Object[] objArr = new Object[2];
                        objArr[1] = str;
                        objArr[0] = context;
                        str2 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                    } catch (Throwable th) {
                        // The cause is unwrapped first so that a HyprException or
                        // IllegalArgumentException raised inside the target is matched by the
                        // handlers below.
                        try {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                    }
                    try {
                        if (false) {
                            throw (HyprException) null;
                        }
                        // The long setter writes String.valueOf(j), digits with an optional
                        // leading minus, which parseLong reads back to the same value.
                        return Long.parseLong(str2);
                    } catch (HyprException ex) {
                        e = ex;
                        break l1;
                    } catch (IllegalArgumentException ex) {
                        e2 = ex;
                    }
                }
                // A parse failure is logged with the key under debug and then rethrown; j is not
                // used for it.
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e2);
                }
                throw e2;
            }
            // Code 1301 returns j after a second throwIfBackgrounded check.
            if (e.getStatusResult().getErrorCode() == 1301) {
                App.isShowDebug(context, -1L);
                HyprException.throwIfBackgrounded(context);
                return j;
            }
            // i2 is 0: with debug on the expression is 0, which equals 0, so logging runs; with
            // debug off it is 1 and the log is skipped.
            if ((!App.isShowDebug(context, -1L) ? 1 : i2) == 0) {
                int i3 = flowToggle + 1;
                flowCounter = i3 % 128;
                int i4 = i3 % 2;
                Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
                // flowToggle + 96 - 1 is flowToggle + 95.
                int i5 = flowToggle + 96 - 1;
                flowCounter = i5 % 128;
                if (i5 % 2 != 0) {}
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Reads the text for a key and decodes it with Base64.decode using flag value 3, the same
     * flags the byte[] setter encodes with, so bytes written by that setter decode back to the
     * same array. Text that is not valid Base64 makes decode throw IllegalArgumentException, which
     * is logged under debug and rethrown rather than replaced by bArr; HyprException code 1301
     * returns bArr.
     */
    public static byte[] getDbEntry(Context context, String str, byte[] bArr) throws HyprException {
        try {
            int i = flowToggle;
            // (i & 0x1d) + (i | 0x1d) equals i + 29; with flowToggle at 1 it gives 30.
            int i1 = (i & 0x1d) + (i | 0x1d);
            flowCounter = i1 % 128;
            int i2 = i1 % 2;
            HyprException.throwIfBackgrounded(context);
            HyprException e;
            l1: {
                IllegalArgumentException e2;
                l2: {
                    String str2;
                    try {
                        Object[] objArr = new Object[2];
                        objArr[1] = str;
                        objArr[0] = context;
                        str2 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                    } catch (Throwable th) {
                        try {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                    }
                    byte[] decode;
                    try {
                        if (false) {
                            throw (HyprException) null;
                        }
                        // Decoding failures are caught as IllegalArgumentException below and sent
                        // to the parse-failure log.
                        decode = Base64.decode(str2, 3);
                    } catch (HyprException ex) {
                        e = ex;
                        break l1;
                    } catch (IllegalArgumentException ex) {
                        e2 = ex;
                        break l2;
                    }
                    // flowCounter + 98 - 1 is flowCounter + 97; the update happens only after a
                    // successful decode.
                    int i3 = flowCounter + 98 - 1;
                    flowToggle = i3 % 128;
                    int i4 = i3 % 2;
                    return decode;
                }
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e2);
                }
                throw e2;
            }
            // Code 1301 returns bArr, the same array reference the caller passed in, after the
            // second throwIfBackgrounded check.
            if (e.getStatusResult().getErrorCode() == 1301) {
                if (App.isShowDebug(context, -1L)) {
                    int i3 = flowCounter;
                    // ((i3 | 0x11) << 1) - (i3 ^ 0x11) equals i3 + 17.
                    int i4 = ((i3 | 0x11) << 1) - (i3 ^ 0x11);
                    flowToggle = i4 % 128;
                    if (i4 % 2 == 0) {}
                } else {
                    int i3 = flowToggle;
                    // (i3 & 0xb) + (i3 | 0xb) equals i3 + 11.
                    int i4 = (i3 & 0xb) + (i3 | 0xb);
                    flowCounter = i4 % 128;
                    if (i4 % 2 != 0) {}
                }
                HyprException.throwIfBackgrounded(context);
                int i3 = flowToggle + 49;
                flowCounter = i3 % 128;
                int i4 = i3 % 2;
                return bArr;
            }
            // 85 means debug is on, so the key and exception are logged before the rethrow.
            if ((App.isShowDebug(context, -1L) ? 85 : 18) == 85) {
                int i3 = flowToggle + 18 - 1;
                flowCounter = i3 % 128;
                int i4 = i3 % 2;
                Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
                int i5 = flowCounter + 74 - 1;
                flowToggle = i5 % 128;
                int i6 = i5 % 2;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Null or empty text returns list, the caller's default, with up to two log lines under
     * App.isShowDebug; otherwise the text is parsed as JSON with Gson into the Type produced by a
     * reflectively built helper, so ["a","b"] gives a two-element list. HyprException code 1301
     * also returns list, while other HyprExceptions and IllegalArgumentException are logged under
     * debug and rethrown.
     */
    public static List<String> getDbEntry(Context context, String str, List<String> list) throws HyprException {
        try {
            int i = flowToggle;
            // (i ^ 0x5b) + ((i & 0x5b) << 1) equals i + 91; with flowToggle at 1 it gives 92.
            int i1 = (i ^ 0x5b) + ((i & 0x5b) << 1);
            flowCounter = i1 % 128;
            int i2 = i1 % 2;
            HyprException.throwIfBackgrounded(context);
            HyprException e;
            l1: {
                IllegalArgumentException e2;
                l2: {
                    String str2;
                    try {
                        Object[] objArr = new Object[2];
                        objArr[1] = str;
                        objArr[0] = context;
                        str2 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                    } catch (Throwable th) {
                        try {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                    }
                    l3: {
                        try {
                            // TextUtils.isEmpty is true for null and for "", and both lead to the
                            // default; text made only of spaces is not empty and goes to Gson.
                            if (!TextUtils.isEmpty(str2)) {
                                // A new Gson is built for each call; no instance is shared between
                                // calls or with the setters.
                                Gson gson = new Gson();
                                Object typeToken;
                                try {
                                    // The helper class is located with fixed arguments and
                                    // instantiated through its no-argument declared constructor;
                                    // the same arguments are used again at the getType call below.
                                    typeToken = ((Class) ClassLookup.loadClass(49, 549, '\u9450'))
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable th) {
                                    // A failure building the helper is unwrapped to its cause;
                                    // unless that is HyprException or IllegalArgumentException, it
                                    // leaves the method through the outer handler.
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                }
                                Type type;
                                try {
                                    // getType is invoked on the helper instance to obtain the
                                    // java.lang.reflect.Type handed to Gson, which can carry a
                                    // generic element type that a plain List.class cannot.
                                    type = (Type) ((Class) ClassLookup.loadClass(49, 549, '\u9450'))
                                            .getMethod("getType", null).invoke(typeToken, null);
                                } catch (Throwable th) {
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                }
                                // Malformed JSON makes Gson throw its own runtime parse exception,
                                // which is neither of the caught types, so it reaches the caller
                                // unchanged through the outer handler.
                                return (List) gson.fromJson(str2, type);
                            }
                            // On the empty-text path, debug off leaves the block at once, and
                            // debug on logs the key together with the default.
                            if (!App.isShowDebug(context, -1L)) {
                                break l3;
                            }
                            Log.e("HYPR_CM_HyprDb",
                                    new StringBuilder("getDbEntry failed key: ").append(str).append("\ndefaultValue: ")
                                    .append(list).toString());
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                        int i3 = flowCounter;
                        int i4 = (i3 & 0x73) + (i3 | 0x73);
                        flowToggle = i4 % 128;
                        int i5 = i4 % 2;
                    }
                    int i3;
                    try {
                        if (false) {
                            throw (HyprException) null;
                        }
                        // 12 marks debug on and leads to the second log line below; 62 marks it
                        // off and goes straight to returning list.
                        i3 = App.isShowDebug(context, -1L) ? 12 : 62;
                    } catch (HyprException ex) {
                        e = ex;
                        break l1;
                    } catch (IllegalArgumentException ex) {
                        e2 = ex;
                        break l2;
                    }
                    if (i3 != 62) {
                        // flowCounter + 40 - 1 is flowCounter + 39; its parity i5 decides which of
                        // the two identical log calls runs.
                        int i4 = flowCounter + 40 - 1;
                        flowToggle = i4 % 128;
                        int i5 = i4 % 2;
                        l4: {
                            try {
                                if (false) {
                                    throw (HyprException) null;
                                }
                                if ((i5 == 0 ? 35 : 84) == 84) {
                                    Log.e("HYPR_CM_HyprDb", "value empty - using default");
                                    break l4;
                                }
                                Log.e("HYPR_CM_HyprDb", "value empty - using default");
                            } catch (HyprException ex) {
                                e = ex;
                                break l1;
                            } catch (IllegalArgumentException ex) {
                                e2 = ex;
                                break l2;
                            }
                            try {
                                try {
                                    if (false) {
                                        throw (HyprException) null;
                                    }
                                    int i6 = 66 / 0;
                                } catch (HyprException ex) {
                                    e = ex;
                                    break l1;
                                } catch (IllegalArgumentException ex) {
                                    e2 = ex;
                                    break l2;
                                }
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                        int i6 = flowToggle + 77;
                        flowCounter = i6 % 128;
                        int i7 = i6 % 2;
                    }
                    // The default comes back by reference, so the caller gets the very list it
                    // passed in.
                    return list;
                }
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e2);
                }
                throw e2;
            }
            // Code 1301 returns list after the second throwIfBackgrounded check; both arms only
            // move counters.
            if (e.getStatusResult().getErrorCode() == 1301) {
                if (App.isShowDebug(context, -1L)) {
                    int i3 = flowToggle;
                    // (i3 ^ 0x79) + ((i3 & 0x79) << 1) equals i3 + 121.
                    int i4 = (i3 ^ 0x79) + ((i3 & 0x79) << 1);
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                } else {
                    int i3 = flowToggle;
                    int i4 = ((i3 | 0x13) << 1) - (i3 ^ 0x13);
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                }
                HyprException.throwIfBackgrounded(context);
                return list;
            }
            // 17 means debug is on, so the HyprException is logged before the rethrow.
            if ((App.isShowDebug(context, -1L) ? 17 : 56) == 17) {
                Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
                int i3 = flowCounter;
                int i4 = (i3 ^ 0x5d) + ((i3 & 0x5d) << 1);
                flowToggle = i4 % 128;
                int i5 = i4 % 2;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Follows the same steps as the list getter, but with a helper class located by other
     * arguments, so Gson yields a Map<String, String>; e.g. {"k":"v"} gives one entry. Null or
     * empty text and HyprException code 1301 return map, other HyprExceptions and
     * IllegalArgumentException are logged under debug and rethrown, and setSettingsParam writes
     * the JSON this reads.
     */
    public static Map<String, String> getDbEntry(Context context, String str, Map<String, String> map)
            throws HyprException {
        try {
            int i = flowToggle;
            int i1 = ((i | 0xb) << 1) - (i ^ 0xb);
            flowCounter = i1 % 128;
            // Odd sums give 15 and the first branch, even sums give 89 and the else branch; with
            // flowToggle at 1 the sum is 1 + 11 = 12, even, so the else branch runs.
            int i2 = i1 % 2 != 0 ? 15 : 89;
            int i3 = 0;
            HyprException e;
            l1: {
                IllegalArgumentException e2;
                l2: {
                    l3: {
                        String str2;
                        if (i2 != 89) {
                            HyprException.throwIfBackgrounded(context);
                            try {
                                Object[] objArr = new Object[2];
                                objArr[1] = str;
                                objArr[0] = context;
                                str2 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                        .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                            } catch (Throwable th) {
                                try {
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                } catch (HyprException ex) {
                                    e = ex;
                                    break l1;
                                } catch (IllegalArgumentException ex) {
                                    e2 = ex;
                                    break l2;
                                }
                            }
                            boolean empty;
                            try {
                                if (false) {
                                    throw (HyprException) null;
                                }
                                // Emptiness is recorded here and the jump on it is taken further
                                // down.
                                empty = TextUtils.isEmpty(str2);
                            } catch (HyprException ex) {
                                e = ex;
                                break l1;
                            } catch (IllegalArgumentException ex) {
                                e2 = ex;
                                break l2;
                            }
                            try {
                                try {
                                    if (false) {
                                        throw (HyprException) null;
                                    }
                                    int length = ((Object[]) null).length;
                                } catch (HyprException ex) {
                                    e = ex;
                                    break l1;
                                } catch (IllegalArgumentException ex) {
                                    e2 = ex;
                                    break l2;
                                }
                            } catch (Throwable th) {
                                throw th;
                            }
                            // Null or empty text jumps to the default-return block, past the Gson
                            // parse.
                            if (empty) {
                                break l3;
                            }
                        } else {
                            HyprException.throwIfBackgrounded(context);
                            try {
                                Object[] objArr = new Object[2];
                                objArr[1] = str;
                                objArr[0] = context;
                                str2 = (String) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                        .getMethod("\u02cf", Context.class, String.class).invoke(null, objArr);
                            } catch (Throwable th) {
                                try {
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                } catch (HyprException ex) {
                                    e = ex;
                                    break l1;
                                } catch (IllegalArgumentException ex) {
                                    e2 = ex;
                                    break l2;
                                }
                            }
                            try {
                                if (false) {
                                    throw (HyprException) null;
                                }
                                // The else branch tests emptiness directly and jumps to the same
                                // default-return block.
                                if (TextUtils.isEmpty(str2)) {
                                    break l3;
                                }
                            } catch (HyprException ex) {
                                e = ex;
                                break l1;
                            } catch (IllegalArgumentException ex) {
                                e2 = ex;
                                break l2;
                            }
                        }
                        // Reached only with non-empty text, from either branch.
                        try {
                            Gson gson = new Gson();
                            Object typeToken;
                            try {
                                // Arguments differ from those in the list getter, so a different
                                // helper, and with it a different Type, is used here.
                                typeToken = ((Class) ClassLookup.loadClass(49, 598, '\uda0e'))
                                        .getDeclaredConstructor(null).newInstance(null);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            Type type;
                            try {
                                type = (Type) ((Class) ClassLookup.loadClass(49, 598, '\uda0e'))
                                        .getMethod("getType", null).invoke(typeToken, null);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            // As in the list getter, malformed JSON ends in a Gson runtime
                            // exception that passes through the outer handler to the caller.
                            return (Map) gson.fromJson(str2, type);
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                    }
                    l4: {
                        try {
                            if (false) {
                                throw (HyprException) null;
                            }
                            // With debug off the empty-text log is skipped; with debug on the key
                            // and default map are logged.
                            if (!App.isShowDebug(context, -1L)) {
                                break l4;
                            }
                            Log.e("HYPR_CM_HyprDb",
                                    new StringBuilder("getDbEntry failed key: ").append(str).append("\ndefaultValue: ")
                                    .append(map).toString());
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                        int i4 = flowCounter + 95;
                        flowToggle = i4 % 128;
                        int i5 = i4 % 2;
                    }
                    int i4;
                    try {
                        if (false) {
                            throw (HyprException) null;
                        }
                        // 3 marks debug on and leads to the "value empty" log; 27 goes straight to
                        // returning map.
                        i4 = App.isShowDebug(context, -1L) ? 3 : 27;
                    } catch (HyprException ex) {
                        e = ex;
                        break l1;
                    } catch (IllegalArgumentException ex) {
                        e2 = ex;
                        break l2;
                    }
                    if (i4 != 27) {
                        int i5 = flowToggle;
                        int i6 = (i5 ^ 0x51) + ((i5 & 0x51) << 1);
                        flowCounter = i6 % 128;
                        int i7 = i6 % 2;
                        try {
                            if (false) {
                                throw (HyprException) null;
                            }
                            Log.e("HYPR_CM_HyprDb", "value empty - using default");
                        } catch (HyprException ex) {
                            e = ex;
                            break l1;
                        } catch (IllegalArgumentException ex) {
                            e2 = ex;
                            break l2;
                        }
                        int i8 = flowCounter + 102 - 1;
                        flowToggle = i8 % 128;
                        int i9 = i8 % 2;
                    }
                    // The default map comes back by reference, the same object the caller passed
                    // in.
                    return map;
                }
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e2);
                    int i4 = flowToggle + 109;
                    flowCounter = i4 % 128;
                    if (i4 % 2 != 0) {}
                }
                throw e2;
            }
            // Code 1301 returns map; only counters move when debug is off, and the second
            // throwIfBackgrounded check runs first.
            if (e.getStatusResult().getErrorCode() == 1301) {
                if (!App.isShowDebug(context, -1L)) {
                    int i4 = flowCounter;
                    int i5 = ((i4 | 0x53) << 1) - (i4 ^ 0x53);
                    flowToggle = i5 % 128;
                    if (i5 % 2 == 0) {}
                }
                HyprException.throwIfBackgrounded(context);
                return map;
            }
            // i3 is 0, so debug on gives 0, which is not 1, and the HyprException is logged before
            // it is rethrown.
            if ((!App.isShowDebug(context, -1L) ? 1 : i3) != 1) {
                int i4 = flowToggle + 44 - 1;
                flowCounter = i4 % 128;
                int i5 = i4 % 2;
                Log.e("HYPR_CM_HyprDb", "getDbEntry failed key: ".concat(String.valueOf(str)), e);
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Passes (context, key, value) to a second reflective static method, here looked up with
     * getDeclaredMethod, whereas the other setters use getMethod. A HyprException from it is
     * logged, key and value under App.isShowDebug and "exception" plus its text under
     * App.isShowRelease, and then dropped, so a failed write returns normally just as a successful
     * one does; other throwables reach the caller through the outer handler.
     */
    public static void setDbEntry(Context context, String str, String str2) throws HyprException {
        try {
            // From flowCounter 0 this gives 87 for flowToggle.
            int i = flowCounter + 87;
            flowToggle = i % 128;
            int i1 = i % 2;
            HyprException.throwIfBackgrounded(context);
            l1: {
                try {
                    // The arguments go in the order context, key, text, matching the three
                    // String-typed parameters of the lookup.
                    Object[] objArr = new Object[3];
                    objArr[2] = str2;
                    objArr[1] = str;
                    objArr[0] = context;
                    ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                            .getDeclaredMethod("\u0971", Context.class, String.class, String.class).invoke(null, objArr))
                            .booleanValue();
                } catch (Throwable th) {
                    // Only a HyprException from inside the target is handled; any other unwrapped
                    // cause leaves through the outer handler.
                    try {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    } catch (HyprException e) {
                        if (App.isShowDebug(context, -1L)) {
                            // This log carries the key and value but not the exception, whose text
                            // appears only in the release-gated log below.
                            Log.e("HYPR_CM_HyprDb",
                                    new StringBuilder("setDbEntry failed key: ").append(str).append("\nvalue: ")
                                    .append(str2).toString());
                            int i2 = flowToggle;
                            int i3 = (i2 ^ 5) + ((i2 & 5) << 1);
                            flowCounter = i3 % 128;
                            if (i3 % 2 != 0) {}
                        }
                        // 18 means the release flag is on, so the exception text is logged.
                        if ((App.isShowRelease(context, 73729L) ? 18 : 51) != 51) {
                            int i2 = flowToggle;
                            int i3 = (i2 & 0x21) + (i2 | 0x21);
                            flowCounter = i3 % 128;
                            int i4 = i3 % 2;
                            Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                        }
                        break l1;
                    }
                }
                int i2 = flowToggle + 70 - 1;
                flowCounter = i2 % 128;
                if (i2 % 2 != 0) {}
            }
            // A HyprException thrown by either throwIfBackgrounded call is outside the inner
            // handlers, so it does reach the caller.
            HyprException.throwIfBackgrounded(context);
            int i2 = flowCounter + 50 - 1;
            flowToggle = i2 % 128;
            int i3 = i2 % 2;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Writes String.valueOf(z), "true" or "false", which the boolean getter reads back through
     * Boolean.parseBoolean. Failure handling matches the String setter: HyprException is logged
     * under the debug and release flags, then dropped.
     */
    public static void setDbEntry(Context context, String str, boolean z) throws HyprException {
        try {
            // From flowCounter 0 this gives 87, so i1 is 1 and the first branch below runs.
            int i = flowCounter + 87;
            flowToggle = i % 128;
            int i1 = i % 2;
            int i2 = 0;
            l1: {
                HyprException e;
                l2: {
                    // An odd i1 gives 0, which is not 1, and takes the first branch; an even one
                    // takes the else branch.
                    if ((i1 == 0 ? 1 : 0) != 1) {
                        HyprException.throwIfBackgrounded(context);
                        try {
                            String str2 = String.valueOf(z);
                            try {
                                Object[] objArr = new Object[3];
                                objArr[2] = str2;
                                objArr[1] = str;
                                objArr[0] = context;
                                ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                        .getMethod("\u0971", Context.class, String.class, String.class)
                                        .invoke(null, objArr)).booleanValue();
                                // Leaving l1 after a successful call skips the failure logs.
                                break l1;
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                        } catch (HyprException ex) {
                            e = ex;
                        }
                    } else {
                        HyprException.throwIfBackgrounded(context);
                        try {
                            String str2 = String.valueOf(z);
                            try {
                                Object[] objArr = new Object[3];
                                objArr[2] = str2;
                                objArr[1] = str;
                                objArr[0] = context;
                                ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                        .getMethod("\u0971", Context.class, String.class, String.class)
                                        .invoke(null, objArr)).booleanValue();
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                        } catch (HyprException ex) {
                            e = ex;
                            break l2;
                        }
                        try {
                            try {
                                if (false) {
                                    throw (HyprException) null;
                                }
                                int i3 = 62 / 0;
                                break l1;
                            } catch (HyprException ex) {
                                e = ex;
                            }
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                }
                // Both failure logs, the debug one with key and value and the release one with the
                // exception, sit after the branches so either branch's HyprException reaches them.
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb",
                            new StringBuilder("setDbEntry failed key: ").append(str).append("\nvalue: ").append(z)
                            .toString());
                    int i3 = flowCounter + 108 - 1;
                    flowToggle = i3 % 128;
                    if (i3 % 2 == 0) {}
                }
                // i2 is 0, so with the release flag on the expression is 0, which is not 1, and
                // the exception is logged.
                if ((!App.isShowRelease(context, 73729L) ? 1 : i2) != 1) {
                    int i3 = flowCounter + 121;
                    flowToggle = i3 % 128;
                    int i4 = i3 % 2;
                    Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                }
            }
            // Runs after success and after a swallowed failure alike.
            HyprException.throwIfBackgrounded(context);
            int i3 = flowCounter;
            // (i3 & 0x3d) + (i3 | 0x3d) equals i3 + 61.
            int i4 = (i3 & 0x3d) + (i3 | 0x3d);
            flowToggle = i4 % 128;
            int i5 = i4 % 2;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Writes String.valueOf(i), so -42 is stored as "-42" and the int getter reads back the same
     * value. Failures are handled as in the other setters: HyprException is logged under the debug
     * and release flags and then dropped.
     */
    public static void setDbEntry(Context context, String str, int i) throws HyprException {
        try {
            int i1 = flowToggle;
            // (i1 & 0x67) + (i1 | 0x67) equals i1 + 103; from flowToggle 1 it gives 104, even, so
            // 88 results and the else branch runs.
            int i2 = (i1 & 0x67) + (i1 | 0x67);
            flowCounter = i2 % 128;
            l1: {
                HyprException e;
                l2: {
                    if ((i2 % 2 != 0 ? 57 : 88) != 88) {
                        HyprException.throwIfBackgrounded(context);
                        try {
                            String str2 = String.valueOf(i);
                            try {
                                Object[] objArr = new Object[3];
                                objArr[2] = str2;
                                objArr[1] = str;
                                objArr[0] = context;
                                ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                        .getMethod("\u0971", Context.class, String.class, String.class)
                                        .invoke(null, objArr)).booleanValue();
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                        } catch (HyprException ex) {
                            e = ex;
                            break l2;
                        }
                        try {
                            try {
                                if (false) {
                                    throw (HyprException) null;
                                }
                                int length = ((Object[]) null).length;
                                break l1;
                            } catch (HyprException ex) {
                                e = ex;
                            }
                        } catch (Throwable th) {
                            throw th;
                        }
                    } else {
                        HyprException.throwIfBackgrounded(context);
                        try {
                            String str2 = String.valueOf(i);
                            try {
                                Object[] objArr = new Object[3];
                                objArr[2] = str2;
                                objArr[1] = str;
                                objArr[0] = context;
                                ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                        .getMethod("\u0971", Context.class, String.class, String.class)
                                        .invoke(null, objArr)).booleanValue();
                                // Leaving l1 on success skips both failure logs.
                                break l1;
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                        } catch (HyprException ex) {
                            e = ex;
                        }
                    }
                }
                // The key and the value as a number are logged under debug; the exception itself
                // appears only in the release log.
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb",
                            new StringBuilder("setDbEntry failed key: ").append(str).append("\nvalue: ").append(i)
                            .toString());
                    int i3 = flowToggle;
                    int i4 = (i3 & 0xf) + (i3 | 0xf);
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                }
                // 30 means the release flag is on, so the exception text is logged.
                if ((App.isShowRelease(context, 73729L) ? 30 : 43) != 43) {
                    int i3 = flowToggle;
                    int i4 = (i3 ^ 0x59) + ((i3 & 0x59) << 1);
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                    Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                }
            }
            HyprException.throwIfBackgrounded(context);
            int i3 = flowCounter + 48 - 1;
            flowToggle = i3 % 128;
            int i4 = i3 % 2;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Writes String.valueOf(j), so 9000000000 is stored as "9000000000", which the long getter
     * reads back but the int getter rejects as out of range. HyprException is logged under the
     * debug and release flags and then dropped.
     */
    public static void setDbEntry(Context context, String str, long j) throws HyprException {
        try {
            int i = flowCounter;
            // (i ^ 0x29) + ((i & 0x29) << 1) equals i + 41; from flowCounter 0 it gives 41, odd,
            // so 55 results and the first branch runs.
            int i1 = (i ^ 0x29) + ((i & 0x29) << 1);
            flowToggle = i1 % 128;
            int i2 = i1 % 2 == 0 ? 27 : 55;
            int i3 = 0;
            l1: {
                l2: {
                    HyprException e;
                    l3: {
                        if (i2 != 27) {
                            HyprException.throwIfBackgrounded(context);
                            try {
                                String str2 = String.valueOf(j);
                                try {
                                    Object[] objArr = new Object[3];
                                    objArr[2] = str2;
                                    objArr[1] = str;
                                    objArr[0] = context;
                                    ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                            .getMethod("\u0971", Context.class, String.class, String.class)
                                            .invoke(null, objArr)).booleanValue();
                                    // Success leaves l2, which skips the failure logs but still
                                    // runs the counter update after it.
                                    break l2;
                                } catch (Throwable th) {
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                }
                            } catch (HyprException ex) {
                                e = ex;
                            }
                        } else {
                            HyprException.throwIfBackgrounded(context);
                            try {
                                String str2 = String.valueOf(j);
                                try {
                                    Object[] objArr = new Object[3];
                                    objArr[2] = str2;
                                    objArr[1] = str;
                                    objArr[0] = context;
                                    ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                            .getMethod("\u0971", Context.class, String.class, String.class)
                                            .invoke(null, objArr)).booleanValue();
                                } catch (Throwable th) {
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                }
                            } catch (HyprException ex) {
                                e = ex;
                                break l3;
                            }
                            try {
                                try {
                                    if (false) {
                                        throw (HyprException) null;
                                    }
                                    int i4 = 3 / 0;
                                    break l2;
                                } catch (HyprException ex) {
                                    e = ex;
                                }
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                    }
                    // The debug log carries the key and value; the exception text is left to the
                    // release-gated log.
                    if (App.isShowDebug(context, -1L)) {
                        Log.e("HYPR_CM_HyprDb",
                                new StringBuilder("setDbEntry failed key: ").append(str).append("\nvalue: ").append(j)
                                .toString());
                    }
                    // 40 means the release flag is on and logging continues; any other value
                    // leaves l1 without a log.
                    if ((App.isShowRelease(context, 73729L) ? 40 : 61) != 40) {
                        break l1;
                    }
                    int i4 = flowCounter;
                    int i5 = (i4 & 0x31) + (i4 | 0x31);
                    flowToggle = i5 % 128;
                    // The parity of flowCounter + 0x31 picks between two arms that write the same
                    // release log.
                    if ((i5 % 2 == 0 ? 1 : 0) != 1) {
                        Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                        break l1;
                    }
                    Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                    try {
                        ((HyprDb) null).super$hashCode();
                        break l1;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // Runs only on the success path, since every failure path leaves l1 directly.
                int i4 = flowCounter + 17;
                flowToggle = i4 % 128;
                int i5 = i4 % 2;
            }
            // Runs after success and after a swallowed failure alike.
            HyprException.throwIfBackgrounded(context);
            int i4 = flowToggle;
            int i5 = (i4 & 0x3d) + (i4 | 0x3d);
            flowCounter = i5 % 128;
            if ((i5 % 2 != 0 ? 1 : i3) != 1) {
                return;
            }
            try {
                ((HyprDb) null).super$hashCode();
                return;
            } catch (Throwable th) {
                throw th;
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Encodes the bytes with Base64.encodeToString using flag value 3, the flags the byte[] getter
     * decodes with, so {1, 2, 3} is stored as "AQID" and read back as the same three bytes. Both
     * HyprException and AssertionError are caught, logged under the debug and release flags, and
     * dropped.
     */
    public static void setDbEntry(Context context, String str, byte[] bArr) throws HyprException {
        try {
            int i = flowToggle + 121;
            flowCounter = i % 128;
            int i1 = i % 2;
            HyprException.throwIfBackgrounded(context);
            try {
                // Encoding happens inside the outer try, so an AssertionError from it is handled
                // by the same catch as a failed store call.
                String encodeToString = Base64.encodeToString(bArr, 3);
                try {
                    Object[] objArr = new Object[3];
                    objArr[2] = encodeToString;
                    objArr[1] = str;
                    objArr[0] = context;
                    ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                            .getMethod("\u0971", Context.class, String.class, String.class).invoke(null, objArr))
                            .booleanValue();
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            } catch (HyprException | AssertionError e) {
                // The caught object is kept as a plain Throwable so both caught types share the
                // logging below.
                Throwable failure = e;
                // The debug log prints the array through Arrays.toString, e.g. [1, 2, 3], rather
                // than the stored Base64 text.
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb",
                            new StringBuilder("setDbEntry failed key: ").append(str).append("\nvalue: ")
                            .append(Arrays.toString(bArr)).toString());
                    int i2 = flowCounter;
                    int i3 = (i2 & 0x31) + (i2 | 0x31);
                    flowToggle = i3 % 128;
                    int i4 = i3 % 2;
                }
                // 64 means the release flag is on, so the exception text is logged.
                if ((App.isShowRelease(context, 73729L) ? 64 : 93) == 64) {
                    int i2 = flowCounter + 25;
                    flowToggle = i2 % 128;
                    int i3 = i2 % 2;
                    Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(failure)));
                    int i4 = flowToggle;
                    int i5 = (i4 ^ 0x77) + ((i4 & 0x77) << 1);
                    flowCounter = i5 % 128;
                    int i6 = i5 % 2;
                }
            }
            // Runs after success and after a swallowed failure alike.
            HyprException.throwIfBackgrounded(context);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Stores Gson's JSON for the list, so ["a","b"] is written as a JSON array that the list
     * getter parses back. An empty list becomes "[]", which is not empty text, so reading it
     * returns an empty list rather than the getter's default. HyprException is logged under the
     * debug and release flags, then dropped.
     */
    public static void setDbEntry(Context context, String str, List<String> list) throws HyprException {
        try {
            HyprException.throwIfBackgrounded(context);
            int i = 0;
            l1: {
                try {
                    // String.valueOf wraps the Gson output before it is passed as the third
                    // argument.
                    String str2 = String.valueOf(new Gson().toJson(list));
                    try {
                        Object[] objArr = new Object[3];
                        objArr[2] = str2;
                        objArr[1] = str;
                        objArr[0] = context;
                        ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                .getMethod("\u0971", Context.class, String.class, String.class).invoke(null, objArr))
                                .booleanValue();
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                } catch (HyprException e) {
                    if (App.isShowDebug(context, -1L)) {
                        Log.e("HYPR_CM_HyprDb",
                                new StringBuilder("setDbEntry failed key: ").append(str).append("\nvalue: ").append(list)
                                .toString());
                    }
                    // i is 0, so a true release flag gives 1, which is not 0, and the exception is
                    // logged.
                    if ((App.isShowRelease(context, 73729L) ? 1 : i) != 0) {
                        int i1 = flowCounter + 68 - 1;
                        flowToggle = i1 % 128;
                        if ((i1 % 2 == 0 ? 39 : 29) == 39) {
                            Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                            try {
                                int length = ((Object[]) null).length;
                                break l1;
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                        Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                    }
                    // The failure path leaves l1 here and skips the success-side counter update.
                    break l1;
                }
                // (i1 & 9) + (i1 | 9) equals i1 + 9, applied only after a successful write.
                int i1 = flowCounter;
                int i2 = (i1 & 9) + (i1 | 9);
                flowToggle = i2 % 128;
                if (i2 % 2 == 0) {}
            }
            // Runs after success and after a swallowed failure alike.
            HyprException.throwIfBackgrounded(context);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Stores Gson's JSON for the map under the key through the same reflective method as
     * setDbEntry, and the Map overload of getDbEntry parses it back, so {"k":"v"} round-trips to a
     * one-entry map. A HyprException is logged under the debug and release flags, with a message
     * that names setDbEntry, and then dropped.
     */
    public static void setSettingsParam(Context context, String str, Map<String, String> map) throws HyprException {
        try {
            HyprException.throwIfBackgrounded(context);
            int i = 0;
            l1: {
                int i1;
                l2: {
                    try {
                        String str2 = String.valueOf(new Gson().toJson(map));
                        try {
                            Object[] objArr = new Object[3];
                            objArr[2] = str2;
                            objArr[1] = str;
                            objArr[0] = context;
                            ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                    .getMethod("\u0971", Context.class, String.class, String.class).invoke(null, objArr))
                                    .booleanValue();
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    } catch (HyprException e) {
                        if (App.isShowDebug(context, -1L)) {
                            Log.e("HYPR_CM_HyprDb",
                                    new StringBuilder("setDbEntry failed key: ").append(str).append("\nvalue: ")
                                    .append(map).toString());
                            int i2 = flowCounter + 36 - 1;
                            flowToggle = i2 % 128;
                            if (i2 % 2 == 0) {}
                        }
                        // 41 means the release flag is on, so the exception text is logged before
                        // leaving through l2.
                        if ((App.isShowRelease(context, 73729L) ? 41 : 19) != 19) {
                            int i2 = flowToggle;
                            int i3 = ((i2 | 0x41) << 1) - (i2 ^ 0x41);
                            flowCounter = i3 % 128;
                            int i4 = i3 % 2;
                            Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                            int i5 = flowCounter;
                            // i1 is set on both the release-log path and the success path so the
                            // remainder below always has a value; the failure path without a
                            // release log skips both through l1.
                            i1 = (i5 ^ 0x73) + ((i5 & 0x73) << 1);
                            flowToggle = i1 % 128;
                            break l2;
                        }
                        break l1;
                    }
                    int i2 = flowToggle;
                    i1 = ((i2 | 0x1f) << 1) - (i2 ^ 0x1f);
                    flowCounter = i1 % 128;
                }
                // The remainder is taken from whichever i1 reached this point.
                int i2 = i1 % 2;
            }
            // Runs after success and after a swallowed failure alike.
            HyprException.throwIfBackgrounded(context);
            int i1 = flowToggle + 7;
            flowCounter = i1 % 128;
            if ((i1 % 2 == 0 ? 1 : i) != 1) {
                try {
                    ((HyprDb) null).super$hashCode();
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Passes (context, key) to a third reflective static method to remove the entry. A
     * HyprException from it is logged under the debug and release flags and then dropped, so the
     * method returns normally whether or not the removal succeeded.
     */
    public static void deleteDbEntry(Context context, String str) throws HyprException {
        try {
            int i = flowToggle;
            // ((i | 0x11) << 1) - (i ^ 0x11) equals i + 17; from flowToggle 1 it gives 18, even,
            // so 68 results and the else branch with getDeclaredMethod runs.
            int i1 = ((i | 0x11) << 1) - (i ^ 0x11);
            flowCounter = i1 % 128;
            int i2 = i1 % 2 != 0 ? 91 : 68;
            int i3 = 0;
            l1: {
                HyprException e;
                l2: {
                    if (i2 != 68) {
                        HyprException.throwIfBackgrounded(context);
                        try {
                            Object[] objArr = new Object[2];
                            objArr[1] = str;
                            objArr[0] = context;
                            ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                    .getMethod("\u02ce", Context.class, String.class).invoke(null, objArr)).booleanValue();
                        } catch (Throwable th) {
                            try {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            } catch (HyprException ex) {
                                e = ex;
                                break l2;
                            }
                        }
                        try {
                            try {
                                if (false) {
                                    throw (HyprException) null;
                                }
                                int i4 = 82 / 0;
                                break l1;
                            } catch (HyprException ex) {
                                e = ex;
                            }
                        } catch (Throwable th) {
                            throw th;
                        }
                    } else {
                        HyprException.throwIfBackgrounded(context);
                        try {
                            Object[] objArr = new Object[2];
                            objArr[1] = str;
                            objArr[0] = context;
                            ((Boolean) ((Class) ClassLookup.loadClass(42, 1213, '\u5fb6'))
                                    .getDeclaredMethod("\u02ce", Context.class, String.class).invoke(null, objArr))
                                    .booleanValue();
                            // Leaving l1 on success skips both failure logs.
                            break l1;
                        } catch (Throwable th) {
                            try {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            } catch (HyprException ex) {
                                e = ex;
                            }
                        }
                    }
                }
                // The debug log names the key; the exception text is left to the release-gated log
                // below.
                if (App.isShowDebug(context, -1L)) {
                    Log.e("HYPR_CM_HyprDb",
                            new StringBuilder("deleteDbEntry failed key: ").append(str).append("\nvalue: ").append(str)
                            .toString());
                }
                // i3 is 0, so a true release flag gives 1, which equals 1, and the exception text
                // is logged.
                if ((App.isShowRelease(context, 73729L) ? 1 : i3) == 1) {
                    int i4 = flowCounter;
                    int i5 = ((i4 | 0x6b) << 1) - (i4 ^ 0x6b);
                    flowToggle = i5 % 128;
                    int i6 = i5 % 2;
                    Log.e("HYPR_CM_HyprDb", "exception".concat(String.valueOf(e)));
                    int i7 = flowCounter;
                    int i8 = ((i7 | 0x15) << 1) - (i7 ^ 0x15);
                    flowToggle = i8 % 128;
                    if (i8 % 2 == 0) {}
                }
            }
            // Runs after success and after a swallowed failure alike.
            HyprException.throwIfBackgrounded(context);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at run time; at each call site
        // T is inferred as RuntimeException, so no checked exception has to be declared, and the
        // RuntimeException return type lets callers write throw rethrow$(...) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
