/*
 * Java side of a native bridge. Loading the class loads the HYPRCrypto library, and open, send1
 * and close are carried out in that native code.
 */
package com.mirinix.crypto.adp.connector;

import android.content.Context;

public class Crusty {
	static {
		// Runs once, when the class is first initialized, before any native method can be called;
		// if the library cannot be found, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("HYPRCrypto");
	}
    
    private Context context;
    public static final String LOG_TAG = "jcaADP";
    
    public Crusty( Context context ) {
    	super();
    	this.context = context;
    }
    
    public Context getContext() {
    	return this.context;
    }
    
    /**
     * Each buffer is passed together with an explicit length, so the native side relies on the
     * given length rather than the array size.
     */
    public native int open(final byte[] taObfuscatedUUID, final byte[] appName, int appNameLen, final byte[] token, int tokenLen, final byte[] sessionKey, int sessionKeyLen);
    public native int send1(final byte[] keyType, int keyTypeLen, final byte[] taCmdWrapper_buffer,int taCmdWrapper_buffer_len, byte[] applicability, final int len);
    public native boolean close();

}
