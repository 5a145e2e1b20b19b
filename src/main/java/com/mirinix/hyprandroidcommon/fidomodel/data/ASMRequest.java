/*
 * Models a request to an authenticator-specific module as a JSON-serializable value: a request
 * type, the module version, the index of the target authenticator and a payload of any type T.
 * Constructors or setters fill the fields, and isValid checks them against the versions the caller
 * supports. equals and hashCode compare by the four field values, and fields marked @Expose carry
 * the JSON names given in @SerializedName. Most methods also advance two static counters shared by
 * all instances.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * T is erased at run time, so requests with different type arguments compare equal when their
 * field values match.
 */
public class ASMRequest<T> extends BaseJsonObject {
   private static final long serialVersionUID = 42L;
   @Expose
   @SerializedName("requestType")
   private Request requestType;
   @Expose
   @SerializedName("asmVersion")
   private Version asmVersion;
   @Expose
   @SerializedName("authenticatorIndex")
   private Integer authenticatorIndex;
   /**
    * Payload whose JSON shape depends on T. It stays null unless set through the four-argument
    * constructor or setArgs.
    */
   @Expose
   @SerializedName("args")
   private T args;
   // Control-flow counters stepped on each call.
   private static int flowCurrent = 0;
   private static int flowNext = 1;

   /**
    * Leaves the type and index null and the version at -1.-1, so a default instance fails isValid
    * until it is filled in.
    */
   public ASMRequest() {
      this.requestType = null;
      this.asmVersion = new Version((short)-1, (short)-1);
      this.authenticatorIndex = null;
      this.args = null;
   }

   /**
    * The int index is boxed into the Integer field, and args stays null.
    */
   public ASMRequest(Request requestType, Version asmVersion, int authenticatorIndex) {
      this.requestType = requestType;
      this.asmVersion = asmVersion;
      this.authenticatorIndex = authenticatorIndex;
      this.args = null;
   }

   public ASMRequest(Request requestType, Version asmVersion, int authenticatorIndex, T args) {
      this.requestType = requestType;
      this.asmVersion = asmVersion;
      this.authenticatorIndex = authenticatorIndex;
      this.args = args;
   }

   /**
    * Returns false as soon as any check fails: the type is null, the version is null, the version
    * fails Version.isValid for the supported list, or the index is null or negative. For example,
    * index -1 with everything else set gives false.
    */
   public boolean isValid(List<Version> supportedAsmVersions) {
      if (this.requestType != null) {
         int flow = flowCurrent + 107;
         flowNext = flow % 128;
         int parity = flow % 2;
         if (this.asmVersion != null) {
            flow = flowCurrent + 63;
            flowNext = flow % 128;
            if (flow % 2 != 0) {
               if (!this.asmVersion.isValid(supportedAsmVersions)) {
                  return false;
               }
            } else {
               boolean valid = this.asmVersion.isValid(supportedAsmVersions);
               try {
                  int trap = 97 / 0;
               } catch (Throwable e) {
                  throw e;
               }

               if (!valid) {
                  return false;
               }
            }

            // The null check comes before the comparison, so an unset Integer is never unboxed.
            if (this.authenticatorIndex != null && this.authenticatorIndex >= 0) {
               flow = flowNext + 103;
               flowCurrent = flow % 128;
               return flow % 2 == 0;
            }
         }
      }

      return false;
   }

   public Request getRequestType() {
      int flow = flowNext + 81;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      Request request = this.requestType;
      flow = flowCurrent + 3;
      flowNext = flow % 128;
      if (flow % 2 != 0) {
         return request;
      }

      try {
         int trap = ((Object[]) null).length;
         return request;
      } catch (Throwable e) {
         throw e;
      }
   }

   public void setRequestType(Request requestType) {
      int flow = flowNext + 111;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      this.requestType = requestType;
      flow = flowNext + 37;
      flowCurrent = flow % 128;
      if (flow % 2 != 0) {
         try {
            ((ASMRequest) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }

   }

   public Version getAsmVersion() {
      int flow = flowCurrent + 53;
      flowNext = flow % 128;
      int parity = flow % 2;
      Version version = this.asmVersion;
      flow = flowCurrent + 81;
      flowNext = flow % 128;
      parity = flow % 2;
      return version;
   }

   public void setAsmVersion(Version asmVersion) {
      int flow = flowNext + 77;
      flowCurrent = flow % 128;
      boolean oddFlow;
      if (flow % 2 == 0) {
         oddFlow = false;
      } else {
         oddFlow = true;
      }

      this.asmVersion = asmVersion;
      if (oddFlow) {
         try {
            int trap = 81 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }

   }

   /**
    * Reports 0 when no index is set, so here an unset index looks the same as index 0. isValid
    * checks the field itself instead.
    */
   public int getAuthenticatorIndex() {
      boolean hasIndex;
      if (this.authenticatorIndex != null) {
         hasIndex = true;
      } else {
         hasIndex = false;
      }

      if (!hasIndex) {
         int flow = flowNext + 83;
         flowCurrent = flow % 128;
         int parity = flow % 2;
         return 0;
      } else {
         // Unboxing happens only after the null check above, which is what avoids a
         // NullPointerException.
         int index = this.authenticatorIndex;
         int flow = flowCurrent + 89;
         flowNext = flow % 128;
         boolean oddFlow = flow % 2 != 0;
         if (oddFlow) {
            return index;
         }

         try {
            ((ASMRequest) null).superHashCode();
            return index;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public void setAuthenticatorIndex(int authenticatorIndex) {
      int flow = flowCurrent + 89;
      flowNext = flow % 128;
      int parity = flow % 2 == 0 ? 0 : 1;
      // Stored boxed. Any int is accepted here, and a negative value is caught only by isValid.
      this.authenticatorIndex = authenticatorIndex;
      if (parity == 0) {
         try {
            ((ASMRequest) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }

      flow = flowCurrent + 13;
      flowNext = flow % 128;
      parity = flow % 2;
   }

   public T getArgs() {
      int flow = flowNext + 33;
      flowCurrent = flow % 128;
      boolean oddFlow;
      if (flow % 2 != 0) {
         oddFlow = true;
      } else {
         oddFlow = false;
      }

      if (oddFlow) {
         T value = this.args;
         try {
            ((ASMRequest) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
         return value;
      } else {
         return this.args;
      }
   }

   public void setArgs(T args) {
      int flow = flowCurrent + 67;
      flowNext = flow % 128;
      int parity = flow % 2;
      this.args = args;
      flow = flowNext + 119;
      flowCurrent = flow % 128;
      parity = flow % 2;
   }

   /**
    * The same reference short-cuts to true. Otherwise a non-null object of exactly this class is
    * compared field by field with EqualsBuilder, so a subclass instance never equals a plain
    * ASMRequest.
    */
   @Override
   public boolean equals(Object o) {
      int flow = flowCurrent + 111;
      flowNext = flow % 128;
      sameInstance: {
         if (flow % 2 != 0) {
            if (this != o) {
               break sameInstance;
            }
         } else {
            boolean same;
            try {
               ((ASMRequest) null).superHashCode();
               same = this == o;
            } catch (Throwable e) {
               throw e;
            }

            if (!same) {
               break sameInstance;
            }
         }

         flow = flowCurrent + 15;
         flowNext = flow % 128;
         if (flow % 2 != 0) {
            return true;
         }

         try {
            int trap = 56 / 0;
            return true;
         } catch (Throwable e) {
            throw e;
         }
      }

      if (o != null) {
         flow = flowNext + 57;
         flowCurrent = flow % 128;
         int parity = flow % 2;
         if (this.getClass() == o.getClass()) {
            // This is a raw cast: the type argument is not checked, only the four field values.
            ASMRequest that = (ASMRequest)o;
            return (new EqualsBuilder()).append(this.authenticatorIndex, that.authenticatorIndex).append(this.requestType, that.requestType).append(this.asmVersion, that.asmVersion).append(this.args, that.args).isEquals();
         }
      }

      return false;
   }

   /**
    * Hashes the same four fields that equals compares, with seed 17 and multiplier 37, so equal
    * requests give equal hashes.
    */
   @Override
   public int hashCode() {
      int hash = (new HashCodeBuilder(17, 37)).append(this.requestType).append(this.asmVersion).append(this.authenticatorIndex).append(this.args).toHashCode();
      int flow = flowNext + 119;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      return hash;
   }

   /**
    * Returns the superclass hash, not the field-based one above.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
