/*
 * Holds one rpName's display settings: three colors, a theme, a logo value, EULA text, a support
 * email, many screen texts and two workstation flags. Gson annotations map these to and from JSON,
 * and the settings can be saved, reloaded or removed under keys that all start with a prefix built
 * from rpName. The no-argument constructor only resets fields, the two-argument one resets and
 * then reloads saved values, and the three-argument one copies another instance's raw fields and
 * saves them at once. Color getters reorder nine-character values and blank out unexpected
 * lengths, while the copy methods return the raw text. Every method also steps two static counters
 * shared by all instances, and the parity of those counters selects which branch of each method
 * runs.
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
 * Equality, hashing, saving, deleting and reloading each list every instance field by hand, and
 * each stored field has its own key method. A new field therefore has to appear in init, the
 * copying constructor, equals, hashCode, storePersist, deletePersist, restorePersist and a new key
 * method, or those paths stop agreeing.
 */
public class ServerOobRpConfigV2 extends BaseJsonObject
{
    private static final long serialVersionUID = 42L;

    // Guard counters: cursor always stays even and rotation odd, so the branches they select that throw are never taken
    private static int rotation = 1, cursor = 0;
    
    /**
     * Gson reads and writes this under "primaryColor", not the field name, so renaming the field
     * leaves the JSON format unchanged while editing the annotation changes it. getColorPrimary
     * accepts only 7- or 9-character text such as "#112233" or "#11223344".
     */
    @Expose
    @SerializedName("primaryColor")
    private String colorPrimary;
    
    /**
     * JSON name "secondaryColor"; getColorSecondary applies the same length rules as the primary
     * color.
     */
    @Expose
    @SerializedName("secondaryColor")
    private String colorSecondary;
    
    /**
     * JSON name "tertiaryColor"; getColorTertiary applies the same length rules as the primary
     * color.
     */
    @Expose
    @SerializedName("tertiaryColor")
    private String colorTertiary;
    
    @Expose
    @SerializedName("theme")
    private String theme;

    /**
     * JSON name "customerLogoUrl"; no method in this class checks or parses the text held here.
     */
    @Expose
    @SerializedName("customerLogoUrl")
    private String customerLogo;
    
    @Expose
    @SerializedName("defaultEula")
    private String defaultEula;

    @Expose
    @SerializedName("supportEmail")
    private String supportEmail;

    @Expose
    @SerializedName("successRegistrationTitle")
    private String successRegistrationTitle;

    @Expose
    @SerializedName("successRegistrationMsg")
    private String successRegistrationMsg;

    @Expose
    @SerializedName("mainWorkstationTitle")
    private String mainWorkstationTitle;
    
    @Expose
    @SerializedName("mainWorkstationUnlockText")
    private String mainWorkstationUnlockText;
    
    @Expose
    @SerializedName("mainWorkstationAddText")
    private String mainWorkstationAddText;
    
    @Expose
    @SerializedName("mainTapUnlockWorkstationText")
    private String mainTapUnlockWorkstationText;
    
    @Expose
    @SerializedName("loggedInWelcomeTextShort")
    private String loggedInWelcomeTextShort;
    
    @Expose
    @SerializedName("loggedInWelcomeTextLong")
    private String loggedInWelcomeTextLong;
    
    @Expose
    @SerializedName("deleteWorkstationTitleText")
    private String deleteWorkstationTitleText;
    
    @Expose
    @SerializedName("deleteWorkstationText1")
    private String deleteWorkstationText1;
    
    @Expose
    @SerializedName("deleteWorkstationText2")
    private String deleteWorkstationText2;
    
    @Expose
    @SerializedName("pairingWorkstationTitleText")
    private String pairingWorkstationTitleText;
    
    @Expose
    @SerializedName("pairingWorkstationText")
    private String pairingWorkstationText;
    
    @Expose
    @SerializedName("pairingWorkstationText1")
    private String pairingWorkstationText1;
    
    @Expose
    @SerializedName("pairingWorkstationText2")
    private String pairingWorkstationText2;
    
    @Expose
    @SerializedName("manageWorkstationsTitleText")
    private String manageWorkstationsTitleText;
    
    @Expose
    @SerializedName("manageNoWorkstationsText")
    private String manageNoWorkstationsText;
    
    @Expose
    @SerializedName("unlockingWorkstationText1")
    private String unlockingWorkstationText1;
    
    @Expose
    @SerializedName("unlockingWorkstationText2")
    private String unlockingWorkstationText2;
    
    @Expose
    @SerializedName("unlockingWorkstationText3")
    private String unlockingWorkstationText3;
    
    @Expose
    @SerializedName("mainHeaderTitleText")
    private String mainHeaderTitleText;
    
    @Expose
    @SerializedName("mainHeaderSubtitleText")
    private String mainHeaderSubtitleText;
    
    @Expose
    @SerializedName("transactionTitleText")
    private String transactionTitleText;
    
    @Expose
    @SerializedName("transactionSubtitleText")
    private String transactionSubtitleText;
    
    @Expose
    @SerializedName("transactionConfirmationText")
    private String transactionConfirmationText;
    
    /**
     * Primitive flags read as false after init, after restorePersist finds no key, and when the
     * JSON omits them; storePersist passes them to HyprPrefs as boolean values, not strings.
     */
    @Expose
    @SerializedName("workstationLoginEnabled")
    private boolean workstationLoginEnabled;
    
    @Expose
    @SerializedName("workstationEnforcesUserPresence")
    private boolean workstationEnforcesUserPresence;

    /**
     * Gson builds instances through an available no-argument constructor, so JSON keys that are
     * missing keep the "" and false values that init sets, instead of null.
     */
    public ServerOobRpConfigV2()
    {
        init();
    }

    /**
     * restorePersist overwrites every field from rpName's keys. Keys that were never stored come
     * back as "" or false, so for an unused rpName the result equals new ServerOobRpConfigV2().
     */
    public ServerOobRpConfigV2(Context ctx, String rpName)
    {
        init();
        restorePersist(ctx, rpName);
    }

    /**
     * Copies every field of defaultConfig and then writes them under rpName's keys, so the new
     * object and the stored settings both match defaultConfig. A null defaultConfig throws
     * NullPointerException on the first copy, before anything is stored.
     */
    public ServerOobRpConfigV2(Context ctx, String rpName, ServerOobRpConfigV2 defaultConfig)
    {
        init();
        // Colors are copied through the copy methods, which return the stored text, not through
        // the getters, which reorder it. If "#11223344" went through getColorPrimary it would be
        // saved as "#44112233" and read back later as "#33441122". An 8-character value would be
        // saved as "".
        colorPrimary = defaultConfig.copyColorPrimary();
        colorSecondary = defaultConfig.copyColorSecondary();
        colorTertiary = defaultConfig.copyColorTertiary();
        theme = defaultConfig.getTheme();
        customerLogo = defaultConfig.getCustomerLogo();
        defaultEula = defaultConfig.getDefaultEula();
        supportEmail = defaultConfig.getSupportEmail();
        successRegistrationTitle = defaultConfig.getSuccessRegistrationTitle();
        successRegistrationMsg = defaultConfig.getSuccessRegistrationMsg();
        mainWorkstationTitle = defaultConfig.getMainWorkstationTitle();
        mainWorkstationUnlockText = defaultConfig.getMainWorkstationUnlockText();
        mainWorkstationAddText = defaultConfig.getMainWorkstationAddText();
        mainTapUnlockWorkstationText = defaultConfig.getMainTapUnlockWorkstationText();
        loggedInWelcomeTextShort = defaultConfig.getLoggedInWelcomeTextShort();
        loggedInWelcomeTextLong = defaultConfig.getLoggedInWelcomeTextLong();
        deleteWorkstationTitleText = defaultConfig.getDeleteWorkstationTitleText();
        deleteWorkstationText1 = defaultConfig.getDeleteWorkstationText1();
        deleteWorkstationText2 = defaultConfig.getDeleteWorkstationText2();
        pairingWorkstationTitleText = defaultConfig.getPairingWorkstationTitleText();
        pairingWorkstationText = defaultConfig.getPairingWorkstationText();
        pairingWorkstationText1 = defaultConfig.getPairingWorkstationText1();
        pairingWorkstationText2 = defaultConfig.getPairingWorkstationText2();
        manageWorkstationsTitleText = defaultConfig.getManageWorkstationsTitleText();
        manageNoWorkstationsText = defaultConfig.getManageNoWorkstationsText();
        unlockingWorkstationText1 = defaultConfig.getUnlockingWorkstationText1();
        unlockingWorkstationText2 = defaultConfig.getUnlockingWorkstationText2();
        unlockingWorkstationText3 = defaultConfig.getUnlockingWorkstationText3();
        mainHeaderTitleText = defaultConfig.getMainHeaderTitleText();
        mainHeaderSubtitleText = defaultConfig.getMainHeaderSubtitleText();
        transactionTitleText = defaultConfig.getTransactionTitleText();
        transactionSubtitleText = defaultConfig.getTransactionSubtitleText();
        transactionConfirmationText = defaultConfig.getTransactionConfirmationText();
        workstationLoginEnabled = defaultConfig.isWorkstationLoginEnabled();
        workstationEnforcesUserPresence = defaultConfig.isWorkstationEnforcesUserPresence();
        // Saving runs only after every field has been copied, so the stored keys hold
        // defaultConfig's values rather than the "" defaults from init.
        storePersist(ctx, rpName);
    }
    
    /**
     * Puts every field back to "" or false, the same values restorePersist uses for absent keys,
     * so a reset object and one reloaded from empty settings compare equal. Stored settings are
     * left as they are; delete pairs this with deletePersist.
     */
    protected void init()
    {
        // With cursor at 0, next is 65 and rotation becomes 65; any even cursor plus 65 stays odd.
        int next = cursor + 65;
        rotation = next % 128;
        int parity = next % 2;
        colorPrimary = "";
        colorSecondary = "";
        colorTertiary = "";
        theme = "";
        customerLogo = "";
        defaultEula = "";
        supportEmail = "";
        successRegistrationTitle = "";
        successRegistrationMsg = "";
        mainWorkstationTitle = "";
        mainWorkstationUnlockText = "";
        mainWorkstationAddText = "";
        mainTapUnlockWorkstationText = "";
        loggedInWelcomeTextShort = "";
        loggedInWelcomeTextLong = "";
        deleteWorkstationTitleText = "";
        deleteWorkstationText1 = "";
        deleteWorkstationText2 = "";
        pairingWorkstationTitleText = "";
        pairingWorkstationText = "";
        pairingWorkstationText1 = "";
        pairingWorkstationText2 = "";
        manageWorkstationsTitleText = "";
        manageNoWorkstationsText = "";
        unlockingWorkstationText1 = "";
        unlockingWorkstationText2 = "";
        unlockingWorkstationText3 = "";
        mainHeaderTitleText = "";
        mainHeaderSubtitleText = "";
        transactionTitleText = "";
        transactionSubtitleText = "";
        transactionConfirmationText = "";
        workstationLoginEnabled = false;
        workstationEnforcesUserPresence = false;
        // Even cursor plus 11 is odd, so rotation leaves init odd as well.
        int last = cursor + 11;
        rotation = last % 128;
        int lastParity = last % 2;
    }
    
    /**
     * Resets this object and removes rpName's stored keys; ctx and rpName go straight to
     * deletePersist.
     */
    public void delete(Context ctx, String rpName)
    {
        int next = cursor + 93;
        rotation = next % 128;
        // next is the even cursor plus 93, an odd number, so the expression gives 86 and control
        // goes to the else branch.
        if ((next % 2 == 0 ? 64 : 86) != 86)
        {
            init();
            deletePersist(ctx, rpName);
            // If this branch ran, reading length on a null array would throw NullPointerException,
            // and the catch rethrows it unchanged.
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            // init runs before deletePersist, so the object is already blank when the keys go. A
            // later restorePersist for the same rpName therefore also yields the blank state.
            init();
            deletePersist(ctx, rpName);
        }
    }

    /**
     * Returns display-ready color text: "" for null or empty, a 9-character value reordered, a
     * 7-character value unchanged, and "" for any other length. Only lengths are checked, so the
     * first character and the hex digits pass through unexamined.
     */
    public String getColorPrimary()
    {
        int next = rotation + 121;
        cursor = next % 128;
        int parity = next % 2;
        boolean empty = TextUtils.isEmpty(colorPrimary);
        // TextUtils.isEmpty is true for both null and "", so either case skips to the final return
        // "" without calling length on null.
        if ((!empty ? 0 : 1) == 0)
        {
            int step = rotation + 5;
            cursor = step % 128;
            // step is the odd rotation plus 5, which is even, so the test that runs is length() ==
            // 9. Example: "#11223344" gives '#' + "44" + "112233" = "#44112233".
            if ((step % 2 != 0 ? 0 : 1) != 0 ? colorPrimary.length() == 9 : colorPrimary.length() == 105)
            {
                // "#RRGGBBAA" becomes "#AARRGGBB"
                return '#' + colorPrimary.substring(7, 9) + colorPrimary.substring(1, 7);
            }
            // A 7-character value such as "#A1B2C3" has no alpha pair and is returned as stored;
            // lengths 8 or 10 fall through to "".
            if ((colorPrimary.length() != 7 ? 1 : 0) != 1)
            {
                int last = rotation + 115;
                cursor = last % 128;
                int lastParity = last % 2;
                return colorPrimary;
            }
        }
        return "";
    }
    
    /**
     * Returns the raw stored text, including null or lengths the getter would blank. The copying
     * constructor relies on this, so values carry over without being reordered.
     */
    public String copyColorPrimary()
    {
        int next = cursor + 35;
        rotation = next % 128;
        String value;
        // next is the even cursor plus 35, which is odd, so the ternary gives 54 and the else
        // branch assigns the value without throwing.
        if ((next % 2 == 0 ? 53 : 54) != 54)
        {
            value = colorPrimary;
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            value = colorPrimary;
        }
        return value;
    }
    
    /**
     * Stores the argument as given, with no length or format check; getColorPrimary applies its
     * rules only on reading, and a stored null reads back as "".
     */
    public void setColorPrimary(String colorPrimary)
    {
        int next = cursor + 83;
        rotation = next % 128;
        // next is the even cursor plus 83, which is odd, so trapFlag is 0 and the setter returns
        // after the assignment.
        int trapFlag = next % 2 == 0 ? 1 : 0;
        this.colorPrimary = colorPrimary;
        if (trapFlag != 0)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }

    /**
     * Same reordering rules as getColorPrimary, but here the length-9 test is made directly, with
     * no parity-selected alternative.
     */
    public String getColorSecondary()
    {
        boolean empty = TextUtils.isEmpty(colorSecondary);
        // A non-empty value gives 0, which differs from 1, so the length checks run; null or ""
        // goes straight to the final "".
        if ((!empty ? 0 : 1) != 1)
        {
            int next = rotation + 59;
            cursor = next % 128;
            int parity = next % 2;
            // Example: "#AABBCC80" becomes "#80AABBCC", with the last two characters moved in
            // front of the six color digits.
            if (colorSecondary.length() == 9)
            {
                // "#RRGGBBAA" becomes "#AARRGGBB"
                String str = '#' + colorSecondary.substring(7, 9) + colorSecondary.substring(1, 7);
                int last = cursor + 45;
                rotation = last % 128;
                int lastParity = last % 2;
                return str;
            }
            // A 7-character value is returned as stored; any other length, such as 8, ends in "".
            if ((colorSecondary.length() == 7 ? 1 : 0) != 0)
            {
                return colorSecondary;
            }
        }
        return "";
    }
    
    /**
     * Returns colorSecondary untouched, unlike the getter, so a copy keeps null and unusual
     * lengths as they were.
     */
    public String copyColorSecondary()
    {
        int next = rotation + 125;
        cursor = next % 128;
        int parity = next % 2;
        String value = colorSecondary;
        int last = rotation + 85;
        cursor = last % 128;
        int lastParity = last % 2;
        return value;
    }
    
    /**
     * Stores the value unchecked; the counter steps here have no branch depending on them.
     */
    public void setColorSecondary(String colorSecondary)
    {
        int next = rotation + 111;
        cursor = next % 128;
        int parity = next % 2;
        this.colorSecondary = colorSecondary;
        int last = cursor + 39;
        rotation = last % 128;
        int lastParity = last % 2;
    }
    
    /**
     * Applies the same rules as getColorPrimary to the third color, with an emptiness test chosen
     * by counter parity before the length checks.
     */
    public String getColorTertiary()
    {
        int next = rotation + 1;
        cursor = next % 128;
        // next is the odd rotation plus 1, which is even, so this first branch runs: it returns ""
        // for null or empty and otherwise falls through to the length checks.
        if ((next % 2 != 0 ? 0 : 1) != 0)
        {
            if (TextUtils.isEmpty(colorTertiary))
            {
                return "";
            }
        }
        else
        {
            boolean empty = TextUtils.isEmpty(colorTertiary);
            try
            {
                // Integer division by zero throws ArithmeticException, which the catch passes on
                // as is.
                int trap = 38 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
            if (empty)
            {
                return "";
            }
        }
        int step = cursor + 93;
        rotation = step % 128;
        // step is the even cursor plus 93, which is odd, so the ternary yields 64 and the length
        // tested is 9, not 10.
        if ((step % 2 == 0 ? 31 : 64) != 64 ? colorTertiary.length() == 10 : colorTertiary.length() == 9)
        {
            // "#RRGGBBAA" becomes "#AARRGGBB"
            String str = '#' + colorTertiary.substring(7, 9) + colorTertiary.substring(1, 7);
            int last = cursor + 115;
            rotation = last % 128;
            int lastParity = last % 2;
            return str;
        }
        // A 7-character value is returned unchanged; any other non-empty length ends in "".
        if (colorTertiary.length() == 7)
        {
            return colorTertiary;
        }
        return "";
    }
    
    /**
     * Returns colorTertiary exactly as held; it feeds the copying constructor.
     */
    public String copyColorTertiary()
    {
        int next = rotation + 105;
        cursor = next % 128;
        String value;
        // next is the odd rotation plus 105, which is even, so the ternary yields 70 and the plain
        // else branch supplies the value.
        if ((next % 2 != 0 ? 45 : 70) != 70)
        {
            value = colorTertiary;
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            value = colorTertiary;
        }
        int last = cursor + 37;
        rotation = last % 128;
        int lastParity = last % 2;
        return value;
    }
    
    /**
     * Stores the value as given; getColorTertiary checks its length only when it is read.
     */
    public void setColorTertiary(String str)
    {
        int next = rotation + 47;
        cursor = next % 128;
        int parity = next % 2;
        colorTertiary = str;
        int last = rotation + 107;
        cursor = last % 128;
        int lastParity = last % 2;
    }
    
    /**
     * Returns theme as stored; nothing here checks it against a set of allowed names.
     */
    public String getTheme()
    {
        int next = cursor + 63;
        rotation = next % 128;
        int parity = next % 2;
        String str = theme;
        int last = rotation + 125;
        cursor = last % 128;
        // last is the odd rotation plus 125, which is even, so the ternary gives 22 and the method
        // returns without entering the block.
        if ((last % 2 != 0 ? 23 : 22) != 22)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    public void setTheme(String theme)
    {
        int next = rotation + 99;
        cursor = next % 128;
        // next is the odd rotation plus 99, which is even, so trapFlag is 38, not 76, and the
        // method ends after the assignment.
        int trapFlag = next % 2 != 0 ? 76 : 38;
        this.theme = theme;
        if (trapFlag == 76)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    /**
     * Returns the logo text as stored, without a check.
     */
    public String getCustomerLogo()
    {
        int next = rotation + 121;
        cursor = next % 128;
        int parity = next % 2;
        String str = customerLogo;
        int last = cursor + 69;
        rotation = last % 128;
        // last is the even cursor plus 69, which is odd, so the test gives 0 and the stored value
        // is returned at the end.
        if ((last % 2 == 0 ? 1 : 0) != 0)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    /**
     * Plain store; the counters move from rotation to cursor and back, keeping their parities.
     */
    public void setCustomerLogo(String customerLogo)
    {
        int next = rotation + 29;
        cursor = next % 128;
        int parity = next % 2;
        this.customerLogo = customerLogo;
        int last = cursor + 5;
        rotation = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Returns the EULA text as stored; it is "" until set, copied or reloaded.
     */
    public String getDefaultEula()
    {
        int next = rotation + 43;
        cursor = next % 128;
        int parity = next % 2;
        String str = defaultEula;
        int last = cursor + 83;
        rotation = last % 128;
        // last is the even cursor plus 83, which is odd, so the ternary yields 85 and the EULA
        // text is returned directly.
        if ((last % 2 == 0 ? 98 : 85) != 85)
        {
            try
            {
                int trap = 4 / 0;
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }

    public void setDefaultEula(String defaultEula)
    {
        int next = cursor + 77;
        rotation = next % 128;
        // next is the even cursor plus 77, which is odd, so trapFlag is 1 and the division block
        // is skipped.
        int trapFlag = next % 2 == 0 ? 0 : 1;
        this.defaultEula = defaultEula;
        if (trapFlag == 0)
        {
            try
            {
                int trap = 66 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }

    /**
     * Returns supportEmail with no format check; the counter updates around it choose no branch.
     */
    public String getSupportEmail()
    {
        int next = rotation + 31;
        cursor = next % 128;
        int parity = next % 2;
        String str = supportEmail;
        int last = cursor + 51;
        rotation = last % 128;
        int lastParity = last % 2;
        return str;
    }

    public void setSupportEmail(String supportEmail)
    {
        int next = cursor + 35;
        rotation = next % 128;
        // next is the even cursor plus 35, which is odd, so trapFlag is 0 and the method ends
        // after storing.
        int trapFlag = next % 2 == 0 ? 1 : 0;
        this.supportEmail = supportEmail;
        if (trapFlag == 1)
        {
            try
            {
                int trap = 62 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }

    public String getSuccessRegistrationTitle()
    {
        int next = rotation + 83;
        cursor = next % 128;
        int parity = next % 2;
        String str = successRegistrationTitle;
        int last = rotation + 23;
        cursor = last % 128;
        // last is the odd rotation plus 23, which is even, so the test gives 0 and the value is
        // returned without entering the block.
        if ((last % 2 != 0 ? 1 : 0) != 0)
        {
            try
            {
                int length = ((Object[]) null).length;
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }

    public void setSuccessRegistrationTitle(String successRegistrationTitle)
    {
        int next = cursor + 13;
        rotation = next % 128;
        // next is the even cursor plus 13, which is odd, so trapFlag is 56 and no exception is
        // raised.
        int trapFlag = next % 2 == 0 ? 75 : 56;
        this.successRegistrationTitle = successRegistrationTitle;
        if (trapFlag == 75)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }

    /**
     * Returns the success message as stored, "" by default.
     */
    public String getSuccessRegistrationMsg()
    {
        int next = rotation + 81;
        cursor = next % 128;
        int parity = next % 2;
        String str = successRegistrationMsg;
        int last = cursor + 125;
        rotation = last % 128;
        int lastParity = last % 2;
        return str;
    }

    public void setSuccessRegistrationMsg(String successRegistrationMsg)
    {
        int next = cursor + 47;
        rotation = next % 128;
        int parity = next % 2;
        this.successRegistrationMsg = successRegistrationMsg;
        int last = cursor + 67;
        rotation = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Returns the text of the mainWorkstationTitle field, whose stored key is built by
     * getPrefsKeyMainWorkstationTitle.
     */
    public String getMainWorkstationTitle()
    {
        int next = rotation + 87;
        cursor = next % 128;
        int parity = next % 2;
        String str = mainWorkstationTitle;
        int last = cursor + 73;
        rotation = last % 128;
        // last is the even cursor plus 73, which is odd, so the test gives 0, which differs from
        // 1, and the early return hands back the title.
        if ((last % 2 == 0 ? 1 : 0) != 1)
        {
            return str;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public void setMainWorkstationTitle(String mainWorkstationTitle)
    {
        int next = rotation + 47;
        cursor = next % 128;
        // next is the odd rotation plus 47, which is even, so trapFlag is 0 and the block is
        // skipped before the counters are stepped again.
        int trapFlag = next % 2 != 0 ? 1 : 0;
        this.mainWorkstationTitle = mainWorkstationTitle;
        if (trapFlag != 0)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int last = cursor + 11;
        rotation = last % 128;
        int lastParity = last % 2;
    }
    
    public String getMainWorkstationUnlockText()
    {
        int next = cursor + 49;
        rotation = next % 128;
        int parity = next % 2;
        String str = mainWorkstationUnlockText;
        int last = rotation + 13;
        cursor = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setMainWorkstationUnlockText(String mainWorkstationUnlockText)
    {
        int next = cursor + 15;
        rotation = next % 128;
        // next is the even cursor plus 15, which is odd, so trapFlag is 36 and the store
        // completes.
        int trapFlag = next % 2 == 0 ? 98 : 36;
        this.mainWorkstationUnlockText = mainWorkstationUnlockText;
        if (trapFlag != 36)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int last = rotation + 101;
        cursor = last % 128;
        int lastParity = last % 2;
    }
    
    public String getMainWorkstationAddText()
    {
        int next = cursor + 95;
        rotation = next % 128;
        int parity = next % 2;
        String str = mainWorkstationAddText;
        int last = rotation + 81;
        cursor = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setMainWorkstationAddText(String mainWorkstationAddText)
    {
        int next = rotation + 13;
        cursor = next % 128;
        // next is the odd rotation plus 13, which is even, so trapFlag is 0 and the assignment is
        // all that takes effect.
        int trapFlag = next % 2 != 0 ? 1 : 0;
        this.mainWorkstationAddText = mainWorkstationAddText;
        if (trapFlag != 0)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int last = cursor + 9;
        rotation = last % 128;
        int lastParity = last % 2;
    }
    
    public String getMainTapUnlockWorkstationText()
    {
        int next = cursor + 117;
        rotation = next % 128;
        int parity = next % 2;
        String str;
        // next is the even cursor plus 117, which is odd, so parity is 1, the test yields 1 and
        // the else branch reads the field.
        if ((parity == 0 ? 0 : 1) != 1)
        {
            str = mainTapUnlockWorkstationText;
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            str = mainTapUnlockWorkstationText;
        }
        int last = rotation + 47;
        cursor = last % 128;
        // last is the odd rotation plus 47, which is even, so the test gives 0 and the early
        // return runs.
        if ((last % 2 != 0 ? 1 : 0) != 1)
        {
            return str;
        }
        try
        {
            int length = ((Object[]) null).length;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public void setMainTapUnlockWorkstationText(String mainTapUnlockWorkstationText)
    {
        int next = cursor + 63;
        rotation = next % 128;
        // next is the even cursor plus 63, which is odd, so trapFlag is 93. Later, last is cursor
        // plus 19, also odd, so the method returns at the second check.
        int trapFlag = next % 2 == 0 ? 78 : 93;
        this.mainTapUnlockWorkstationText = mainTapUnlockWorkstationText;
        if (trapFlag == 78)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int last = cursor + 19;
        rotation = last % 128;
        if ((last % 2 == 0 ? 1 : 0) != 1)
        {
            return;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public String getLoggedInWelcomeTextShort()
    {
        int next = rotation + 11;
        cursor = next % 128;
        String str;
        // next is the odd rotation plus 11, which is even, so the test gives 0 and the first
        // branch reads the field.
        if ((next % 2 != 0 ? 1 : 0) != 1)
        {
            str = loggedInWelcomeTextShort;
        }
        else
        {
            str = loggedInWelcomeTextShort;
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    public void setLoggedInWelcomeTextShort(String str)
    {
        int next = rotation + 35;
        cursor = next % 128;
        // next is the odd rotation plus 35, which is even, so trapFlag is 1 and the division block
        // is skipped.
        int trapFlag = next % 2 != 0 ? 0 : 1;
        loggedInWelcomeTextShort = str;
        if (trapFlag != 1)
        {
            try
            {
                int trap = 95 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getLoggedInWelcomeTextLong()
    {
        int next = rotation + 89;
        cursor = next % 128;
        int parity = next % 2;
        String str = loggedInWelcomeTextLong;
        int last = rotation + 119;
        cursor = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setLoggedInWelcomeTextLong(String str)
    {
        int next = rotation + 1;
        cursor = next % 128;
        int parity = next % 2;
        loggedInWelcomeTextLong = str;
        int last = rotation + 65;
        cursor = last % 128;
        // last is the odd rotation plus 65, which is even, so the test gives 0 and the method ends
        // after the store.
        if ((last % 2 == 0 ? 0 : 1) != 0)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getDeleteWorkstationTitleText()
    {
        int next = cursor + 75;
        rotation = next % 128;
        String str;
        // next is the even cursor plus 75, which is odd, so the test gives 0 and the first branch
        // runs.
        if ((next % 2 == 0 ? 1 : 0) != 1)
        {
            str = deleteWorkstationTitleText;
        }
        else
        {
            str = deleteWorkstationTitleText;
            try
            {
                int trap = 61 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    public void setDeleteWorkstationTitleText(String deleteWorkstationTitleText)
    {
        int next = cursor + 37;
        rotation = next % 128;
        // next is the even cursor plus 37, which is odd, so trapFlag is 0 and the later counter
        // step runs normally.
        int trapFlag = next % 2 == 0 ? 1 : 0;
        this.deleteWorkstationTitleText = deleteWorkstationTitleText;
        if (trapFlag != 0)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int last = rotation + 59;
        cursor = last % 128;
        int lastParity = last % 2;
    }
    
    public String getDeleteWorkstationText1()
    {
        int next = rotation + 59;
        cursor = next % 128;
        String str;
        // next is the odd rotation plus 59, which is even, so the test gives 0 and the else branch
        // reads the field.
        if ((next % 2 != 0 ? 1 : 0) != 0)
        {
            str = deleteWorkstationText1;
            try
            {
                int trap = 97 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            str = deleteWorkstationText1;
        }
        return str;
    }
    
    public void setDeleteWorkstationText1(String deleteWorkstationText1)
    {
        int next = cursor + 31;
        rotation = next % 128;
        int parity = next % 2;
        this.deleteWorkstationText1 = deleteWorkstationText1;
        int last = rotation + 95;
        cursor = last % 128;
        // last is the odd rotation plus 95, which is even, so the test gives 1 and nothing more
        // runs.
        if ((last % 2 != 0 ? 0 : 1) != 1)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getDeleteWorkstationText2()
    {
        int next = cursor + 21;
        rotation = next % 128;
        int parity = next % 2;
        String str = deleteWorkstationText2;
        int last = cursor + 119;
        rotation = last % 128;
        // last is the even cursor plus 119, which is odd, so the ternary yields 83 and the text is
        // returned directly.
        if ((last % 2 == 0 ? 53 : 83) != 83)
        {
            try
            {
                int trap = 82 / 0;
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    public void setDeleteWorkstationText2(String deleteWorkstationText2)
    {
        int next = cursor + 27;
        rotation = next % 128;
        int parity = next % 2;
        this.deleteWorkstationText2 = deleteWorkstationText2;
        int last = cursor + 89;
        rotation = last % 128;
        // last is the even cursor plus 89, which is odd, so the test gives 0 and the setter ends.
        if ((last % 2 == 0 ? 1 : 0) != 0)
        {
            try
            {
                int trap = 54 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getPairingWorkstationTitleText()
    {
        int next = rotation + 101;
        cursor = next % 128;
        int parity = next % 2;
        String str = pairingWorkstationTitleText;
        int last = cursor + 91;
        rotation = last % 128;
        // last is the even cursor plus 91, which is odd, so the test gives 0 and the title is
        // returned at the end.
        if ((last % 2 == 0 ? 1 : 0) != 0)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    public void setPairingWorkstationTitleText(String pairingWorkstationTitleText)
    {
        int next = rotation + 27;
        cursor = next % 128;
        int parity = next % 2;
        this.pairingWorkstationTitleText = pairingWorkstationTitleText;
        int last = rotation + 7;
        cursor = last % 128;
        // last is the odd rotation plus 7, which is even, so the test gives 0 and the early return
        // runs.
        if ((last % 2 != 0 ? 1 : 0) != 1)
        {
            return;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public String getPairingWorkstationText()
    {
        int next = cursor + 27;
        rotation = next % 128;
        int parity = next % 2;
        String str = pairingWorkstationText;
        int last = rotation + 123;
        cursor = last % 128;
        // last is the odd rotation plus 123, which is even, so the test gives 1 and the early
        // return hands back the text.
        if ((last % 2 != 0 ? 0 : 1) != 0)
        {
            return str;
        }
        try
        {
            int length = ((Object[]) null).length;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public void setPairingWorkstationText(String pairingWorkstationText)
    {
        int next = rotation + 15;
        cursor = next % 128;
        // next is the odd rotation plus 15, which is even, so trapFlag is 1 and the store is all
        // that happens.
        int trapFlag = next % 2 != 0 ? 0 : 1;
        this.pairingWorkstationText = pairingWorkstationText;
        if (trapFlag != 1)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getPairingWorkstationText1()
    {
        int next = cursor + 85;
        rotation = next % 128;
        String str;
        // next is the even cursor plus 85, which is odd, so the test gives 0 and the else branch
        // reads the field.
        if ((next % 2 == 0 ? 1 : 0) != 0)
        {
            str = pairingWorkstationText1;
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            str = pairingWorkstationText1;
        }
        return str;
    }
    
    public void setPairingWorkstationText1(String pairingWorkstationText1)
    {
        int next = cursor + 27;
        rotation = next % 128;
        // next is the even cursor plus 27, which is odd, so trapFlag is 1 and the block is
        // skipped.
        int trapFlag = next % 2 == 0 ? 0 : 1;
        this.pairingWorkstationText1 = pairingWorkstationText1;
        if (trapFlag != 1)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getPairingWorkstationText2()
    {
        int next = cursor + 77;
        rotation = next % 128;
        String str;
        // next is the even cursor plus 77, which is odd, so the ternary yields 73 and the else
        // branch supplies the value.
        if ((next % 2 == 0 ? 88 : 73) != 73)
        {
            str = pairingWorkstationText2;
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            str = pairingWorkstationText2;
        }
        return str;
    }
    
    public void setPairingWorkstationText2(String pairingWorkstationText2)
    {
        int next = rotation + 5;
        cursor = next % 128;
        int parity = next % 2;
        this.pairingWorkstationText2 = pairingWorkstationText2;
        int last = rotation + 57;
        cursor = last % 128;
        int lastParity = last % 2;
    }
    
    public String getManageWorkstationsTitleText()
    {
        int next = rotation + 93;
        cursor = next % 128;
        String str;
        // next is the odd rotation plus 93, which is even, so the ternary yields 11 and the else
        // branch reads the field before the counter step.
        if ((next % 2 != 0 ? 67 : 11) != 11)
        {
            str = manageWorkstationsTitleText;
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            str = manageWorkstationsTitleText;
        }
        int last = cursor + 93;
        rotation = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setManageWorkstationsTitleText(String manageWorkstationsTitleText)
    {
        int next = cursor + 35;
        rotation = next % 128;
        // next is the even cursor plus 35, which is odd, so trapFlag is 97 and no exception is
        // raised.
        int trapFlag = next % 2 == 0 ? 42 : 97;
        this.manageWorkstationsTitleText = manageWorkstationsTitleText;
        if (trapFlag == 42)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getManageNoWorkstationsText()
    {
        int next = cursor + 77;
        rotation = next % 128;
        int parity = next % 2;
        String str = manageNoWorkstationsText;
        int last = cursor + 75;
        rotation = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setManageNoWorkstationsText(String manageNoWorkstationsText)
    {
        int next = cursor + 19;
        rotation = next % 128;
        // next is the even cursor plus 19, which is odd, so trapFlag is 1. At the second check,
        // last is the odd rotation plus 57, which is even, so the method returns early.
        int trapFlag = next % 2 == 0 ? 0 : 1;
        this.manageNoWorkstationsText = manageNoWorkstationsText;
        if (trapFlag == 0)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int last = rotation + 57;
        cursor = last % 128;
        if ((last % 2 != 0 ? 1 : 0) != 1)
        {
            return;
        }
        try
        {
            int trap = 64 / 0;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public String getUnlockingWorkstationText1()
    {
        int next = cursor + 37;
        rotation = next % 128;
        int parity = next % 2;
        String str = unlockingWorkstationText1;
        int last = rotation + 65;
        cursor = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setUnlockingWorkstationText1(String unlockingWorkstationText1)
    {
        int next = cursor + 87;
        rotation = next % 128;
        int parity = next % 2;
        this.unlockingWorkstationText1 = unlockingWorkstationText1;
        int last = cursor + 113;
        rotation = last % 128;
        int lastParity = last % 2;
    }
    
    public String getUnlockingWorkstationText2()
    {
        int next = rotation + 53;
        cursor = next % 128;
        String str;
        // next is the odd rotation plus 53, which is even, so the ternary yields 21, which differs
        // from 17, and the first branch reads the field.
        if ((next % 2 != 0 ? 17 : 21) != 17)
        {
            str = unlockingWorkstationText2;
        }
        else
        {
            str = unlockingWorkstationText2;
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    public void setUnlockingWorkstationText2(String unlockingWorkstationText2)
    {
        int next = cursor + 83;
        rotation = next % 128;
        int parity = next % 2;
        this.unlockingWorkstationText2 = unlockingWorkstationText2;
        int last = rotation + 25;
        cursor = last % 128;
        // last is the odd rotation plus 25, which is even, so the ternary yields 60 and the early
        // return runs.
        if ((last % 2 != 0 ? 41 : 60) != 41)
        {
            return;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public String getUnlockingWorkstationText3()
    {
        int next = rotation + 35;
        cursor = next % 128;
        int parity = next % 2;
        String str = unlockingWorkstationText3;
        int last = rotation + 53;
        cursor = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setUnlockingWorkstationText3(String unlockingWorkstationText3)
    {
        int next = rotation + 95;
        cursor = next % 128;
        int parity = next % 2;
        this.unlockingWorkstationText3 = unlockingWorkstationText3;
        int last = rotation + 95;
        cursor = last % 128;
        int lastParity = last % 2;
    }
    
    public String getMainHeaderTitleText()
    {
        int next = rotation + 119;
        cursor = next % 128;
        String str;
        // next is the odd rotation plus 119, which is even, so the ternary yields 32 and the else
        // branch reads the field.
        if ((next % 2 != 0 ? 52 : 32) != 32)
        {
            str = mainHeaderTitleText;
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            str = mainHeaderTitleText;
        }
        return str;
    }
    
    public void setMainHeaderTitleText(String mainHeaderTitleText)
    {
        int next = rotation + 91;
        cursor = next % 128;
        int parity = next % 2;
        this.mainHeaderTitleText = mainHeaderTitleText;
        int last = rotation + 55;
        cursor = last % 128;
        int lastParity = last % 2;
    }
    
    public String getMainHeaderSubtitleText()
    {
        int next = rotation + 81;
        cursor = next % 128;
        int parity = next % 2;
        String str = mainHeaderSubtitleText;
        int last = cursor + 27;
        rotation = last % 128;
        // last is the even cursor plus 27, which is odd, so the test gives 0 and the subtitle is
        // returned early.
        if ((last % 2 == 0 ? 1 : 0) != 1)
        {
            return str;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public void setMainHeaderSubtitleText(String mainHeaderSubtitleText)
    {
        int next = cursor + 55;
        rotation = next % 128;
        int parity = next % 2;
        this.mainHeaderSubtitleText = mainHeaderSubtitleText;
        int last = cursor + 1;
        rotation = last % 128;
        // last is the even cursor plus 1, which is odd, so the test gives 1 and the setter returns
        // early.
        if ((last % 2 == 0 ? 0 : 1) != 0)
        {
            return;
        }
        try
        {
            int trap = 5 / 0;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public String getTransactionTitleText()
    {
        int next = cursor + 31;
        rotation = next % 128;
        int parity = next % 2;
        String str = transactionTitleText;
        int last = cursor + 39;
        rotation = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setTransactionTitleText(String transactionTitleText)
    {
        int next = cursor + 85;
        rotation = next % 128;
        int parity = next % 2;
        this.transactionTitleText = transactionTitleText;
        int last = cursor + 37;
        rotation = last % 128;
        // last is the even cursor plus 37, which is odd, so the ternary yields 67, which differs
        // from 6, and the setter returns early.
        if ((last % 2 == 0 ? 6 : 67) != 6)
        {
            return;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public String getTransactionSubtitleText()
    {
        int next = rotation + 101;
        cursor = next % 128;
        int parity = next % 2;
        String str = transactionSubtitleText;
        int last = cursor + 37;
        rotation = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setTransactionSubtitleText(String transactionSubtitleText)
    {
        int next = cursor + 63;
        rotation = next % 128;
        // next is the even cursor plus 63, which is odd, so trapFlag is 0 and the setter ends
        // after the store.
        int trapFlag = next % 2 == 0 ? 1 : 0;
        this.transactionSubtitleText = transactionSubtitleText;
        if (trapFlag != 0)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }
    
    public String getTransactionConfirmationText()
    {
        int next = rotation + 125;
        cursor = next % 128;
        int parity = next % 2;
        String str = transactionConfirmationText;
        int last = cursor + 19;
        rotation = last % 128;
        int lastParity = last % 2;
        return str;
    }
    
    public void setTransactionConfirmationText(String transactionConfirmationText)
    {
        int next = cursor + 13;
        rotation = next % 128;
        int parity = next % 2;
        this.transactionConfirmationText = transactionConfirmationText;
        int last = cursor + 125;
        rotation = last % 128;
        int lastParity = last % 2;
    }
    
    /**
     * Returns the flag as held: false after init, after restorePersist finds no key, or when the
     * JSON omits it.
     */
    public boolean isWorkstationLoginEnabled()
    {
        int next = rotation + 85;
        cursor = next % 128;
        int parity = next % 2;
        boolean enabled = workstationLoginEnabled;
        int last = rotation + 45;
        cursor = last % 128;
        int lastParity = last % 2;
        return enabled;
    }
    
    public void setWorkstationLoginEnabled(boolean workstationLoginEnabled)
    {
        int next = rotation + 103;
        cursor = next % 128;
        int parity = next % 2;
        this.workstationLoginEnabled = workstationLoginEnabled;
        int last = cursor + 107;
        rotation = last % 128;
        int lastParity = last % 2;
    }
    
    public boolean isWorkstationEnforcesUserPresence()
    {
        int next = cursor + 31;
        rotation = next % 128;
        boolean enforces;
        // next is the even cursor plus 31, which is odd, so the test gives 0 and the first branch
        // reads the flag.
        if ((next % 2 == 0 ? 1 : 0) != 1)
        {
            enforces = workstationEnforcesUserPresence;
        }
        else
        {
            enforces = workstationEnforcesUserPresence;
            try
            {
                int trap = 93 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return enforces;
    }
    
    public void setWorkstationEnforcesUserPresence(boolean workstationEnforcesUserPresence)
    {
        int next = rotation + 25;
        cursor = next % 128;
        int parity = next % 2;
        this.workstationEnforcesUserPresence = workstationEnforcesUserPresence;
        int last = rotation + 47;
        cursor = last % 128;
        int lastParity = last % 2;
    }
    
    /**
     * Checks identity first, then null and exact runtime class, then every serialized field. Raw
     * field values are compared, so "#11223344" and "#44112233" in colorPrimary differ even though
     * the second is the getter output of the first. Because getClass is compared, a subclass
     * instance never equals a ServerOobRpConfigV2.
     */
    @Override
    public boolean equals(Object obj)
    {
        int next = cursor + 77;
        rotation = next % 128;
        int parity = next % 2;
        sameInstance:
        {
            // next is the even cursor plus 77, which is odd, so parity is 1, this test yields 0
            // and the else-if makes the plain identity check; the same reference returns true.
            if ((parity == 0 ? 1 : 0) != 0)
            {
                int same;
                try
                {
                    int length = ((Object[]) null).length;
                    same = this == obj ? 1 : 0;
                }
                catch (Throwable e)
                {
                    throw e;
                }
                if (same != 1)
                {
                    break sameInstance;
                }
            }
            else if (this != obj)
            {
                break sameInstance;
            }
            int step = rotation + 33;
            cursor = step % 128;
            return true;
        }
        // Both parts must hold: obj is non-null (34, not 56) and has the identical runtime class
        // (0). A null or a different class returns false without a cast.
        if ((obj != null ? 34 : 56) != 56 && (getClass() == obj.getClass() ? 0 : 1) == 0)
        {
            ServerOobRpConfigV2 other = (ServerOobRpConfigV2)obj;
            // EqualsBuilder treats two nulls as equal and compares the two booleans by value,
            // using the fields in the same order as hashCode.
            return new EqualsBuilder().append(colorPrimary, other.colorPrimary).append(colorSecondary, other.colorSecondary).append(colorTertiary, other.colorTertiary).append(theme, other.theme).append(customerLogo, other.customerLogo).append(defaultEula, other.defaultEula).append(supportEmail, other.supportEmail).append(successRegistrationTitle, other.successRegistrationTitle).append(successRegistrationMsg, other.successRegistrationMsg).append(mainWorkstationTitle, other.mainWorkstationTitle).append(mainWorkstationUnlockText, other.mainWorkstationUnlockText).append(mainWorkstationAddText, other.mainWorkstationAddText).append(mainTapUnlockWorkstationText, other.mainTapUnlockWorkstationText).append(loggedInWelcomeTextShort, other.loggedInWelcomeTextShort).append(loggedInWelcomeTextLong, other.loggedInWelcomeTextLong).append(deleteWorkstationTitleText, other.deleteWorkstationTitleText).append(deleteWorkstationText1, other.deleteWorkstationText1).append(deleteWorkstationText2, other.deleteWorkstationText2).append(pairingWorkstationTitleText, other.pairingWorkstationTitleText).append(pairingWorkstationText, other.pairingWorkstationText).append(pairingWorkstationText1, other.pairingWorkstationText1).append(pairingWorkstationText2, other.pairingWorkstationText2).append(manageWorkstationsTitleText, other.manageWorkstationsTitleText).append(manageNoWorkstationsText, other.manageNoWorkstationsText).append(unlockingWorkstationText1, other.unlockingWorkstationText1).append(unlockingWorkstationText2, other.unlockingWorkstationText2).append(unlockingWorkstationText3, other.unlockingWorkstationText3).append(mainHeaderTitleText, other.mainHeaderTitleText).append(mainHeaderSubtitleText, other.mainHeaderSubtitleText).append(transactionTitleText, other.transactionTitleText).append(transactionSubtitleText, other.transactionSubtitleText).append(transactionConfirmationText, other.transactionConfirmationText).append(workstationLoginEnabled, other.workstationLoginEnabled).append(workstationEnforcesUserPresence, other.workstationEnforcesUserPresence).isEquals();
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Starts at 17 and multiplies by 37: each appended value updates the total to total * 37
        // plus that value's hash, and a null adds 0. The fields match those in equals, so equal
        // objects get equal hashes; the static counters are not included.
        int result = new HashCodeBuilder(17, 37)
                .append(colorPrimary)
                .append(colorSecondary)
                .append(colorTertiary)
                .append(theme)
                .append(customerLogo)
                .append(defaultEula)
                .append(supportEmail)
                .append(successRegistrationTitle)
                .append(successRegistrationMsg)
                .append(mainWorkstationTitle)
                .append(mainWorkstationUnlockText)
                .append(mainWorkstationAddText)
                .append(mainTapUnlockWorkstationText)
                .append(loggedInWelcomeTextShort)
                .append(loggedInWelcomeTextLong)
                .append(deleteWorkstationTitleText)
                .append(deleteWorkstationText1)
                .append(deleteWorkstationText2)
                .append(pairingWorkstationTitleText)
                .append(pairingWorkstationText)
                .append(pairingWorkstationText1)
                .append(pairingWorkstationText2)
                .append(manageWorkstationsTitleText)
                .append(manageNoWorkstationsText)
                .append(unlockingWorkstationText1)
                .append(unlockingWorkstationText2)
                .append(unlockingWorkstationText3)
                .append(mainHeaderTitleText)
                .append(mainHeaderSubtitleText)
                .append(transactionTitleText)
                .append(transactionSubtitleText)
                .append(transactionConfirmationText)
                .append(workstationLoginEnabled)
                .append(workstationEnforcesUserPresence)
                .toHashCode();
        int next = rotation + 99;
        cursor = next % 128;
        // next is the odd rotation plus 99, which is even, so the test gives 1 and the computed
        // hash is returned early.
        if ((next % 2 != 0 ? 0 : 1) != 0)
        {
            return result;
        }
        try
        {
            int length = ((Object[]) null).length;
            return result;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * Writes each field under its rpName-derived key, one HyprPrefs call at a time, strings as
     * strings and the two flags as booleans. Nothing batches or undoes the writes, so if one call
     * throws, the keys written before it keep their new values. Each key method formats the prefix
     * again through getDbPrefix.
     */
    public void storePersist(Context ctx, String rpName)
    {
        int next = rotation + 17;
        cursor = next % 128;
        int parity = next % 2;
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyColorPrimary(rpName), colorPrimary);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyColorSecondary(rpName), colorSecondary);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyColorTertiary(rpName), colorTertiary);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyTheme(rpName), theme);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyCustomerLogo(rpName), customerLogo);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyDefaultEula(rpName), defaultEula);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeySupportEmail(rpName), supportEmail);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeySuccessRegistrationTitle(rpName), successRegistrationTitle);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeySuccessRegistrationMsg(rpName), successRegistrationMsg);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyMainWorkstationTitle(rpName), mainWorkstationTitle);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyMainWorkstationUnlockText(rpName), mainWorkstationUnlockText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyMainWorkstationAddText(rpName), mainWorkstationAddText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyMainTapUnlockWorkstationText(rpName), mainTapUnlockWorkstationText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyLoggedInWelcomeTextShort(rpName), loggedInWelcomeTextShort);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyLoggedInWelcomeTextLong(rpName), loggedInWelcomeTextLong);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyDeleteWorkstationTitleText(rpName), deleteWorkstationTitleText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyDeleteWorkstationText1(rpName), deleteWorkstationText1);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyDeleteWorkstationText2(rpName), deleteWorkstationText2);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyPairingWorkstationTitleText(rpName), pairingWorkstationTitleText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyPairingWorkstationText(rpName), pairingWorkstationText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyPairingWorkstationText1(rpName), pairingWorkstationText1);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyPairingWorkstationText2(rpName), pairingWorkstationText2);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyManageWorkstationsTitleText(rpName), manageWorkstationsTitleText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyManageNoWorkstationsText(rpName), manageNoWorkstationsText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText1(rpName), unlockingWorkstationText1);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText2(rpName), unlockingWorkstationText2);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText3(rpName), unlockingWorkstationText3);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyMainHeaderTitleText(rpName), mainHeaderTitleText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyMainHeaderSubtitleText(rpName), mainHeaderSubtitleText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyTransactionTitleText(rpName), transactionTitleText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyTransactionSubtitleText(rpName), transactionSubtitleText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyTransactionConfirmationText(rpName), transactionConfirmationText);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyWorkstationLoginEnabled(rpName), workstationLoginEnabled);
        HyprPrefs.setSettingsParam(ctx, getPrefsKeyWorkstationEnforcesUserPresence(rpName), workstationEnforcesUserPresence);
        int last = cursor + 113;
        rotation = last % 128;
        // last is the even cursor plus 113, which is odd, so the test yields 0 and the method
        // returns.
        if ((last % 2 == 0 ? 1 : 0) != 1)
        {
            return;
        }
        try
        {
            int length = ((Object[]) null).length;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * Removes the same keys that storePersist writes, taken from the same key methods, so saving
     * and deleting cover identical keys. The fields in memory are left as they are, which is why
     * delete calls init as well.
     */
    protected void deletePersist(Context ctx, String rpName)
    {
        int next = rotation + 27;
        cursor = next % 128;
        int parity = next % 2;
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyColorPrimary(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyColorSecondary(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyColorTertiary(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyTheme(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyCustomerLogo(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyDefaultEula(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeySupportEmail(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeySuccessRegistrationTitle(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeySuccessRegistrationMsg(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyMainWorkstationTitle(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyMainWorkstationUnlockText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyMainWorkstationAddText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyMainTapUnlockWorkstationText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyLoggedInWelcomeTextShort(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyLoggedInWelcomeTextLong(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyDeleteWorkstationTitleText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyDeleteWorkstationText1(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyDeleteWorkstationText2(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyPairingWorkstationTitleText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyPairingWorkstationText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyPairingWorkstationText1(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyPairingWorkstationText2(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyManageWorkstationsTitleText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyManageNoWorkstationsText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText1(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText2(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText3(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyMainHeaderTitleText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyMainHeaderSubtitleText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyTransactionTitleText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyTransactionSubtitleText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyTransactionConfirmationText(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyWorkstationLoginEnabled(rpName));
        HyprPrefs.deleteSettingsParam(ctx, getPrefsKeyWorkstationEnforcesUserPresence(rpName));
        int last = rotation + 17;
        cursor = last % 128;
        // last is the odd rotation plus 17, which is even, so the test gives 1 and the block is
        // skipped.
        if ((last % 2 != 0 ? 0 : 1) != 1)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }

    
    /**
     * Reads each key with "" or false as the fallback, matching init, so a never-stored rpName
     * yields a blank object. Colors come back in the raw form they were saved in, so the getters
     * reorder them exactly once, on reading.
     */
    protected void restorePersist(Context ctx, String rpName)
    {
        int next = rotation + 113;
        cursor = next % 128;
        int parity = next % 2;
        colorPrimary = HyprPrefs.getSettingsParam(ctx, getPrefsKeyColorPrimary(rpName), "");
        colorSecondary = HyprPrefs.getSettingsParam(ctx, getPrefsKeyColorSecondary(rpName), "");
        colorTertiary = HyprPrefs.getSettingsParam(ctx, getPrefsKeyColorTertiary(rpName), "");
        theme = HyprPrefs.getSettingsParam(ctx, getPrefsKeyTheme(rpName), "");
        customerLogo = HyprPrefs.getSettingsParam(ctx, getPrefsKeyCustomerLogo(rpName), "");
        defaultEula = HyprPrefs.getSettingsParam(ctx, getPrefsKeyDefaultEula(rpName), "");
        supportEmail = HyprPrefs.getSettingsParam(ctx, getPrefsKeySupportEmail(rpName), "");
        successRegistrationTitle = HyprPrefs.getSettingsParam(ctx, getPrefsKeySuccessRegistrationTitle(rpName), "");
        successRegistrationMsg = HyprPrefs.getSettingsParam(ctx, getPrefsKeySuccessRegistrationMsg(rpName), "");
        mainWorkstationTitle = HyprPrefs.getSettingsParam(ctx, getPrefsKeyMainWorkstationTitle(rpName), "");
        mainWorkstationUnlockText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyMainWorkstationUnlockText(rpName), "");
        mainWorkstationAddText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyMainWorkstationAddText(rpName), "");
        mainTapUnlockWorkstationText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyMainTapUnlockWorkstationText(rpName), "");
        loggedInWelcomeTextShort = HyprPrefs.getSettingsParam(ctx, getPrefsKeyLoggedInWelcomeTextShort(rpName), "");
        loggedInWelcomeTextLong = HyprPrefs.getSettingsParam(ctx, getPrefsKeyLoggedInWelcomeTextLong(rpName), "");
        deleteWorkstationTitleText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyDeleteWorkstationTitleText(rpName), "");
        deleteWorkstationText1 = HyprPrefs.getSettingsParam(ctx, getPrefsKeyDeleteWorkstationText1(rpName), "");
        deleteWorkstationText2 = HyprPrefs.getSettingsParam(ctx, getPrefsKeyDeleteWorkstationText2(rpName), "");
        pairingWorkstationTitleText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyPairingWorkstationTitleText(rpName), "");
        pairingWorkstationText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyPairingWorkstationText(rpName), "");
        pairingWorkstationText1 = HyprPrefs.getSettingsParam(ctx, getPrefsKeyPairingWorkstationText1(rpName), "");
        pairingWorkstationText2 = HyprPrefs.getSettingsParam(ctx, getPrefsKeyPairingWorkstationText2(rpName), "");
        manageWorkstationsTitleText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyManageWorkstationsTitleText(rpName), "");
        manageNoWorkstationsText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyManageNoWorkstationsText(rpName), "");
        unlockingWorkstationText1 = HyprPrefs.getSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText1(rpName), "");
        unlockingWorkstationText2 = HyprPrefs.getSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText2(rpName), "");
        unlockingWorkstationText3 = HyprPrefs.getSettingsParam(ctx, getPrefsKeyUnlockingWorkstationText3(rpName), "");
        mainHeaderTitleText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyMainHeaderTitleText(rpName), "");
        mainHeaderSubtitleText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyMainHeaderSubtitleText(rpName), "");
        transactionTitleText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyTransactionTitleText(rpName), "");
        transactionSubtitleText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyTransactionSubtitleText(rpName), "");
        transactionConfirmationText = HyprPrefs.getSettingsParam(ctx, getPrefsKeyTransactionConfirmationText(rpName), "");
        workstationLoginEnabled = HyprPrefs.getSettingsParam(ctx, getPrefsKeyWorkstationLoginEnabled(rpName), false);
        workstationEnforcesUserPresence = HyprPrefs.getSettingsParam(ctx, getPrefsKeyWorkstationEnforcesUserPresence(rpName), false);
        int last = cursor + 123;
        rotation = last % 128;
        // last is the even cursor plus 123, which is odd, so the test gives 1 and the method
        // returns after the last field is set.
        if ((last % 2 != 0 ? 1 : 0) != 0)
        {
            return;
        }
        try
        {
            int length = ((Object[]) null).length;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    /**
     * Builds the shared start of every key by placing rpName before a fixed suffix: rpName "rp1"
     * gives "rp1_ServerOobCustomerConfig_PrefsKey". String.format writes a null rpName as "null",
     * so that case uses the same keys as an rpName of "null". Different rpNames give different
     * prefixes, which keeps one rpName's settings apart from another's.
     */
    protected String getDbPrefix(String rpName)
    {
        String str = String.format("%s_ServerOobCustomerConfig_PrefsKey", new Object[] { rpName });
        int next = cursor + 7;
        rotation = next % 128;
        // next is the even cursor plus 7, which is odd, so the test gives 0 and the prefix is
        // returned early.
        if ((next % 2 == 0 ? 1 : 0) != 1)
        {
            return str;
        }
        try
        {
            int length = ((Object[]) null).length;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    /**
     * Appends the field's suffix to the prefix: rpName "rp1" yields
     * "rp1_ServerOobCustomerConfig_PrefsKeyColorPrimary". The suffix is part of the stored key, so
     * changing its text leaves values saved under the old key out of reach of restorePersist.
     */
    protected String getPrefsKeyColorPrimary(String rpName)
    {
        String str = String.format("%sColorPrimary", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 55;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyColorSecondary(String rpName)
    {
        String str = String.format("%sColorSecondary", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 25;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyColorTertiary(String rpName)
    {
        String str = String.format("%sColorTertiary", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 69;
        cursor = next % 128;
        // next is the odd rotation plus 69, which is even, so the ternary yields 46, which differs
        // from 30, and the key is returned early.
        if ((next % 2 != 0 ? 30 : 46) != 30)
        {
            return str;
        }
        try
        {
            int trap = 58 / 0;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeyTheme(String rpName)
    {
        String str = String.format("%sTheme", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 125;
        cursor = next % 128;
        // next is the odd rotation plus 125, which is even, so the test gives 1 and control
        // reaches the final return.
        if ((next % 2 != 0 ? 0 : 1) != 1)
        {
            try
            {
                int trap = 91 / 0;
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }
    
    protected String getPrefsKeyCustomerLogo(String rpName)
    {
        String str = String.format("%sCustomerLogo", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 17;
        rotation = next % 128;
        // next is the even cursor plus 17, which is odd, so the ternary yields 11 and the key is
        // returned at the end.
        if ((next % 2 != 0 ? 11 : 2) != 11)
        {
            try
            {
                int trap = 99 / 0;
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }

    protected String getPrefsKeyDefaultEula(String rpName)
    {
        String str = String.format("%sDefaultEula", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 107;
        rotation = next % 128;
        // next is the even cursor plus 107, which is odd, so the ternary yields 31, which differs
        // from 11, and the key is returned early.
        if ((next % 2 == 0 ? 11 : 31) != 11)
        {
            return str;
        }
        try
        {
            int length = ((Object[]) null).length;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeySupportEmail(String rpName)
    {
        String str = String.format("%sSupportEmail", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 41;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeySuccessRegistrationTitle(String rpName)
    {
        String str = String.format("%sSuccessRegistrationTitle", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 93;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeySuccessRegistrationMsg(String rpName)
    {
        String str = String.format("%sSuccessRegistrationMsg", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 123;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    /**
     * The text after the prefix is "mMainWorkstationTitle". storePersist, deletePersist and
     * restorePersist all take this key from here, so they agree on it, and altering the text would
     * stop restorePersist from finding values already stored under it.
     */
    protected String getPrefsKeyMainWorkstationTitle(String rpName)
    {
        String str = String.format("%smMainWorkstationTitle", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 125;
        rotation = next % 128;
        // next is the even cursor plus 125, which is odd, so the test gives 1 and the key is
        // returned early.
        if ((next % 2 == 0 ? 0 : 1) != 0)
        {
            return str;
        }
        try
        {
            int length = ((Object[]) null).length;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeyMainWorkstationUnlockText(String rpName)
    {
        String str = String.format("%sMainWorkstationUnlockText", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 87;
        cursor = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyMainWorkstationAddText(String rpName)
    {
        String str = String.format("%sMainWorkstationAddText", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 93;
        cursor = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyMainTapUnlockWorkstationText(String rpName)
    {
        String str = String.format("%sMainTapUnlockWorkstationText", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 111;
        cursor = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyLoggedInWelcomeTextShort(String rpName)
    {
        String str = String.format("%sLoggedInWelcomeTextShort", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 21;
        cursor = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyLoggedInWelcomeTextLong(String rpName)
    {
        String str = String.format("%sLoggedInWelcomeTextLong", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 97;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyDeleteWorkstationTitleText(String rpName)
    {
        String str = String.format("%sDeleteWorkstationTitleText", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 111;
        cursor = next % 128;
        // next is the odd rotation plus 111, which is even, so the ternary yields 42, which
        // differs from 33, and the key is returned early.
        if ((next % 2 != 0 ? 33 : 42) != 33)
        {
            return str;
        }
        try
        {
            int trap = 0 / 0;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeyDeleteWorkstationText1(String rpName)
    {
        String str = String.format("%sDeleteWorkstationText1", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 73;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyDeleteWorkstationText2(String rpName)
    {
        String str = String.format("%sDeleteWorkstationText2", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 15;
        rotation = next % 128;
        // next is the even cursor plus 15, which is odd, so the ternary yields 17 and the key is
        // returned at the end.
        if ((next % 2 == 0 ? 71 : 17) != 17)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }

    protected String getPrefsKeyPairingWorkstationTitleText(String rpName)
    {
        String str = String.format("%sPairingWorkstationTitleText", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 19;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyPairingWorkstationText(String rpName)
    {
        String str = String.format("%sPairingWorkstationText", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 99;
        rotation = next % 128;
        // next is the even cursor plus 99, which is odd, so the ternary yields 55 and the key is
        // returned at the end.
        if ((next % 2 == 0 ? 94 : 55) != 55)
        {
            try
            {
                int trap = 19 / 0;
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }

    protected String getPrefsKeyPairingWorkstationText1(String rpName)
    {
        String str = String.format("%sPairingWorkstationText1", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 121;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyPairingWorkstationText2(String rpName)
    {
        String str = String.format("%sPairingWorkstationText2", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 37;
        rotation = next % 128;
        // next is the even cursor plus 37, which is odd, so the test gives 0 and the key is
        // returned early.
        if ((next % 2 == 0 ? 1 : 0) != 1)
        {
            return str;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeyManageWorkstationsTitleText(String rpName)
    {
        String str = String.format("%sManageWorkstationsTitleText", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 77;
        cursor = next % 128;
        // next is the odd rotation plus 77, which is even, so the ternary yields 25, which differs
        // from 2, and the key is returned early.
        if ((next % 2 != 0 ? 2 : 25) != 2)
        {
            return str;
        }
        try
        {
            int length = ((Object[]) null).length;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeyManageNoWorkstationsText(String rpName)
    {
        String str = String.format("%sManageNoWorkstationsText", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 99;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyUnlockingWorkstationText1(String rpName)
    {
        String str = String.format("%sUnlockingWorkstationText1", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 39;
        cursor = next % 128;
        // next is the odd rotation plus 39, which is even, so the test gives 1 and the key is
        // returned early.
        if ((next % 2 != 0 ? 0 : 1) != 0)
        {
            return str;
        }
        try
        {
            int trap = 85 / 0;
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeyUnlockingWorkstationText2(String rpName)
    {
        String str = String.format("%sUnlockingWorkstationText2", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 43;
        cursor = next % 128;
        // next is the odd rotation plus 43, which is even, so the test gives 0 and the key is
        // returned at the end.
        if ((next % 2 != 0 ? 1 : 0) != 0)
        {
            try
            {
                ((ServerOobRpConfigV2) null).superHashCode();
                return str;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return str;
    }

    protected String getPrefsKeyUnlockingWorkstationText3(String rpName)
    {
        String str = String.format("%sUnlockingWorkstationText3", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 21;
        cursor = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyMainHeaderTitleText(String rpName)
    {
        String str = String.format("%sMainHeaderTitleText", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 103;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyMainHeaderSubtitleText(String rpName)
    {
        String str = String.format("%sMainHeaderSubtitleText", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 93;
        cursor = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyTransactionTitleText(String rpName)
    {
        String str = String.format("%sTransactionTitleText", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 105;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyTransactionSubtitleText(String rpName)
    {
        String str = String.format("%sTransactionSubtitleText", new Object[] { getDbPrefix(rpName) });
        int next = cursor + 113;
        rotation = next % 128;
        int parity = next % 2;
        return str;
    }

    protected String getPrefsKeyTransactionConfirmationText(String rpName)
    {
        String str = String.format("%sTransactionConfirmationText", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 41;
        cursor = next % 128;
        // next is the odd rotation plus 41, which is even, so the ternary yields 71, which differs
        // from 84, and the key is returned early.
        if ((next % 2 != 0 ? 84 : 71) != 84)
        {
            return str;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    protected String getPrefsKeyWorkstationLoginEnabled(String rpName)
    {
        String str = String.format("%sWorkstationLoginEnabled", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 93;
        cursor = next % 128;
        // next is the odd rotation plus 93, which is even, so the test gives 1 and the key is
        // returned early.
        if ((next % 2 != 0 ? 0 : 1) != 0)
        {
            return str;
        }
        try
        {
            ((ServerOobRpConfigV2) null).superHashCode();
            return str;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    /**
     * Like every key method, this one goes through getDbPrefix, so all keys for one rpName share a
     * single prefix and differ only in their suffix.
     */
    protected String getPrefsKeyWorkstationEnforcesUserPresence(String rpName)
    {
        String str = String.format("%sWorkstationEnforcesUserPresence", new Object[] { getDbPrefix(rpName) });
        int next = rotation + 83;
        cursor = next % 128;
        int parity = next % 2;
        return str;
    }

    /**
     * Gives the inherited hashCode rather than the field-based one defined in this class.
     */
    private int superHashCode()
    {
        return super.hashCode();
    }
}
