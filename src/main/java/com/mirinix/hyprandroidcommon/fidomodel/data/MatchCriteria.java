/*
 * Holds a set of authenticator matching criteria that Gson maps to and from JSON keys such as
 * "aaid", "vendorID" and "keyIDs", and decides whether that set is well formed. isValid picks one
 * of two rules according to whether the inherited isValidAaidList accepts the aaid list.
 * isValidWithAaid forbids most other criteria, while isValidWithoutAaid demands at least one. Both
 * rules treat a null list and an empty list alike, but equals and hashCode tell them apart.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MatchCriteria extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName( "aaid" )
    private List<String> aaid;

    @Expose
    @SerializedName( "vendorID" )
    private List<String> vendorId;

    @Expose
    @SerializedName( "keyIDs" )
    private List<String> keyIds;

    /**
     * Scalar criteria are boxed so that null can mean "not given"; the validity checks below test
     * them against null rather than against a value.
     */
    @Expose
    @SerializedName( "userVerification" )
    private Long userVerification;

    @Expose
    @SerializedName( "keyProtection" )
    private Short keyProtection;

    @Expose
    @SerializedName( "matcherProtection" )
    private Short matcherProtection;

    @Expose
    @SerializedName( "attachmentHint" )
    private Long attachmentHint;

    @Expose
    @SerializedName( "tcDisplay" )
    private Short tcDisplay;

    @Expose
    @SerializedName( "authenticationAlgorithms" )
    private List<Short> authenticationAlgorithms;

    @Expose
    @SerializedName( "assertionSchemes" )
    private List<String> assertionSchemes;

    @Expose
    @SerializedName( "attestationTypes" )
    private List<Short> attestationTypes;

    @Expose
    @SerializedName( "authenticatorVersion" )
    private Short authenticatorVersion;

    @Expose
    @SerializedName( "exts" )
    private List<Extension> exts;

    /**
     * With every field null, isValidWithAaid is true and isValidWithoutAaid is false, so isValid
     * here returns exactly what isValidAaidList says about a null list.
     */
    public MatchCriteria() {
        super();
        this.aaid = null;
        this.vendorId = null;
        this.keyIds = null;
        this.userVerification = null;
        this.keyProtection = null;
        this.matcherProtection = null;
        this.attachmentHint = null;
        this.tcDisplay = null;
        this.authenticationAlgorithms = null;
        this.assertionSchemes = null;
        this.attestationTypes = null;
        this.authenticatorVersion = null;
        this.exts = null;
    }

    /**
     * The six scalar parameters are primitives, so after autoboxing those fields are never null.
     * Given an aaid list that isValidAaidList accepts, an instance built here fails
     * isValidWithAaid, because userVerification, keyProtection, matcherProtection and tcDisplay
     * must be null there. Given a list it rejects, the instance passes isValidWithoutAaid.
     */
    public MatchCriteria(
            List<String> aaid,
            List<String> vendorId,
            List<String> keyIds,
            long userVerification,
            short keyProtection,
            short matcherProtection,
            long attachmentHint,
            short tcDisplay,
            List<Short> authenticationAlgorithms,
            List<String> assertionSchemes,
            List<Short> attestationTypes,
            short authenticatorVersion,
            List<Extension> exts ) {
        super();
        this.aaid = aaid;
        this.vendorId = vendorId;
        this.keyIds = keyIds;
        this.userVerification = userVerification;
        this.keyProtection = keyProtection;
        this.matcherProtection = matcherProtection;
        this.attachmentHint = attachmentHint;
        this.tcDisplay = tcDisplay;
        this.authenticationAlgorithms = authenticationAlgorithms;
        this.assertionSchemes = assertionSchemes;
        this.attestationTypes = attestationTypes;
        this.authenticatorVersion = authenticatorVersion;
        this.exts = exts;
    }

    public boolean isValid() {
        // && binds tighter than ||, so this reads (accepted aaid && isValidWithAaid) || (not
        // accepted && isValidWithoutAaid). Only one rule applies, chosen by isValidAaidList, which
        // is called twice on the same list.
        boolean isValid = isValidAaidList( getAaid() ) && isValidWithAaid() || !isValidAaidList( getAaid() ) && isValidWithoutAaid();
        return isValid;
    }

    /**
     * True only when vendorId, authenticationAlgorithms, assertionSchemes and attestationTypes are
     * null or empty and userVerification, keyProtection, matcherProtection and tcDisplay are null.
     * keyIds, attachmentHint, authenticatorVersion and exts may hold anything.
     */
    public boolean isValidWithAaid() {

        if ( ( vendorId == null || vendorId.size() == 0 )
                && ( authenticationAlgorithms == null || authenticationAlgorithms.size() == 0  )
                && ( assertionSchemes == null || assertionSchemes.size() == 0  )
                && ( attestationTypes == null || attestationTypes.size() == 0  )
                && userVerification == null
                && keyProtection == null
                && matcherProtection == null
                && tcDisplay == null ) {

            return true;
        }

        return false;
    }

    /**
     * Passes when at least one of the twelve fields other than aaid is non-null and, for lists,
     * non-empty. Example: with only attachmentHint set to 1 the condition is false and the method
     * returns true; with every list empty and every scalar null it returns false.
     */
    public boolean isValidWithoutAaid() {
        if ( ( vendorId == null || vendorId.size() == 0 )
                && ( keyIds == null || keyIds.size() == 0 )
                && ( authenticationAlgorithms == null || authenticationAlgorithms.size() == 0 )
                && ( assertionSchemes == null || assertionSchemes.size() == 0 )
                && ( attestationTypes == null || attestationTypes.size() == 0 )
                && ( exts == null || exts.size() == 0 )
                && userVerification == null
                && keyProtection == null
                && matcherProtection == null
                && attachmentHint == null
                && tcDisplay == null
                && authenticatorVersion == null ) {
            return false;
        }

        return true;
    }

    /**
     * Getters and list setters pass the field reference itself, so a caller who changes a returned
     * or supplied list changes this object.
     */
    public List<String> getAaid() {
        return aaid;
    }

    public void setAaid( List<String> aaid ) {
        this.aaid = aaid;
    }

    public List<String> getVendorId() {
        return vendorId;
    }

    public void setVendorId( List<String> vendorId ) {
        this.vendorId = vendorId;
    }

    public List<String> getKeyIds() {
        return keyIds;
    }

    public void setKeyIds( List<String> keyIds ) {
        this.keyIds = keyIds;
    }

    public Long getUserVerification() {
        return userVerification;
    }

    /**
     * Because this setter takes a primitive, it can set a value but never clear one back to null;
     * the other scalar setters behave the same way.
     */
    public void setUserVerification( long userVerification ) {
        this.userVerification = userVerification;
    }

    public Short getKeyProtection() {
        return keyProtection;
    }

    public void setKeyProtection( short keyProtection ) {
        this.keyProtection = keyProtection;
    }

    public Short getMatcherProtection() {
        return matcherProtection;
    }

    public void setMatcherProtection( short matcherProtection ) {
        this.matcherProtection = matcherProtection;
    }

    public Long getAttachmentHint() {
        return attachmentHint;
    }

    public void setAttachmentHint( long attachmentHint ) {
        this.attachmentHint = attachmentHint;
    }

    public Short getTcDisplay() {
        return tcDisplay;
    }

    public void setTcDisplay( short tcDisplay ) {
        this.tcDisplay = tcDisplay;
    }

    public List<Short> getAuthenticationAlgorithms() {
        return authenticationAlgorithms;
    }

    public void setAuthenticationAlgorithms( List<Short> authenticationAlgorithms ) {
        this.authenticationAlgorithms = authenticationAlgorithms;
    }

    public List<String> getAssertionSchemes() {
        return assertionSchemes;
    }

    public void setAssertionSchemes( List<String> assertionSchemes ) {
        this.assertionSchemes = assertionSchemes;
    }

    public List<Short> getAttestationTypes() {
        return attestationTypes;
    }

    public void setAttestationTypes( List<Short> attestationTypes ) {
        this.attestationTypes = attestationTypes;
    }

    public Short getAuthenticatorVersion() {
        return authenticatorVersion;
    }

    public void setAuthenticatorVersion( short authenticatorVersion ) {
        this.authenticatorVersion = authenticatorVersion;
    }

    public List<Extension> getExts() {
        return exts;
    }

    public void setExts( List<Extension> exts ) {
        this.exts = exts;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }

        if ( obj == null || getClass() != obj.getClass() ) {
            return false;
        }

        MatchCriteria that = ( MatchCriteria ) obj;

        // EqualsBuilder compares the lists with their own equals, so element order matters and a
        // null list differs from an empty one, although the validity checks treat both as absent.
        // No superclass state is compared.
        return new EqualsBuilder()
                .append( userVerification, that.userVerification )
                .append( keyProtection, that.keyProtection )
                .append( matcherProtection, that.matcherProtection )
                .append( attachmentHint, that.attachmentHint )
                .append( tcDisplay, that.tcDisplay )
                .append( authenticatorVersion, that.authenticatorVersion )
                .append( aaid, that.aaid )
                .append( vendorId, that.vendorId )
                .append( keyIds, that.keyIds )
                .append( authenticationAlgorithms, that.authenticationAlgorithms )
                .append( assertionSchemes, that.assertionSchemes )
                .append( attestationTypes, that.attestationTypes )
                .append( exts, that.exts )
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals, so objects that are equal produce the same
        // hash; the order of the appends differs from equals, which does not affect that
        // consistency.
        return new HashCodeBuilder( 17, 37 )
                .append( aaid )
                .append( vendorId )
                .append( keyIds )
                .append( userVerification )
                .append( keyProtection )
                .append( matcherProtection )
                .append( attachmentHint )
                .append( tcDisplay )
                .append( authenticationAlgorithms )
                .append( assertionSchemes )
                .append( attestationTypes )
                .append( authenticatorVersion )
                .append( exts )
                .toHashCode();
    }
}
