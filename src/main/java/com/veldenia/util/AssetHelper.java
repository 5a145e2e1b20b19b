package com.veldenia.util;

import android.content.Context;
import java.io.IOException;

public class AssetHelper {

    /**
     * Paths ("dir/name") of the assets directly under the given asset directory; empty when the
     * directory does not exist.
     */
    public static String[] listAssetPaths(Context context, String assetDir) throws IOException {
        String[] names = context.getAssets().list(assetDir);
        if (names == null)
            return new String[0];
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++)
            paths[i] = assetDir + "/" + names[i];
        return paths;
    }
}
