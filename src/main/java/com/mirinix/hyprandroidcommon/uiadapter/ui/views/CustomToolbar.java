package com.mirinix.hyprandroidcommon.uiadapter.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.uiadapter.ui.config.HyprColorConfig;
import com.mirinix.hyprandroidcommon.uiadapter.ui.config.HyprImageConfig;

/**
 * Wraps the hypr_view_toolbar layout and tints the navigation icon and the logo's bottom border
 * with the primary color from HyprColorConfig.
 */
public final class CustomToolbar extends RelativeLayout {

    /**
     * view has a navigation icon, but it is currently empty
     */
    public static final int NONE = 0;
    /**
     * These values match the integers of the navigationIconType XML attribute. Any other value
     * results in no navigation icon.
     */
    public static final int BACK = 1;
    public static final int CLOSE = 2;
    public static final int HAMBURGER = 3;

    /**
     * The class is final, so this always yields "HYPR_CM_CustomToolbar".
     */
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName());
    private Context context;
    private Toolbar toolbar;
    private HyprColorConfig colorConfig;
    private int navigationIconType;

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * <p>
     * init method including inflating of the view, see {@link com.mirinix.hyprandroidcommon.R.layout#hypr_view_toolbar hypr_view_toolbar}
     * </p>
     * <p>
     * It loads the customer logo out of the HyprImageConfig.
     * </p>
     * <h1>Attributes in xml</h1>
     * <h2>Bind Toolbar &#47; setNavigationIcon in code</h2>
     * <p>
     * "navigationIconType": Define the icon used in the upper left corner (navigation)
     * (NONE, BACK, CLOSE, HAMBURGER) <br>
     * NONE: "navigation"-icon is empty<br> BACK: binds R.drawable.hypr_common_icon_arrow_back to the navigation<br>
     * CLOSE: binds R.drawable.hypr_common_icon_close_x to the navigation<br> HAMBURGER: binds R.drawable.hypr_common_icon_hamburger to the navigation
     * </p>
     *
     * @param context the app's context
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        colorConfig = new HyprColorConfig(context);

        /* set to NONE, so no icon will be used as navigation */
        navigationIconType = NONE;

        /* inflate layout */
        inflate(getContext(), R.layout.hypr_view_toolbar, this);

        // <logo> Image
        ImageView configLogoView = findViewById(R.id.image_config_logo);
        View vLogoBottomBorder = findViewById(R.id.view_logo_bottom_border);
        // check if a logo is already set in xml, else load the customer logo from the image config

        if (!hasLogoBitmap(configLogoView)) {
            // Decoding the customer logo can exhaust memory. The error is caught so that inflation
            // still finishes, and the logo stays empty.
            try {
                configLogoView.setImageBitmap(new HyprImageConfig(getContext()).getCustomerLogo());
            } catch (OutOfMemoryError exception) {
                if (App.isShowDebug(context, -1L)) {
                    Log.e(logTag, "init exception", exception);
                }
                System.gc();
            }
        }

        /* let's get ready to parse some additional XML-attributes */
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomToolbar, 0, 0);

        toolbar = findViewById(R.id.logged_in_toolbar);

        /* get and define navigation Icon type */
        Drawable navigationIconDrawable = null;
        try {

            // If the attribute is absent, the type is NONE.
            navigationIconType = typedArray.getInt(R.styleable.CustomToolbar_navigationIconType, NONE);

            if (navigationIconType == BACK) {
                // The drawable is mutated and then copied, so tinting it does not change other
                // drawables loaded from the same resource.
                navigationIconDrawable = context.getDrawable(R.drawable.hypr_common_icon_arrow_back).mutate().getConstantState().newDrawable();
            } else if (navigationIconType == CLOSE ? false : true) { /* will be true, if neither BACK nor CLOSE */
                if (navigationIconType == HAMBURGER ? true : false) {
                    navigationIconDrawable = context.getDrawable(R.drawable.hypr_common_icon_hamburger).mutate().getConstantState().newDrawable();
                }
            } else {
                navigationIconDrawable = context.getDrawable(R.drawable.hypr_common_icon_close_x).mutate().getConstantState().newDrawable();
            }

            // If the layout has no logged_in_toolbar view, the type is still recorded but no icon
            // is set.
            if (navigationIconDrawable != null && toolbar != null) {
                /* set toolbar icon to primary color */
                navigationIconDrawable.setTint(colorConfig.getPrimaryColor());
                toolbar.setNavigationIcon(navigationIconDrawable);
            }
        } catch (Exception exception) {
            // on failure the toolbar simply keeps no navigation icon
        } finally {
            typedArray.recycle();
        }

        /* set logo view bottom border color */
        if (vLogoBottomBorder != null) {
            // This border uses the same primary color as the navigation icon tint.
            vLogoBottomBorder.setBackgroundColor(colorConfig.getPrimaryColor());
        }
    }

    /**
     * let's you access the fetched toolbar
     * @return fetched toolbar to change parameters
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * returns the menu of the toolbar
     * @return menu of the fetched toolbar
     */
    public Menu getMenu() {
        return toolbar.getMenu();
    }

    /**
     * Inflate the menu and define all the inflated items to show_as_action == always
     * @param resourceId menu resource
     */
    public void inflateMenu(int resourceId) {
        toolbar.inflateMenu(resourceId);

        // This covers every item in the menu, including items added by earlier inflates, so no
        // item goes to the overflow.
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            toolbar.getMenu().getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Returns the type read from XML, even when setting its icon failed.
     */
    public int getNavigationIconType() {
        int output = navigationIconType;
        return output;
    }

    /**
     * Tints the icon of the item at index with the primary color. An index at or beyond the menu
     * size only logs. For example, a size of 2 accepts indexes 0 and 1.
     */
    public void setMenuIconToPrimaryColor(int index) {
        /* if menu size is larger then index (+1, since index starts counting at 0) */
        boolean boolTmp = toolbar.getMenu().size() >= index + 1;
        if (boolTmp) {
            toolbar.getMenu().getItem(index).getIcon().setTint(colorConfig.getPrimaryColor());
        } else {
            if (App.isShowRelease(context, 67585L)) {
                Log.e(logTag, "setMenuIconColorToPrimary index out of range");
            }
        }
    }

    /**
     * Sets menu icon colors toolbar to the desired color given
     * @param index define which menu icon you wanna set to a color /
     *              index starts at zero
     * @param color color int used as tint
     */
    public void setMenuIconToColor(int index, int color) {
        /* if menu size is larger then index (+1, since index starts counting at 0) */
        boolean boolTmp = toolbar.getMenu().size() >= index + 1;
        // size >= index + 1 means index < size. Otherwise the call only logs, when
        // App.isShowRelease allows it.
        if (boolTmp) {
            toolbar.getMenu().getItem(index).getIcon().setTint(color);
        } else {
            if (App.isShowRelease(context, 67585L)) {
                Log.e(logTag, "setMenuIconColorToPrimary index out of range");
            }
        }
    }

    /**
     * Check whether Logo image in the toolbar layout
     * @param configLogoView the imageView of the configLogoView
     * @return true if image already exists
     */
    private boolean hasLogoBitmap(ImageView configLogoView) {

        // Any non-null drawable counts as a logo, such as a vector drawable. A BitmapDrawable
        // counts only if it holds a bitmap.
        Drawable dLogo = configLogoView.getDrawable();
        boolean hasBmp = false;

        if (dLogo != null) {
            hasBmp = true;
        }

        App.isShowDebug(context, -1L);

        if (hasBmp) {
            if (dLogo instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable) dLogo;
                hasBmp = !(bmpDrawable.getBitmap() == null);
            }
        }
        return hasBmp;
    }


}
