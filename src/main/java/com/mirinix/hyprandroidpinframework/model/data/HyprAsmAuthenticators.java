/*
 * Maps an index or an AAID string to a new PIN authenticator, logging and returning null for
 * anything unrecognised. The index list shared by all instances is built once, by reflection, when
 * the class initialises.
 */
package com.mirinix.hyprandroidpinframework.model.data;

import android.util.Log;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidpinframework.PinFourAuthenticator;
import com.mirinix.hyprandroidpinframework.PinHeadlessAuthenticator;
import com.mirinix.hyprandroidpinframework.PinSixAuthenticator;
import com.mirinix.hyprandroidpinframework.PinSixFbAuthenticator;

import java.util.ArrayList;

/**
 * Hypr SDK ASM implementation
 */

public final class HyprAsmAuthenticators extends HyprBaseAsmAuthenticators {

	/**
	 * Each index has its own case in getHyprAuthenticator; index 1 and "0045#0010", for example,
	 * both give PinFourAuthenticator.
	 */
	public final static short PIN_SIX_INDEX = 0;
	public final static short PIN_FOUR_INDEX = 1;
	public final static short PIN_HEADLESS_INDEX = 2;
	public final static short PIN_SIX_FB_INDEX = 3;

	private final String logTag = "HYPR_PI_" + getClass().getSimpleName();

	private static final ArrayList<Short> indexList;

	static {
		try {
			ArrayList<Short> list;
			// the list class is resolved and instantiated reflectively
			try {
				// The list's class comes from ClassResolver and is built through its no-argument
				// constructor; the cast is unchecked.
				list = (ArrayList<Short>) ((Class<?>) ClassResolver.resolve('\u9a3b', 0, 67)).getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				// Unwraps the cause so that an error thrown inside the constructor surfaces
				// instead of the reflection wrapper.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			indexList = list;
		} catch (Throwable undeclared) {
			// Lets the throwable leave the static initialiser undeclared; the JVM then fails class
			// initialisation, wrapping it in ExceptionInInitializerError unless it is an Error.
			throw rethrow(undeclared);
		}
	}

    @Override
	public ArrayList<Short> getIndexList() {
		return indexList;
	}

	@Override
	public HyprAuthenticator getHyprAuthenticator(int index) {
		
		switch (index)
		{ 
		  case PIN_SIX_INDEX: 
		    return new PinSixAuthenticator();
		    
		  case PIN_FOUR_INDEX: 
		    return new PinFourAuthenticator();

		  case PIN_HEADLESS_INDEX:
              return new PinHeadlessAuthenticator();

		  case PIN_SIX_FB_INDEX:
			  return new PinSixFbAuthenticator();

		  default:
		    Log.e(logTag, "getHyprAuthenticator invalid index:" + Integer.toString(index));
		    break;
		}
		
		return null;
	}


	@Override
	public HyprAuthenticator getHyprAuthenticatorFromAaid(String aaid) {
		
		// A string switch compares with equals, so a null aaid throws NullPointerException.
		switch (aaid)
        { 
          case "0045#0001": 
            return new PinSixAuthenticator();
            
          case "0045#0010": 
            return new PinFourAuthenticator();

          case "0045#0011":
              return new PinHeadlessAuthenticator();

            case "0045#0012":
                return new PinSixFbAuthenticator();
          
          default:
            Log.e(logTag, "getHyprAuthenticatorFromAaid invalid aaid:" + aaid);
            break;
        }
		
		return null;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged.
		throw (T) thrown;
	}

	private static final long serialVersionUID = 42L;
}
