/*
 * Carries the seven string fields of an unlock authorization request, each mapped by Gson to a
 * JSON name such as "machine" or "serviceHmac". Both constructors first reset every field to ""
 * through initFields, so an object built without values holds empty strings instead of nulls.
 * isValid requires all seven fields to be non-empty, and the enclosing request's isValid depends
 * on that result. equals and hashCode cover the same seven fields in the same order.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Setters store values exactly as given. Emptiness is only judged by isValid, never at assignment
 * time.
 */
public class ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload extends BaseJsonObject
{
   private static final long serialVersionUID = 42L;

   // Rolling state for the runtime checks in the members below
   private static int sStateA = 1;
   private static int sStateB = 0;

   /**
    * Gson can still set any of these fields to null when the JSON holds an explicit null or when
    * the object is created without a constructor. isValid treats null the same as "" because
    * TextUtils.isEmpty is true for both.
    */
   @Expose
   @SerializedName("machine")
   private String machine;

   @Expose
   @SerializedName("namedUser")
   private String namedUser;

   @Expose
   @SerializedName("deviceId")
   private String deviceId;

   @Expose
   @SerializedName("sessionNonce")
   private String sessionNonce;

   @Expose
   @SerializedName("deviceNonce")
   private String deviceNonce;

   @Expose
   @SerializedName("serviceNonce")
   private String serviceNonce;

   @Expose
   @SerializedName("serviceHmac")
   private String serviceHmac;

   public ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload()
   {
      super();
      // After this call all seven fields equal "", so the new object is not valid.
      initFields();
   }

   public ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload(String machine, String namedUser, String deviceId, String sessionNonce, String deviceNonce, String serviceNonce, String serviceHmac)
   {
      // initFields runs first and the assignments then overwrite every field. Any null argument
      // ends up stored as null, not "".
      initFields();
      this.machine = machine;
      this.namedUser = namedUser;
      this.deviceId = deviceId;
      this.sessionNonce = sessionNonce;
      this.deviceNonce = deviceNonce;
      this.serviceNonce = serviceNonce;
      this.serviceHmac = serviceHmac;
   }

   /**
    * Both branches assign "" to all seven fields. The two constructors rely on this to start from
    * a known empty state.
    */
   private void initFields()
   {
      int x = sStateA + 81;
      sStateB = x % 128;
      if (x % 2 != 0)
      {
         this.machine = "";
         this.namedUser = "";
         this.deviceId = "";
         this.sessionNonce = "";
         this.deviceNonce = "";
         this.serviceNonce = "";
         this.serviceHmac = "";
         try
         {
            ((ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload) null).superHashCode();
         }
         catch (Throwable fffff)
         {
            throw fffff;
         }

      }
      else
      {
         this.machine = "";
         this.namedUser = "";
         this.deviceId = "";
         this.sessionNonce = "";
         this.deviceNonce = "";
         this.serviceNonce = "";
         this.serviceHmac = "";
      }

      int y = sStateA + 97;
      sStateB = y % 128;
      int z = y % 2;

   }

   public boolean isValid()
   {
      // machine is checked first, so a null or "" machine skips every other check and returns
      // false.
      if (!TextUtils.isEmpty(machine))
      {
         int y = sStateB + 87;
         sStateA = y % 128;

         if (y % 2 != 0)
         {
            // An empty namedUser returns false at once, before the nonce fields are looked at.
            if (TextUtils.isEmpty(namedUser))
            {
               int x = sStateA + 49;
               sStateB = x % 128;
               int w = x % 2;
               return false;
            }
         }
         else
         {
            boolean namedUserEmpty = TextUtils.isEmpty(namedUser);
            try
            {
               ((ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload) null).superHashCode();
            }
            catch (Throwable fffff)
            {
               throw fffff;
            }
            if (namedUserEmpty)
            {
               int x = sStateA + 49;
               sStateB = x % 128;
               int w = x % 2;
               return false;
            }
         }

         // The && chain short-circuits at the first empty field. For example, deviceId "" means
         // sessionNonce, deviceNonce and serviceNonce are never tested, and the method returns
         // false.
         if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(sessionNonce)
               && !TextUtils.isEmpty(deviceNonce) && !TextUtils.isEmpty(serviceNonce))
         {
            int t = sStateA + 9;
            sStateB = t % 128;
            int w = t % 2;

            // serviceHmac is the last gate. If the other six fields are non-empty but serviceHmac
            // is "", control falls through and the method returns false.
            if (!TextUtils.isEmpty(serviceHmac))
            {
               return true;
            }
         }
      }

      int yz = sStateA + 49;
      sStateB = yz % 128;
      int z = yz % 2;

      // Every failed check after machine passes through here, so false covers any empty or null
      // field.
      return false;
   }

   public String getMachine()
   {
      String result;

      int t = sStateA + 19;
      sStateB = t % 128;
      int w = t % 2;
      result = machine;

      int x = sStateB + 73;
      sStateA = x % 128;
      if (x % 2 != 0)
      {
         return result;
      }
      else
      {
         try
         {
            int i[] = null;
            int u = i.length;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
         return result;
      }
   }

   /**
    * Stores machine unchanged, so null or "" is accepted here and only rejected later by isValid.
    */
   public void setMachine(String machine)
   {
      int t = sStateA + 47;
      sStateB = t % 128;
      int w = t % 2;

      this.machine = machine;

      t = sStateA + 97;
      sStateB = t % 128;

      if (t % 2 != 0)
      {

         try
         {
            ((ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload) null).superHashCode();
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }
   }

   public String getNamedUser()
   {
      String result;


      int t = sStateA + 73;
      sStateB = t % 128;
      int w = t % 2;
      result = namedUser;

      t = sStateA + 113;
      sStateB = t % 128;
      int z = t % 2;

      return result;
   }

   /**
    * Assigns namedUser as given, with no emptiness check.
    */
   public void setNamedUser(String namedUser)
   {

      int t = sStateA + 37;
      sStateB = t % 128;
      int w = t % 2;

      this.namedUser = namedUser;

      t = sStateA + 91;
      sStateB = t % 128;
      int z = t % 2;

   }

   public String getDeviceId()
   {
      String result;


      int t = sStateA + 89;
      sStateB = t % 128;
      int w = t % 2;

      result = deviceId;

      int x = sStateB + 67;
      sStateA = x % 128;
      int z = x % 2;

      return result;
   }

   /**
    * Assigns deviceId as given, with no emptiness check.
    */
   public void setDeviceId(String deviceId)
   {

      int t = sStateA + 21;
      sStateB = t % 128;
      int w = t % 2;

      this.deviceId = deviceId;

      t = sStateA + 105;
      sStateB = t % 128;
      int z = t % 2;

   }

   public String getSessionNonce()
   {
      String result;

      int t = sStateA + 29;
      sStateB = t % 128;
      if (t % 2 != 0)
      {
         result = sessionNonce;
         try
         {
            ((ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload) null).superHashCode();
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }
      else
      {
         result = sessionNonce;
      }

      return result;
   }

   /**
    * Stores sessionNonce unchanged, even when null or "".
    */
   public void setSessionNonce(String sessionNonce)
   {

      int t = sStateA + 89;
      sStateB = t % 128;
      int w = t % 2;

      this.sessionNonce = sessionNonce;


      t = sStateA + 3;
      sStateB = t % 128;

      if (t % 2 != 0)
      {
         try
         {
            Object[] empty = null;
            int uu = empty.length;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }

   }

   public String getDeviceNonce()
   {
      String result;

      int x = sStateB + 99;
      sStateA = x % 128;
      if (x % 2 == 0)
      {
         result = deviceNonce;

         try
         {
            int ii = 8 / 0;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }
      else
      {
         result = deviceNonce;
      }

      return result;
   }

   /**
    * Assigns deviceNonce as given, with no emptiness check.
    */
   public void setDeviceNonce(String deviceNonce)
   {

      int x = sStateA + 29;
      sStateB = x % 128;
      int w = x % 2;

      this.deviceNonce = deviceNonce;

      x = sStateA + 55;
      sStateB = x % 128;

      if (x % 2 != 0)
      {
         try
         {
            ((ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload) null).superHashCode();
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }

   }

   public String getServiceNonce()
   {
      String result;

      int x = sStateB + 113;
      sStateA = x % 128;
      if (x % 2 == 0)
      {
         result = serviceNonce;
         try
         {
            int apee =98/0;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }
      else
      {
         result = serviceNonce;

      }

      x = sStateA + 25;
      sStateB = x % 128;
      int z = x % 2;

      return result;
   }

   /**
    * Assigns serviceNonce as given, with no emptiness check.
    */
   public void setServiceNonce(String serviceNonce)
   {
      int x = sStateB + 25;
      sStateA = x % 128;
      boolean check = x % 2 == 0;

      this.serviceNonce = serviceNonce;

      if (check)
      {
         try
         {
            ((ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload) null).superHashCode();
         }
         catch (Throwable ex)
         {
            throw ex;
         }

      }

      x = sStateB + 111;
      sStateA = x % 128;
      int z = x % 2;

   }

   public String getServiceHmac()
   {
      String result;

      int x = sStateA + 71;
      sStateB = x % 128;
      if (x % 2 != 0)
      {
         result = serviceHmac;

         try
         {
            Object[] empty = null;
            int p = empty.length;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }
      else
      {
         result = serviceHmac;
      }

      x = sStateB + 37;
      sStateA = x % 128;

      if (x % 2 == 0) {
         try
         {
            int k = 46/0;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }

      return result;
   }

   /**
    * Stores serviceHmac unchanged, even when null or "".
    */
   public void setServiceHmac(String serviceHmac)
   {
      int x = sStateA + 7;
      sStateB = x % 128;
      boolean check = x % 2 != 0;

      this.serviceHmac = serviceHmac;

      if (check)
      {
         try
         {
            ((ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload) null).superHashCode();
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }
   }

   @Override public boolean equals(Object o)
   {
      int x = sStateB + 13;
      sStateA = x % 128;
      int w = x % 2;

      // Identity returns true before any field comparison.
      if (this == o)
      {
         return true;
      }

      // The class must match exactly, so a subclass instance never compares equal. A null argument
      // returns false here.
      if (o == null || getClass() != o.getClass())
      {
         return false;
      }

      ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload that = (ServerOobVersionedDeviceWsAuthorizeUnlockRespReqPayload)o;

      EqualsBuilder builder = new EqualsBuilder();
      // EqualsBuilder compares each pair with String.equals and handles nulls, so null equals null
      // but null does not equal "". The result is true only when all seven pairs match.
      boolean output = builder.append(machine, that.machine)
         .append(namedUser, that.namedUser)
         .append(deviceId, that.deviceId)
         .append(sessionNonce, that.sessionNonce)
         .append(deviceNonce, that.deviceNonce)
         .append(serviceNonce, that.serviceNonce)
         .append(serviceHmac, that.serviceHmac).isEquals();

      x = sStateA + 3;
      sStateB = x % 128;

      if (x % 2 != 0)
      {
         try
         {
            int i = 99 / 0;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }

      return output;
   }

   @Override public int hashCode()
   {
      HashCodeBuilder builder = new HashCodeBuilder(17, 37);
      // The fields are appended in the same order as in equals, using 17 as the starting value and
      // 37 as the multiplier. Objects equal under equals therefore get the same hash.
      int output = builder.append(machine).append(namedUser).append(deviceId).append(sessionNonce).append(deviceNonce).append(serviceNonce).append(serviceHmac).toHashCode();

      int x = sStateA + 85;
      sStateB = x % 128;

      if (x % 2 != 0)
      {
         try
         {
            int a = 75/0;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }

      return output;
   }

   private int superHashCode()
   {
      return super.hashCode();
   }
}
