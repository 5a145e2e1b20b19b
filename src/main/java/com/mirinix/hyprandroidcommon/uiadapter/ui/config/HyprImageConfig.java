/*
 * Provides the customer logo as a Bitmap, falling back to a bundled vector icon rendered at
 * construction. On each call, getCustomerLogo reads a data-URI string from either the profile's
 * customer config or the RP config. It decodes the string's Base64 body through convertToBitmap
 * and caches a successful result, which replaces the fallback for later calls.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

/**
 * Hypr image config
 *
 * container for image customization
 *
 */
public class HyprImageConfig {

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    private Context context;
    private Bitmap customerLogo;

    public HyprImageConfig(Context context) {
        this.context = context;

        // Rendered once up front; this is null if the drawable cannot be loaded.
        customerLogo = getBitmapFromVectorDrawable(context, R.drawable.hypr_common_icon_logo_small_blue);
    }

    public Bitmap getCustomerLogo() {
        try {
            // With no adapter or no profiles, the cached logo is returned unchanged.
            if (HyprSetup.getHyprUiAdapter() == null || HyprSetup.getDataModel().getAppProfiles().getSize() <= 0)
                return customerLogo;

            String hypCustomerLogo;
            // Same source choice as the colors: version 1 uses the profile's own config, and other
            // versions use the RP config.
            if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                hypCustomerLogo = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCustomerConfigV1().getCustomerLogo();
            } else {
                hypCustomerLogo = HyprSetup.getDataModel().getRpConfig().getCustomerLogo();
            }

            // Only strings beginning with "data:image/" are decoded; anything else keeps the
            // cached logo.
            if (TextUtils.isEmpty(hypCustomerLogo) == false && hypCustomerLogo.startsWith("data:image/") == true) {
                // BitmapFactory yields null for bytes that are not an image, and then the cached
                // logo is kept. Invalid Base64 throws instead and keeps the old logo.
                Bitmap decodedLogo = convertToBitmap(hypCustomerLogo);
                if (decodedLogo != null)
                    customerLogo = decodedLogo;
            }

        } catch (Exception e) {
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getCustomerLogo exception", e);
        }
        return customerLogo;
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size. A drawable with no
     * intrinsic size reports -1, which createBitmap rejects with an exception.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        if (drawable == null) return null;

        // Before Lollipop the drawable is wrapped and mutated before drawing, so changes to it
        // stay off other users of the same resource state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);


        return bitmap;
    }

    /**
     * Decodes only what follows the first comma, so "data:image/png;base64,AAAA" passes "AAAA" to
     * Base64. With no comma, indexOf returns -1, the substring starts at 0, and the whole string
     * is decoded.
     */
    public Bitmap convertToBitmap(String base64Str) {
        byte[] decodedBytes = Base64.decode(
                base64Str.substring(base64Str.indexOf(",") + 1),
                Base64.DEFAULT
        );
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
