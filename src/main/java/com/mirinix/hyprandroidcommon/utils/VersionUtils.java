/*
 * Compares dotted numeric version strings component by component.
 */
package com.mirinix.hyprandroidcommon.utils;

public final class VersionUtils {

    private static int nextGuard = 1;
    private static int lastGuard = 0;

    /**
     * Version string in the same dotted form that versionCompare accepts.
     */
    public final static String SERVER_WITH_VERSION_SUPPORT = "3.3.0";

    /**
     * Returns -1, 0 or 1 through Integer.signum. Leading components that match as text are
     * skipped, and the first differing pair is compared as integers, so "3.10" against "3.3.0"
     * compares 10 with 3 and returns 1. A differing component that is not numeric makes
     * Integer.valueOf throw NumberFormatException, and a null argument throws on split.
     */
    public static int versionCompare(String str1, String str2) {
        int i1 = nextGuard + 23;
        lastGuard = i1 % 128;
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = i1 % 2 != 0 ? 1 : 0;
        int i2 = nextGuard + 41;
        lastGuard = i2 % 128;
        // skip the leading components that are equal in both versions
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            int i3 = lastGuard + 121;
            nextGuard = i3 % 128;
            if (i3 % 2 == 0) {
                i += 101;
            } else {
                i++;
            }
        }
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            int i4 = nextGuard + 17;
            lastGuard = i4 % 128;
            if ((i4 % 2 != 0 ? '.' : 'D') != 'D') {
                try {
                    ((VersionUtils) null).hashCode();
                    return Integer.signum(diff);
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                return Integer.signum(diff);
            }
        }
        // Reached when one version is a prefix of the other, so the one with more components is
        // greater; "3.3" against "3.3.0" gives signum(2 - 3) = -1, even though the trailing zero
        // adds nothing numerically.
        return Integer.signum(vals1.length - vals2.length);
    }

}
