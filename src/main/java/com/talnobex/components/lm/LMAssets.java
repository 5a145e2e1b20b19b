/*
 * Gives Java-side access to files under the app's assets through a static weak reference to the
 * AssetManager. enable stores that reference and then calls the native enableNative, so it must
 * run before any lookup. The private helpers read through the stored manager: one picks the
 * closest numbered variant of a file name in an lm/ folder, one reports a file's length, and one
 * reads a whole file into memory.
 */
package com.talnobex.components.lm;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class LMAssets {

    public static final String LOG_TAG = "LM";
    /**
     * Written only by enable; every helper below dereferences it without a check.
     */
    private static WeakReference<AssetManager> assets;


    public static void enable(Context context) {
        Log.i(LOG_TAG, "LMAssets.enable called");
        assets = new WeakReference<>(context.getAssets());
        enableNative();
    }

    /**
     * Get the size suffix of an asset under lm/: the exact size if present, else the
     * nearest smaller (mode bit 1) or bigger (mode bit 2) one, the smaller on a tie.
     */
    private static int getPreferredAssetSize(String prefix, int desired, int mode) {
        try {
            Log.d(LOG_TAG, "GetPreferredAssetSize >>"+prefix+"<< w="+desired+" m="+mode );
            // The prefix must contain a '/': it is split into a folder, listed under lm/, and a
            // leading file-name part.
            String basedir = prefix.substring(0, prefix.lastIndexOf('/'));
            prefix = prefix.substring(prefix.lastIndexOf('/') + 1);
            String[] files = assets.get().list("lm/" + basedir);
            int smalleriter = 0;
            int biggeriter = 0;
            int length = prefix.length();
            for (int k = 0; k < files.length; k++)
                if (files[k].startsWith(prefix)) {
                    try {
                        // The rest of the name after the prefix must parse as an int; names that
                        // do not are skipped by the empty catch.
                        int i = Integer.parseInt(files[k].substring(length));
                        if (i == desired) return i;
                        // Example: files b16, b32 and b48 with desired 30 keep 16 as the nearest
                        // smaller and 32 as the nearest bigger. Zero means none found, so only
                        // positive suffixes count as smaller.
                        if (i < desired && i > smalleriter) smalleriter = i;
                        if (i > desired && (biggeriter == 0 || biggeriter > i)) biggeriter = i;
                    } catch (NumberFormatException nf) {
                    }
                }

            // Mode bits turn each direction on or off: 1 allows smaller, 2 allows bigger, and 3
            // allows both.
            if ((mode & 1) == 0) smalleriter = 0;
            if ((mode & 2) == 0) biggeriter = 0;

            if (smalleriter != 0) {
                if (biggeriter != 0) {
                    // With both allowed, 30 - 16 = 14 is more than 32 - 30 = 2, so 32 wins. A tie
                    // goes to the smaller size.
                    if (desired - smalleriter <= biggeriter - desired)
                        return smalleriter;
                    else
                        return biggeriter;
                } else {
                    return smalleriter;
                }
            } else if (biggeriter != 0) {
                return biggeriter;
            }
        } catch (IOException e) {
            return 0;
        }
        // Zero also results when nothing matches or only disabled directions were found.
        return 0;
    }

    /**
     * Get the size of the asset file
     */
    private static int getAssetFileSize(String path) {
        try {
            Log.i(LOG_TAG, " java:getAssetFileSize(" + path + ")");
            InputStream is = assets.get().open(path, AssetManager.ACCESS_BUFFER);
            // The stream's available() count is taken as the file's length; the result is 0 if
            // opening fails.
            int s = is.available();
            is.close();
            return s;
        } catch (IOException e) {
            Log.e(LOG_TAG, " java:getAssetFileSize(" + path + ") - exception " + e);
            return 0;
        }
    }

    private static byte[] getAssetFile(String path) {
        try {
            Log.i(LOG_TAG, " java:getAssetFile(" + path + ")");
            try (InputStream is = assets.get().open(path, AssetManager.ACCESS_BUFFER)) {
                // Reads in 65536-byte chunks and appends each one until read reports no more
                // bytes.
                int size = 1 << 16;
                byte[] data = new byte[size];
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                while ((nRead = is.read(data, 0, data.length)) > 0) {
                    buffer.write(data, 0, nRead);
                }

                return buffer.toByteArray();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, " java:getAssetFile(" + path + ") - exception " + e);
            // Returns null, not an empty array, when the asset cannot be opened or read.
            return null;
        }
    }

    private native static void enableNative();
}
