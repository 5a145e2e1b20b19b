/*
 * Holds a server-supplied customisation for the out-of-band UI: three colours, a theme, a customer
 * logo URL, a default EULA and a support email. Gson maps the seven fields to and from JSON
 * through the serialized names on each field. The same values are saved to and loaded from
 * HyprPrefs under keys built as pref + "_ServerOobCustomerConfig_PrefsKey" + a per-field suffix.
 * The context constructor reads those keys back, storePersist writes them, and delete removes
 * them. The colour getters normalise eight-digit hex colours to alpha-first order, while the copy
 * accessors hand back the stored text as it is.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * OOB UI Server customization data
 */

public class ServerOobUiConfigV1 extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Counters driving the branch checks in the methods below
    private static int flowCounter = 0;
    private static int flowState = 1;

    /**
     * Stored as received, e.g. "#RRGGBBAA" or "#RRGGBB"; getColorPrimary converts it on read, so
     * serialization and persistence keep this raw form.
     */
    @Expose
    @SerializedName("primaryColor")
    private String colorPrimary;
    @Expose
    @SerializedName("secondaryColor")
    private String colorSecondary;
    @Expose
    @SerializedName("tertiaryColor")
    private String colorTertiary;
    /**
     * The theme, logo, EULA and email values are stored and returned as plain strings, with no
     * format check or conversion.
     */
    @Expose
    @SerializedName("theme")
    private String theme;
    @Expose
    @SerializedName("customerLogoUrl")
    private String customerLogo;
    @Expose
    @SerializedName("defaultEula")
    private String defaultEula;
    @Expose
    @SerializedName("supportEmail")
    private String supportEmail;

    /**
     * Evaluates to "HYPR_CM_" plus the runtime class's simple name, so a subclass instance gets
     * its own suffix rather than ServerOobUiConfigV1.
     */
    private final String tag = new StringBuilder().append("HYPR_CM_").append(this.getClass().getSimpleName()).toString();

    /**
     * Leaves every field as an empty string rather than null, so the colour getters and
     * storePersist start from a known value.
     */
    public ServerOobUiConfigV1() {
        resetFields();
    }

    public ServerOobUiConfigV1(Context ctx, String pref) {
        resetFields();
        // Each read passes an empty string as the third argument of getSettingsParam, and the
        // colour getters also treat a null value as empty via TextUtils.isEmpty.
        colorPrimary = HyprPrefs.getSettingsParam(ctx, getPrefsKeyColorPrimary(pref), "");
        colorSecondary = HyprPrefs.getSettingsParam(ctx, getPrefsKeyColorSecondary(pref), "");
        colorTertiary = HyprPrefs.getSettingsParam(ctx, getPrefsKeyColorTertiary(pref), "");
        theme = HyprPrefs.getSettingsParam(ctx, getPrefsKeyTheme(pref), "");
        customerLogo = HyprPrefs.getSettingsParam(ctx, getPrefsKeyCustomerLogo(pref), "");
        defaultEula = HyprPrefs.getSettingsParam(ctx, getPrefsKeyDefaultEula(pref), "");
        supportEmail = HyprPrefs.getSettingsParam(ctx, getPrefsKeySupportEmail(pref), "");
    }

    /**
     * Besides copying, this constructor persists the copy under pref, so building one overwrites
     * the stored settings for that prefix.
     */
    public ServerOobUiConfigV1(Context ctx, String pref, ServerOobUiConfigV1 ob) {
        resetFields();
        // The raw copy accessors are used instead of the colour getters so that the copy keeps the
        // original channel order and is not blanked when the length is neither 7 nor 9.
        colorPrimary = ob.copyColorPrimary();
        this.colorSecondary = ob.copyColorSecondary();
        colorTertiary = ob.copyColorTertiary();
        theme = ob.getTheme();
        customerLogo = ob.getCustomerLogo();
        defaultEula = ob.getDefaultEula();
        supportEmail = ob.getSupportEmail();
        // Runs after every field is assigned, so all seven values copied from ob are the ones
        // written.
        storePersist(ctx, pref);
    }

    /**
     * Sets all seven fields to empty strings; the constructors and delete call it before loading
     * or removing values.
     */
    private void resetFields() {
        int step = flowState + 37;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            colorPrimary = "";
            colorSecondary = "";
            colorTertiary = "";
            theme = "";
            customerLogo = "";
            defaultEula = "";
            supportEmail = "";
            int trap = ((Object[]) null).length;
        } else {
            colorPrimary = "";
            colorSecondary = "";
            colorTertiary = "";
            theme = "";
            customerLogo = "";
            defaultEula = "";
            supportEmail = "";
        }
    }

    /**
     * Clears this object in memory first and then removes the seven keys for pref, so afterwards
     * the object and a freshly loaded one both hold empty values (the load case assumes
     * getSettingsParam returns its third argument when a key is absent).
     */
    public void delete(Context ctx, String pref) {
        int step = flowCounter + 67;
        flowState = step % 128;
        int parity = step % 2;
        resetFields();
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyColorPrimary(pref));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyColorSecondary(pref));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyColorTertiary(pref));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyTheme(pref));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyCustomerLogo(pref));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyDefaultEula(pref));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeySupportEmail(pref));
        int step2 = flowState + 117;
        flowCounter = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Gives the primary colour in a form ready for display: empty or null yields "", nine
     * characters are reordered, seven are returned unchanged, and any other length yields "".
     */
    public String getColorPrimary() {
        int step = flowCounter + 91;
        flowState = step % 128;
        int parity = step % 2;
        boolean empty = TextUtils.isEmpty(colorPrimary);
        if (!empty) {
            int step2 = flowState + 41;
            flowCounter = step2 % 128;
            int parity2 = step2 % 2;
            // Only the length is checked, not the leading '#' or hex digits, so any nine-character
            // text is rearranged.
            if (colorPrimary.length() == 9) {
                // #RRGGBBAA -> #AARRGGBB
                StringBuilder s = new StringBuilder();
                s.append("#");
                // Worked example: "#11223344" gives substring(7,9) = "44" and substring(1,7) =
                // "112233", producing "#44112233" with alpha moved to the front.
                s.append(colorPrimary.substring(7, 9));
                s.append(colorPrimary.substring(1, 7));
                return s.toString();
            }
            // A seven-character value such as "#112233" carries no alpha and is returned as is.
            if (colorPrimary.length() == 7) {
                int step3 = flowCounter + 79;
                flowState = step3 % 128;
                int parity3 = step3 % 2;
                return colorPrimary;
            }
        }
        // Reached for empty input and for lengths such as 4 ("#FFF") or 8, which this method does
        // not handle.
        return "";
    }

    /**
     * Returns the stored primary colour untouched, for copying between instances without the
     * format conversion of getColorPrimary.
     */
    public String copyColorPrimary() {
        int step = flowCounter + 77;
        flowState = step % 128;
        String str;
        if (step % 2 != 0) {
            str = colorPrimary;
        } else {
            str = colorPrimary;
            ((ServerOobUiConfigV1) null).superHashCode();
        }
        int step2 = flowCounter + 13;
        flowState = step2 % 128;
        if (step2 % 2 == 0) {
            int trap = 28 / 0;
            return str;
        }
        return str;
    }

    /**
     * Stores the value without validation; a value of the wrong length later reads back as "" from
     * getColorPrimary.
     */
    public void setColorPrimary(String colorPrimary) {
        int step = flowState + 29;
        flowCounter = step % 128;
        boolean flag = step % 2 != 0;
        this.colorPrimary = colorPrimary;
        if (flag) {
            int trap = 84 / 0;
        }
    }

    /**
     * Gives the secondary colour; an empty or null stored value always returns "".
     */
    public String getColorSecondary() {
        int step = flowCounter + 5;
        flowState = step % 128;
        int i = step % 2;
        if (i == 0) {
            boolean bool = TextUtils.isEmpty(colorSecondary);
            int trap = ((Object[]) null).length;
            if (bool) {
                return "";
            }
        } else if (TextUtils.isEmpty(colorSecondary)) {
            return "";
        }
        int step2 = flowCounter + 83;
        flowState = step2 % 128;
        if (step2 % 2 == 0 ? colorSecondary.length() == 66 : colorSecondary.length() == 9) {
            // #RRGGBBAA -> #AARRGGBB
            return new StringBuilder().append("#").append(colorSecondary.substring(7, 9)).append(colorSecondary.substring(1, 7)).toString();
        }
        // A seven-character value such as "#AABBCC" has no alpha and is returned unchanged; other
        // unmatched lengths fall through to "".
        if (colorSecondary.length() == 7) {
            return colorSecondary;
        }
        return "";
    }

    /**
     * Raw secondary colour for the copy constructor, with no reordering or length check.
     */
    public String copyColorSecondary() {
        int step = flowState + 39;
        flowCounter = step % 128;
        String str;
        if (step % 2 == 0) {
            str = colorSecondary;
        } else {
            str = colorSecondary;
            int trap = 72 / 0;
        }
        return str;
    }

    public void setColorSecondary(String colorSecondary) {
        int step = flowState + 33;
        flowCounter = step % 128;
        boolean bl = step % 2 != 0;
        this.colorSecondary = colorSecondary;
        if (bl) {
            int trap = 28 / 0;
        }
        int step2 = flowState + 71;
        flowCounter = step2 % 128;
        if (step2 % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
    }

    /**
     * Follows the same rules as getColorPrimary for the tertiary colour: "#11223344" becomes
     * "#44112233", "#112233" is kept, and other lengths or empty give "".
     */
    public String getColorTertiary() {
        int step = flowState + 51;
        flowCounter = step % 128;
        int parity = step % 2;
        if (!TextUtils.isEmpty(colorTertiary)) {
            int step2 = flowCounter + 65;
            flowState = step2 % 128;
            int parity2 = step2 % 2;
            if (colorTertiary.length() == 9) {
                // #RRGGBBAA -> #AARRGGBB
                StringBuilder s2 = new StringBuilder();
                s2.append("#");
                s2.append(colorTertiary.substring(7, 9));
                s2.append(colorTertiary.substring(1, 7));
                return s2.toString();
            }
            if (colorTertiary.length() == 7) {
                String str = colorTertiary;
                int step3 = flowCounter + 113;
                flowState = step3 % 128;
                if (step3 % 2 == 0) {
                    ((ServerOobUiConfigV1) null).superHashCode();
                    return str;
                }
                return str;
            }
        }
        return "";
    }

    /**
     * Raw tertiary colour, used by the copy constructor so the stored form survives copying.
     */
    public String copyColorTertiary() {
        int step = flowCounter + 103;
        flowState = step % 128;
        String str;
        if (step % 2 != 0) {
            str = colorTertiary;
        } else {
            str = colorTertiary;
            int trap = 32 / 0;
        }
        return str;
    }

    /**
     * Stores the tertiary colour as given; formatting is only applied when getColorTertiary reads
     * it.
     */
    public void setColorTertiary(String colorTertiary) {
        int step = flowState + 3;
        flowCounter = step % 128;
        int parity = step % 2;
        this.colorTertiary = colorTertiary;
        int step2 = flowCounter + 31;
        flowState = step2 % 128;
        if (step2 % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
    }

    /**
     * Returns the stored theme string as is; an instance built by a constructor here holds ""
     * rather than null unless a setter assigned null.
     */
    public String getTheme() {
        int step = flowCounter + 75;
        flowState = step % 128;
        String str;
        if (step % 2 == 0) {
            str = theme;
            ((ServerOobUiConfigV1) null).superHashCode();
        } else {
            str = theme;
        }
        int step2 = flowCounter + 123;
        flowState = step2 % 128;
        int parity = step2 % 2;
        return str;
    }

    public void setTheme(String theme) {
        int step = flowCounter + 5;
        flowState = step % 128;
        boolean flag = step % 2 == 0;
        this.theme = theme;
        if (flag) {
            ((ServerOobUiConfigV1) null).superHashCode();
        }
    }

    /**
     * Returns the logo value unchanged; it is persisted and compared like the other six fields.
     */
    public String getCustomerLogo() {
        int step = flowCounter + 73;
        flowState = step % 128;
        int parity = step % 2;
        String str = customerLogo;
        int step2 = flowCounter + 21;
        flowState = step2 % 128;
        if (step2 % 2 == 0) {
            int trap = 13 / 0;
            return str;
        }
        return str;
    }

    public void setCustomerLogo(String customerLogo) {
        int step = flowState + 71;
        flowCounter = step % 128;
        boolean bl = step % 2 != 0;
        this.customerLogo = customerLogo;
        if (bl) {
            int trap = 51 / 0;
        }
        int step2 = flowCounter + 19;
        flowState = step2 % 128;
        int parity = step2 % 2;
    }

    /**
     * Returns the stored default EULA text without any conversion.
     */
    public String getDefaultEula() {
        int step = flowState + 95;
        flowCounter = step % 128;
        String str;
        if (step % 2 != 0) {
            str = defaultEula;
            int trap = 34 / 0;
        } else {
            str = defaultEula;
        }
        return str;
    }

    public void setDefaultEula(String defaultEula) {
        int step = flowState + 37;
        flowCounter = step % 128;
        boolean flag = step % 2 != 0;
        this.defaultEula = defaultEula;
        if (flag) {
            int trap = 63 / 0;
        }
    }

    /**
     * Returns the stored support email; no format check is applied here or in setSupportEmail.
     */
    public String getSupportEmail() {
        int step = flowCounter + 69;
        flowState = step % 128;
        String str;
        if (step % 2 == 0) {
            str = supportEmail;
            int trap = ((Object[]) null).length;
        } else {
            str = supportEmail;
        }
        int step2 = flowState + 51;
        flowCounter = step2 % 128;
        if (step2 % 2 == 0) {
            return str;
        }
        ((ServerOobUiConfigV1) null).superHashCode();
        return str;
    }

    /**
     * Stores the address as given, including null, which storePersist would then pass on to
     * HyprPrefs.
     */
    public void setSupportEmail(String supportEmail) {
        int step = flowState + 105;
        flowCounter = step % 128;
        boolean flag = step % 2 != 0;
        this.supportEmail = supportEmail;
        if (flag) {
            int trap = ((Object[]) null).length;
        }
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns true before any field comparison.
        if (this == o) {
            int step = flowCounter + 7;
            flowState = step % 128;
            int parity = step % 2;
            return true;
        }
        // Exact class matching means a subclass instance never equals a ServerOobUiConfigV1, even
        // with identical fields.
        if (o != null && getClass() == o.getClass()) {
            ServerOobUiConfigV1 rhs = (ServerOobUiConfigV1) o;
            // Compares all seven raw fields null-safely; colour strings are compared as stored, so
            // "#112233FF" and "#FF112233" differ.
            boolean bool = new EqualsBuilder()
                    .append(colorPrimary, rhs.colorPrimary)
                    .append(colorSecondary, rhs.colorSecondary)
                    .append(colorTertiary, rhs.colorTertiary)
                    .append(theme, rhs.theme).append(customerLogo, rhs.customerLogo)
                    .append(defaultEula, rhs.defaultEula).append(supportEmail, rhs.supportEmail)
                    .isEquals();
            int step = flowState + 25;
            flowCounter = step % 128;
            int parity = step % 2;
            return bool;
        }
        int step = flowCounter + 73;
        flowState = step % 128;
        if (step % 2 == 0) {
            int trap = ((Object[]) null).length;
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the odd seed and multiplier HashCodeBuilder requires, and the seven fields
        // appended match those in equals, so equal objects hash equally.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(0x11, 0x25);
        hashCodeBuilder = hashCodeBuilder.append(colorPrimary);
        hashCodeBuilder = hashCodeBuilder.append(colorSecondary);
        hashCodeBuilder = hashCodeBuilder.append(colorTertiary);
        hashCodeBuilder = hashCodeBuilder.append(theme);
        hashCodeBuilder = hashCodeBuilder.append(customerLogo);
        hashCodeBuilder = hashCodeBuilder.append(defaultEula);
        hashCodeBuilder = hashCodeBuilder.append(supportEmail);
        // Every field is a String, so the result depends only on each string's own hashCode and
        // the fixed append order.
        int hc = hashCodeBuilder.toHashCode();
        int step = flowState + 119;
        flowCounter = step % 128;
        int parity = step % 2;
        return hc;
    }

    /**
     * Stores the values as settings params
     * @param ctx context
     * @param pref to prefix the keys with
     */
    public void storePersist(Context ctx, String pref) {
        int step = flowCounter + 113;
        flowState = step % 128;
        int parity = step % 2;
        // Writes all seven fields, including empty strings, so a later load for the same pref sees
        // exactly these raw values.
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyColorPrimary(pref), colorPrimary);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyColorSecondary(pref), colorSecondary);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyColorTertiary(pref), colorTertiary);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyTheme(pref), theme);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyCustomerLogo(pref), customerLogo);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyDefaultEula(pref), defaultEula);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeySupportEmail(pref), supportEmail);
        int step2 = flowState + 99;
        flowCounter = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Supplies the shared key prefix; e.g. pref "user1" gives
     * "user1_ServerOobCustomerConfig_PrefsKey", and a null pref is appended as the text "null".
     */
    protected String getDbPrefix(String pref) {
        // Overriding this in a subclass changes all seven keys at once, since each key method
        // starts from it.
        String result = new StringBuilder().append(pref).append("_ServerOobCustomerConfig_PrefsKey").toString();
        int step = flowCounter + 69;
        flowState = step % 128;
        if (step % 2 != 0) {
            return result;
        }
        int trap = 89 / 0;
        return result;
    }

    /**
     * Example key: pref "user1" gives "user1_ServerOobCustomerConfig_PrefsKeyColorPrimary"; the
     * load, store and delete paths must all use the same key builder.
     */
    protected String getPrefsKeyColorPrimary(String pref) {
        String str = new StringBuilder().append(getDbPrefix(pref)).append("ColorPrimary").toString();
        int step = flowCounter + 53;
        flowState = step % 128;
        if (step % 2 == 0) {
            int trap = 92 / 0;
            return str;
        }
        return str;
    }

    protected String getPrefsKeyColorSecondary(String pref) {
        String str = new StringBuilder().append(getDbPrefix(pref)).append("ColorSecondary").toString();
        int step = flowState + 13;
        flowCounter = step % 128;
        int parity = step % 2;
        return str;
    }

    protected String getPrefsKeyColorTertiary(String pref) {
        String str = new StringBuilder().append(getDbPrefix(pref)).append("ColorTertiary").toString();
        int step = flowState + 33;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            return str;
        }
        ((ServerOobUiConfigV1) null).superHashCode();
        return str;
    }

    protected String getPrefsKeyTheme(String pref) {
        String rsl = new StringBuilder().append(getDbPrefix(pref)).append("Theme").toString();
        int step = flowState + 111;
        flowCounter = step % 128;
        int parity = step % 2;
        return rsl;
    }

    protected String getPrefsKeyCustomerLogo(String pref) {
        String str = new StringBuilder().append(getDbPrefix(pref)).append("CustomerLogo").toString();
        int step = flowCounter + 15;
        flowState = step % 128;
        int parity = step % 2;
        return str;
    }

    protected String getPrefsKeyDefaultEula(String pref) {
        String str = new StringBuilder().append(getDbPrefix(pref)).append("DefaultEula").toString();
        int step = flowState + 57;
        flowCounter = step % 128;
        int parity = step % 2;
        return str;
    }

    /**
     * Private, unlike the other key builders, so a subclass can change this key only through
     * getDbPrefix.
     */
    private String getPrefsKeySupportEmail(String pref) {
        return new StringBuilder().append(getDbPrefix(pref)).append("SupportEmail").toString();
    }

    // Called on a null receiver by the branch traps above
    private int superHashCode() {
        // Returns the inherited hash rather than the field-based value from hashCode above.
        return super.hashCode();
    }

}
