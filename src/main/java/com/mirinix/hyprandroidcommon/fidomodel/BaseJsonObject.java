/*
 * Serves as the abstract base for model objects that turn themselves into JSON and check protocol
 * field values. The JSON accessors run Gson over the runtime subclass's fields and re-parse that
 * text into an org.json JSONObject or a Gson JsonObject, and getGsonObject builds on
 * getJsonObject. Each isValid* method takes a raw string, applies length and format rules, logs an
 * error tagged with the concrete class name when the check fails, and returns the result; the AAID
 * and vendor checks reuse isHex. Most methods read and rewrite two static counters shared by all
 * instances and subclasses, and several branches depend on their parity, so the order of calls
 * across the process decides which branch runs.
 */
package com.mirinix.hyprandroidcommon.fidomodel;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.utils.Base64url;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonObject implements Serializable {
	// control-flow counters; some parities deliberately throw
	private static int	flowCounter	= 0;
	private static int	flowSeed	= 1;
	private static final long	serialVersionUID	= 42L;

	/**
	 * A default Gson walks the runtime subclass's instance fields and by default leaves out null
	 * ones; org.json then parses that text and throws JSONException if it is not an object.
	 */
	public JSONObject getJsonObject() throws JSONException {
		JSONObject objBase = null;
		String objJson;
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		objJson = gson.toJson(this);
		objBase = new JSONObject(objJson);
		int step = flowSeed + 101;
		flowCounter = step % 128;
		if (step % 2 != 0) {
			int zero = 9 / 0;
		}
		return objBase;
	}
	/**
	 * Returns the same Gson text that getJsonObject parses, without the org.json round trip, so
	 * nothing here raises the declared JSONException.
	 */
	public String getJsonObjectString() throws JSONException {
		String objJson;
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		objJson = gson.toJson(this);
		int step = flowSeed + 7;
		flowCounter = step % 128;
		return objJson;
	}


	/**
	 * Goes through getJsonObject and its string form, so it raises whatever that method raises;
	 * the cast holds because a JSONObject prints as a JSON object.
	 */
	public JsonObject getGsonObject() throws JSONException {
		JsonObject objJson;
		JsonParser parser = new JsonParser();
		objJson = (JsonObject) parser.parse(getJsonObject().toString());
		int step = flowCounter + 61;
		flowSeed = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return objJson;
	}

	/**
	 * Commons-lang reflection lists the runtime subclass's fields by name, not just this base
	 * class's.
	 */
	@Override
	public String toString() {
		String str = "";
		int step = flowCounter + 55;
		flowSeed = step % 128;
		if (step % 2 == 0) {
			str = ToStringBuilder.reflectionToString(this);
			int length = ((Object[]) null).length;
		} else {
			str = ToStringBuilder.reflectionToString(this);
		}
		step = flowSeed + 75;
		flowCounter = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		return str;
	}

	/**
	 * The username must be non-empty and at most 128 characters long.
	 *
	 * @return true if the username is a valid username string
	 */
	public boolean isValidUsername(String username) {
		boolean valid = false;
		int step = flowCounter + 49;
		flowSeed = step % 128;
		// TextUtils.isEmpty is true for both null and "", so a null username fails without
		// reaching length(); the 128 bound is inclusive.
		boolean empty = TextUtils.isEmpty(username);
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		if (!empty && username.length() <= 128) {
			step = flowSeed + 11;
			flowCounter = step % 128;
			valid = true;
		}
		if (!valid) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidUsername failed");
		}
		return valid;
	}

	/**
	 * AppID: non-null, at most 512 characters.
	 *
	 * @return true if the UAF AppID is valid
	 */
	public boolean isValidAppId(String appId) {
		boolean isValid = true;
		int step = flowCounter + 97;
		flowSeed = step % 128;
		if (step % 2 == 0) {
			((BaseJsonObject) null).superHashCode();
		}
		// Only null or over-length input fails: an empty string has length 0 and passes, unlike
		// the username and facet checks.
		if (appId != null && appId.length() <= 512) {
			step = flowCounter + 123;
			flowSeed = step % 128;
		} else {
			isValid = false;
			step = flowCounter + 93;
			flowSeed = step % 128;
		}
		if (!isValid) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidAppId failed");
		}
		return isValid;
	}

	/**
	 * Challenge: 8 to 64 characters, base64url encoded.
	 *
	 * @return true if the UAF Challenge is valid
	 */
	public boolean isValidChallenge(String challenge) {
		boolean isValid = false;
		// Both bounds are inclusive, so lengths 8 and 64 pass; the base64url scan runs only once
		// the length is in range.
		if (!TextUtils.isEmpty(challenge) && challenge.length() >= 8 && challenge.length() <= 64) {
			int step = flowSeed + 37;
			flowCounter = step % 128;
			boolean base64url = Base64url.isBase64url(challenge);
			if (step % 2 != 0) {
				int zero = 59 / 0;
			}
			if (base64url) {
				step = flowSeed + 89;
				flowCounter = step % 128;
				isValid = true;
			}
		}
		if (!isValid) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidChallenge failed");
		}
		int step = flowSeed + 3;
		flowCounter = step % 128;
		return isValid;
	}

	public boolean isValidServerData(String serverData) {
		boolean isValid = false;
		// Null or empty server data fails before any length check.
		if (!TextUtils.isEmpty(serverData)) {
			int step = flowCounter + 75;
			flowSeed = step % 128;
			int maxLength = step % 2 == 0 ? 19431 : 1536;
			if (serverData.length() <= maxLength) {
				step = flowSeed + 55;
				flowCounter = step % 128;
				if (step % 2 == 0) {
					isValid = true;
				}
			} else {
				step = flowSeed + 119;
				flowCounter = step % 128;
			}
		} else {
			int step = flowSeed + 119;
			flowCounter = step % 128;
		}
		if (!isValid) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidServerData failed");
			int step = flowCounter + 13;
			flowSeed = step % 128;
		}
		return isValid;
	}

	/**
	 * KeyID: base64url encoded
	 * minimum: 32 characters
	 * maximum: 2048 characters
	 *
	 * @return true if the UAF KeyID is valid
	 */
	public boolean isValidKeyId(String keyId) {
		boolean isValid = false;
		int step = flowSeed + 47;
		flowCounter = step % 128;
		// Checks run from cheapest to costliest: non-empty, at least 32 characters, the upper
		// bound, then the base64url scan, so a short key never reaches Base64url.
		if (!TextUtils.isEmpty(keyId)) {
			step = flowSeed + 105;
			flowCounter = step % 128;
			if (keyId.length() >= 32) {
				step = flowSeed + 105;
				flowCounter = step % 128;
				int i = step % 2 != 0 ? 21987 : 2048;
				if (keyId.length() <= i) {
					if (Base64url.isBase64url(keyId)) {
						step = flowSeed + 67;
						flowCounter = step % 128;
						isValid = true;
					}
				}
			}
		}
		if (!isValid) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidKeyId failed");
		}
		return isValid;
	}

	/**
	 * Facet ID
	 * maximum length: 512 characters
	 *
	 * @return true if the UAF FacetID is valid
	 */
	public boolean isValidFacetId(String facetId) {
		boolean isValid = false;
		// Only emptiness and an inclusive 512 limit are checked; the characters themselves are not
		// inspected.
		if (!TextUtils.isEmpty(facetId) && facetId.length() <= 512) {
			int step = flowSeed + 93;
			flowCounter = step % 128;
			isValid = true;
		}
		if (!isValid) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidFacetId failed");
		}
		int step = flowCounter + 5;
		flowSeed = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return isValid;
	}

	/**
	 * AAID
	 * 4 hex digits, '#', 4 hex digits
	 *
	 * @return true if the UAF AAID is valid
	 */
	public boolean isValidAaid(String aaid) {
		boolean isValid = false;
		// Example: "0045#0002" has length 9; substring(0,4) is "0045", (4,5) is "#", (5,9) is
		// "0002", and both halves parse as hex. Testing the length first keeps substring from
		// throwing on short input.
		if (!TextUtils.isEmpty(aaid) && aaid.length() == 9) {
			int step = flowCounter + 7;
			flowSeed = step % 128;
			if (isHex(aaid.substring(0, 4)) && aaid.substring(4, 5).equals("#")
					&& isHex(aaid.substring(5, 9))) {
				step = flowSeed + 21;
				flowCounter = step % 128;
				if (step % 2 == 0) {
					isValid = true;
				}
			}
		}
		if (!isValid) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidAaid failed");
		}
		return isValid;
	}

	/**
	 * UAF Vendor ID
	 * 4 hex digits
	 *
	 * @return true if the UAF vendor ID is valid
	 */
	public boolean isValidVendorId(String vendorId) {
		boolean isValidVendor = false;
		int step = flowSeed + 47;
		flowCounter = step % 128;
		boolean empty = TextUtils.isEmpty(vendorId);
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		// Example: "53EC" is four characters and parses in base 16, so it passes; "53E" fails on
		// length before isHex runs.
		if (!empty && vendorId.length() == 4 && isHex(vendorId)) {
			step = flowSeed + 47;
			flowCounter = step % 128;
			isValidVendor = true;
		}
		if (!isValidVendor) {
			Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidVendorId failed");
		}
		return isValidVendor;
	}

	/**
	 * Validates a list of UAF AAIDs
	 *
	 * @return true if the UAF AAIDs are valid
	 */
	public boolean isValidAaidList(List<String> aaids) {
		boolean isValidAaid = false;
		// Null or empty lists fail, and this failure is logged only when App.isDebug() is true;
		// with items, the loop stops at the first bad AAID, whose own error isValidAaid has
		// already logged.
		if (aaids == null || aaids.size() <= 0) {
			if (App.isDebug()) {
				Log.e("EXAMPLECO_CM_" + this.getClass().getSimpleName(), "isValidAaidList failed");
			}
		} else {
			int step = flowSeed + 101;
			flowCounter = step % 128;

			for (String aaidItem : aaids) {
				step = flowSeed + 91;
				flowCounter = step % 128;
				if (!isValidAaid(aaidItem)) {
					return isValidAaid;
				}
			}
			// Reached only when every entry passed isValidAaid.
			isValidAaid = true;
		}

		return isValidAaid;
	}

	/**
	 * Whether the given string parses as a hexadecimal integer.
	 */
	public boolean isHex(String aaid) {
		boolean isHex = false;

		int step = flowCounter + 61;
		flowSeed = step % 128;

		try {
			if (step % 2 == 0) {
				Integer.parseInt(aaid, 38);
			} else {
				// Base 16 accepts upper and lower case digits: "0045" gives 69 and sets isHex,
				// while "C1G2" throws NumberFormatException, which the catch turns into false.
				Integer.parseInt(aaid, 16);
				isHex = true;
			}
		} catch (NumberFormatException n) {
			return isHex;
		}
		step = flowCounter + 97;
		flowSeed = step % 128;
		return isHex;
	}

	/**
	 * Gives Object's identity hash, unaffected by any subclass override of hashCode.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
