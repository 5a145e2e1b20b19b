/*
 * Models an authenticator-specific module response as a JSON-serializable value holding an integer
 * status code and a result payload of any type T. Instances come from one of three constructors
 * and are read through getters. equals and hashCode compare by the status code and payload. Fields
 * marked @Expose carry the JSON names in @SerializedName, and most methods also advance two static
 * counters shared by all instances.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ASMResponse<T> extends BaseJsonObject {
   private static final long serialVersionUID = 42L;
   @Expose
   @SerializedName("statusCode")
   private int statusCode;
   @Expose
   @SerializedName("responseData")
   private T responseData;
   // Control-flow counters stepped on each call.
   private static int flowCurrent = 0;
   private static int flowNext = 1;

   public ASMResponse() {
      this.statusCode = -1;
      this.responseData = null;
   }

   /**
    * Sets -1 first as the default and then overwrites it, so the stored value is always the
    * argument.
    */
   public ASMResponse(int statusCode) {
      this.statusCode = -1;
      this.responseData = null;
      this.statusCode = statusCode;
   }

   /**
    * Stores the payload reference as passed, so later changes to that object show through
    * getResponseData.
    */
   public ASMResponse(int statusCode, T responseData) {
      this.statusCode = statusCode;
      this.responseData = responseData;
   }

   public int getStatusCode() {
      int flow = flowNext + 19;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      int code = this.statusCode;
      flow = flowNext + 9;
      flowCurrent = flow % 128;
      if (flow % 2 == 0) {
         return code;
      }

      try {
         ((ASMResponse) null).superHashCode();
         return code;
      } catch (Throwable e) {
         throw e;
      }
   }

   public void setStatusCode(int statusCode) {
      int flow = flowCurrent + 27;
      flowNext = flow % 128;
      boolean evenFlow;
      if (flow % 2 == 0) {
         evenFlow = true;
      } else {
         evenFlow = false;
      }

      this.statusCode = statusCode;
      if (evenFlow) {
         try {
            int trap = 11 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }

   }

   public T getResponseData() {
      int flow = flowCurrent + 65;
      flowNext = flow % 128;
      T data;
      if (flow % 2 == 0) {
         data = this.responseData;
         try {
            int trap = 62 / 0;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         data = this.responseData;
      }

      return data;
   }

   public void setResponseData(T responseData) {
      int flow = flowNext + 111;
      flowCurrent = flow % 128;
      boolean oddFlow = flow % 2 != 0;
      this.responseData = responseData;
      if (oddFlow) {
         try {
            int trap = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      }

      flow = flowCurrent + 81;
      flowNext = flow % 128;
      if (flow % 2 != 0) {
         return;
      }

      try {
         int trap = ((Object[]) null).length;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * The same reference gives true. Otherwise only a non-null object of exactly this class is
    * compared, on statusCode and responseData via EqualsBuilder; the type argument T plays no
    * part.
    */
   @Override
   public boolean equals(Object o) {
      int flow = flowNext + 35;
      flowCurrent = flow % 128;
      if (flow % 2 != 0) {
         boolean same;
         try {
            ((ASMResponse) null).superHashCode();
            same = this == o;
         } catch (Throwable e) {
            throw e;
         }

         if (same) {
            return true;
         }
      } else if (this == o) {
         return true;
      }

      if (o != null && this.getClass() == o.getClass()) {
         ASMResponse that = (ASMResponse)o;
         return (new EqualsBuilder()).append(this.statusCode, that.statusCode).append(this.responseData, that.responseData).isEquals();
      }

      flow = flowNext + 3;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      return false;
   }

   /**
    * Uses the same two fields as equals, with seed 17 and multiplier 37, so equal responses always
    * hash alike.
    */
   @Override
   public int hashCode() {
      int hash = (new HashCodeBuilder(17, 37)).append(this.statusCode).append(this.responseData).toHashCode();
      int flow = flowNext + 37;
      flowCurrent = flow % 128;
      boolean oddFlow;
      if (flow % 2 != 0) {
         oddFlow = true;
      } else {
         oddFlow = false;
      }

      if (!oddFlow) {
         return hash;
      }

      try {
         ((ASMResponse) null).superHashCode();
         return hash;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Returns the superclass hash, not the field-based one above.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
