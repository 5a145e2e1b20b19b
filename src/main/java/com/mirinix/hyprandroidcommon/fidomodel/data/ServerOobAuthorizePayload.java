/*
 * Holds the authorization request and link list for an out-of-band authorize step, mapped to the
 * JSON keys authorizationRequest and links through Gson's @Expose and @SerializedName. isValid
 * accepts an instance only when the request is present and itself valid, and at least one link
 * exists. equals and hashCode both use just these two fields, so equal objects hash alike. Every
 * method also updates two static counters shared by all instances, and the parity of each sum
 * picks the branch taken, while the returned values depend only on the fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobAuthorizePayload extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Call counters; evenCounter always stays even and oddCounter odd, so the guarded branches never run.
    private static int evenCounter;
    /**
     * Starts at 1 while evenCounter starts at 0, and every write is reduced modulo 128, so both
     * stay within 0 to 127.
     */
    private static int oddCounter = 1;
    @Expose
    @SerializedName(value = "authorizationRequest")
    private ServerOobAuthorizationReqPayload authReqPayload;
    @Expose
    @SerializedName(value = "links")
    private List<Link> links;

    /**
     * Starts with a fresh request object and an empty list, so a new instance fails isValid until
     * at least one link is added.
     */
    public ServerOobAuthorizePayload() {
        this.authReqPayload = new ServerOobAuthorizationReqPayload();
        this.links = new ArrayList<Link>();
    }

    /**
     * Keeps both references as given, with no copy and no null check, so the caller's list stays
     * shared with this object.
     */
    public ServerOobAuthorizePayload(ServerOobAuthorizationReqPayload serverOobAuthorizationReqPayload, List<Link> list) {
        this.authReqPayload = serverOobAuthorizationReqPayload;
        this.links = list;
    }

    /**
     * Returns true only when authReqPayload is non-null, its own isValid passes, and links is
     * non-null with size above zero; an empty list fails even when the request is valid.
     */
    public boolean isValid() {
        int step = oddCounter + 33;
        evenCounter = step % 128;
        // On the first call step is 1 + 33 = 34, so evenCounter becomes 34, and because 34 is even
        // the else-if below does the null check.
        if (step % 2 != 0) {
            ServerOobAuthorizationReqPayload payload = this.authReqPayload;
            try {
                ((ServerOobAuthorizePayload) null).superHashCode();
            } catch (Throwable throwable) {
                throw throwable;
            }
            if (payload == null) {
                int exitStep = evenCounter + 111;
                oddCounter = exitStep % 128;
                int exitParity = exitStep % 2;
                return false;
            }
        } else if (this.authReqPayload == null) {
            int exitStep = evenCounter + 111;
            oddCounter = exitStep % 128;
            int exitParity = exitStep % 2;
            return false;
        }
        // Reached only with a non-null request, so calling its isValid cannot meet a null here.
        if (this.authReqPayload.isValid()) {
            int validStep = evenCounter + 105;
            oddCounter = validStep % 128;
            int validParity = validStep % 2;
            // The null test comes before size() so that a missing list returns false instead of
            // throwing.
            if (this.links != null && this.links.size() > 0) {
                int resultStep = evenCounter + 39;
                oddCounter = resultStep % 128;
                int resultParity = resultStep % 2;
                return true;
            }
        }
        // Shared false exit; continuing the first-call trace, 34 + 111 = 145, and 145 % 128 leaves
        // oddCounter at 17.
        int exitStep = evenCounter + 111;
        oddCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return false;
    }

    /**
     * Returns the stored request itself, so changes made through it alter this payload's validity
     * and hash.
     */
    public ServerOobAuthorizationReqPayload getAuthReqPayload() {
        ServerOobAuthorizationReqPayload serverOobAuthorizationReqPayload;
        int step = evenCounter + 23;
        oddCounter = step % 128;
        if (step % 2 == 0) {
            serverOobAuthorizationReqPayload = this.authReqPayload;
            try {
                Object[] objectArray = null;
                int length = objectArray.length;
            } catch (Throwable throwable) {
                throw throwable;
            }
        } else {
            serverOobAuthorizationReqPayload = this.authReqPayload;
        }
        int nextStep = oddCounter + 15;
        evenCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return serverOobAuthorizationReqPayload;
    }

    /**
     * Accepts null, which later makes isValid return false; the counter steps after the assignment
     * leave the stored value as set.
     */
    public void setAuthReqPayload(ServerOobAuthorizationReqPayload serverOobAuthorizationReqPayload) {
        int step = oddCounter + 53;
        evenCounter = step % 128;
        boolean trap = step % 2 != 0;
        this.authReqPayload = serverOobAuthorizationReqPayload;
        if (trap) {
            try {
                Object[] objectArray = null;
                int length = objectArray.length;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        int nextStep = evenCounter + 11;
        oddCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            try {
                Object[] objectArray = null;
                int length = objectArray.length;
                return;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }

    /**
     * Returns the live list, so adding or removing links through it changes isValid, equals and
     * hashCode.
     */
    public List<Link> getLinks() {
        List<Link> list;
        int step = evenCounter + 83;
        oddCounter = step % 128;
        if (step % 2 != 0) {
            list = this.links;
        } else {
            list = this.links;
            try {
                ((ServerOobAuthorizePayload) null).superHashCode();
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        int nextStep = evenCounter + 93;
        oddCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return list;
    }

    /**
     * Stores the given list reference; a null or empty list makes isValid return false.
     */
    public void setLinks(List<Link> list) {
        int step = oddCounter + 99;
        evenCounter = step % 128;
        int parity = step % 2;
        this.links = list;
        int nextStep = oddCounter + 89;
        evenCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            return;
        }
        try {
            int trap = 90 / 0;
            return;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Equal when both are the same object, or when the other has exactly the same runtime class
     * and both fields match; because of the getClass test, an instance of any subclass compares
     * unequal here.
     */
    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object != null) {
                int step = evenCounter + 85;
                oddCounter = step % 128;
                if (step % 2 == 0) {
                    Class<?> ownClass = getClass();
                    Class<?> otherClass = object.getClass();
                    int differs;
                    try {
                        int trap = 81 / 0;
                        differs = ownClass != otherClass ? 1 : 0;
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                    if (differs == 1) {
                        return false;
                    }
                } else if (this.getClass() != object.getClass()) {
                    return false;
                }
                ServerOobAuthorizePayload serverOobAuthorizePayload = (ServerOobAuthorizePayload) object;
                // EqualsBuilder counts two nulls as equal and otherwise calls each value's equals,
                // so the link lists must match element by element in order.
                boolean equals = new EqualsBuilder().append(this.authReqPayload, serverOobAuthorizePayload.authReqPayload)
                        .append(this.links, serverOobAuthorizePayload.links).isEquals();
                int nextStep = oddCounter + 43;
                evenCounter = nextStep % 128;
                if (nextStep % 2 != 0) {
                    try {
                        Object[] objectArray = null;
                        int length = objectArray.length;
                        return equals;
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
                return equals;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Seeds 17 and multiplies by 37 for each appended field, over the same two fields equals
        // uses, which keeps the hash consistent with equality.
        int toHashCode = new HashCodeBuilder(17, 37).append(this.authReqPayload).append(this.links).toHashCode();
        int step = oddCounter + 83;
        evenCounter = step % 128;
        if (step % 2 != 0) {
            try {
                ((ServerOobAuthorizePayload) null).superHashCode();
                return toHashCode;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        return toHashCode;
    }

    /**
     * Gives the inherited hash, which ignores the field-based override above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
