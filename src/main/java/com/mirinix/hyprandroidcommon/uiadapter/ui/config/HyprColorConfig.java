/*
 * Supplies three theme colors and a fail color for the UI. Each starts from an app color resource,
 * and each themed one is replaced by a hex string from the current configuration when one is
 * present. The themed getters reread the configuration on every call and store a successful parse
 * back into their field, so an override stays in force even if later lookups find nothing. lighten
 * and darken are static helpers that scale the RGB channels of any color while keeping its alpha.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

/**
 * Hypr color config
 *
 * container for color customization
 *
 */
public class HyprColorConfig {

    /**
     * Prefix plus the runtime class name, so a subclass logs under its own name.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Used only for the debug check that gates error logging.
     */
    private Context context;

    /**
     * Each themed field starts as its resource color and is overwritten by its getter once a
     * configured value parses; the fail color is never overridden.
     */
    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    private int failColor;


    /**
     * Resolves all four defaults eagerly, so the context must be able to load these color
     * resources here.
     */
    public HyprColorConfig(Context context) {
        this.context = context;

        primaryColor = ContextCompat.getColor(context, R.color.hyprColorConfigPrimary);
        secondaryColor = ContextCompat.getColor(context, R.color.hyprColorConfigSecondary);
        tertiaryColor = ContextCompat.getColor(context, R.color.hyprColorConfigTertiary);
        failColor = context.getResources().getColor(R.color.hyprColorRedFail);
    }

    public int getPrimaryColor() {
        try {
            // Without a UI adapter the configuration is not consulted and the resource default is
            // returned.
            if (HyprSetup.getHyprUiAdapter() == null)
                return primaryColor;
            // With no app profiles there is no current profile to read, so the cached color
            // stands.
            if (HyprSetup.getDataModel().getAppProfiles().getSize() > 0) {
                String hypColorPrimary;
                // Version 1 profiles carry their own customer config; any other version reads the
                // shared RP config instead.
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                    hypColorPrimary = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCustomerConfigV1().getColorPrimary();
                } else {
                    hypColorPrimary = HyprSetup.getDataModel().getRpConfig().getColorPrimary();
                }

                // A null or empty string keeps the cached color; otherwise parseColor accepts
                // forms like "#RRGGBB", so "#FF0000" gives opaque red, and a malformed string
                // throws into the catch.
                if (TextUtils.isEmpty(hypColorPrimary) == false) {
                    primaryColor = Color.parseColor(hypColorPrimary);
                }
            }

        } catch (Exception e) {
            // Any failure in the lookup or parse keeps the previous color; the error is logged
            // only when the debug check passes.
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getPrimaryColor exception", e);
        }
        return primaryColor;
    }

    /**
     * Same lookup, fallback and caching as getPrimaryColor, applied to the secondary color.
     */
    public int getSecondaryColor() {
        try {
            if (HyprSetup.getHyprUiAdapter() == null)
                return secondaryColor;
            if (HyprSetup.getDataModel().getAppProfiles().getSize() > 0) {
                String hypColorSecondary;
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                    hypColorSecondary = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCustomerConfigV1().getColorSecondary();
                } else {
                    hypColorSecondary = HyprSetup.getDataModel().getRpConfig().getColorSecondary();
                }

                if (TextUtils.isEmpty(hypColorSecondary) == false) {
                    secondaryColor = Color.parseColor(hypColorSecondary);
                }
            }

        } catch (Exception e) {
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getSecondaryColor exception", e);
        }
        return secondaryColor;
    }

    /**
     * Same lookup, fallback and caching as getPrimaryColor, applied to the tertiary color.
     */
    public int getTertiaryColor() {
        try {
            if (HyprSetup.getHyprUiAdapter() == null)
                return tertiaryColor;
            if (HyprSetup.getDataModel().getAppProfiles().getSize() > 0) {
                String hypColorTertiary;
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                    hypColorTertiary = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCustomerConfigV1().getColorTertiary();
                } else {
                    hypColorTertiary = HyprSetup.getDataModel().getRpConfig().getColorTertiary();
                }

                if (TextUtils.isEmpty(hypColorTertiary) == false) {
                    tertiaryColor = Color.parseColor(hypColorTertiary);
                }
            }

        } catch (Exception e) {
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getTertiaryColor exception", e);
        }
        return tertiaryColor;
    }

    public int getFailColor() {
        return failColor;
    }

    /**
     * Multiplies each channel by (1 + fraction), caps it at 255 and truncates to int. For example,
     * red 100 with fraction 0.2 becomes 120, while 200 with 0.5 would be 300 and is capped at 255.
     * A zero channel stays zero, so pure black cannot be lightened.
     */
    public static int lighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = (int) Math.min(red + (red * fraction), 255);
        green = (int) Math.min(green + (green * fraction), 255);
        blue = (int) Math.min(blue + (blue * fraction), 255);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /**
     * Multiplies each channel by (1 - fraction), floors it at 0 and truncates; red 200 with
     * fraction 0.25 becomes 150, and a fraction of 1 or more turns every channel to 0.
     */
    public static int darken(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = (int) Math.max(red - (red * fraction), 0);
        green = (int) Math.max(green - (green * fraction), 0);
        blue = (int) Math.max(blue - (blue * fraction), 0);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

}
