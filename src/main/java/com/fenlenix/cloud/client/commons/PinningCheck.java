package com.fenlenix.cloud.client.commons;

import java.math.BigInteger;
import java.util.List;

/**
 * Values a server certificate is checked against. VCKConfiguration stores the instance exactly as
 * given, and it is null when none was set.
 */
public interface PinningCheck {
    
    /**
     * Return the subject ( common name part ) of the certificate
     * 
     * @return string containing subject common name
     */
    public String getSubject();
    
    /**
     * Return the serial numbers of the possible certificates.
     * 
     * @return list of serial numbers
     */
    public List<BigInteger> getGrantedSerialNumbers();

    /**
     * Returns the list of accepted public keys for the service certificate.
     * 
     * @return list of public keys
     */
    public List<String> getGrantedPublicKeys();

    /**
     * Return the SSL certificate issuer ( common name part )
     * 
     * @return the issuer
     */
    public String getIssuer();

}
