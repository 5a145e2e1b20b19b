/*
 * Extends LogDiagnosticV1 with an integer version that Gson reads and writes under the JSON key
 * "version" and that starts at 2. Construction and validity are left to the superclass. Equality
 * and hashing add the version on top of the superclass results.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LogDiagnosticV2 extends LogDiagnosticV1 {

    private static final long serialVersionUID = 42L;
    /**
     * Starting value of version for an instance built by either constructor; the setter or
     * incoming JSON can replace it.
     */
    private static final int DEFAULT_VERSION = 2;

    @Expose
    @SerializedName( "version" )
    private int version = DEFAULT_VERSION;

    public LogDiagnosticV2() {
        super();
    }

    public LogDiagnosticV2( String deviceInfoJSON, String rpAppName, String userName, String message, String transaction, String txConfirmation ) {
        super( deviceInfoJSON, rpAppName, userName, message, transaction, txConfirmation );
    }

    @Override
    public boolean isValid() {
        // Adds no check of its own, so any version, including 0 or a negative number, passes when
        // the superclass accepts the rest.
        return super.isValid();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion( int version ) {
        this.version = version;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }

        // Using getClass rather than instanceof means a LogDiagnosticV1 and a LogDiagnosticV2 with
        // the same fields are never equal, which keeps equals symmetric across the two classes.
        if ( obj == null || getClass() != obj.getClass() ) {
            return false;
        }

        LogDiagnosticV2 that = ( LogDiagnosticV2 ) obj;

        return new EqualsBuilder()
                .appendSuper( super.equals( obj ) )
                .append( version, that.version )
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder( 17, 37 )
                .appendSuper( super.hashCode() )
                .append( version )
                .toHashCode();
    }

}
