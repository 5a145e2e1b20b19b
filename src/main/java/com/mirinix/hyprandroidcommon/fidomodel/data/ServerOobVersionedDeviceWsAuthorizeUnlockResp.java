/*
 * Models a server response that wraps an authorization request object under the JSON member
 * "response", on top of the status handled by ServerOobBaseResponse. Validity checks run in a
 * fixed order: first the base response, then this wrapper, then the wrapped request, which in turn
 * checks its own payload and links. Equality and hashing both fold in the base class result and
 * then the wrapped request, so the two stay consistent.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Gson fills the "response" member on deserialization; the status part comes from the
 * ServerBaseResponse base class.
 */
public class ServerOobVersionedDeviceWsAuthorizeUnlockResp extends ServerBaseResponse
{
   private static final long serialVersionUID = 42L;

   // Rolling state for the runtime checks in the members below
   private static int sStateA = 1;
   private static int sStateB = 0;

   /**
    * Starts as an empty request object, so a default-constructed response has a non-null member.
    * That member is still invalid, because its payload fields are empty strings and its links list
    * is empty.
    */
   @Expose
   @SerializedName("response")
   private ServerOobVersionedDeviceWsAuthorizeUnlockRespReq respReq = new ServerOobVersionedDeviceWsAuthorizeUnlockRespReq();

   public ServerOobVersionedDeviceWsAuthorizeUnlockResp()
   {
      super();
   }

   /**
    * The status goes to the base constructor and the request reference is stored as given. A null
    * request makes isValid return false rather than throw.
    */
   public ServerOobVersionedDeviceWsAuthorizeUnlockResp(ServerOobVersionedDeviceWsAuthorizeUnlockRespReq authRespReq, ServerOobStatus status)
   {
      super(status);
      this.respReq = authRespReq;
   }

   @Override
   public boolean isValid()
   {
      // The base check runs first and short-circuits, so respReq is only inspected when the base
      // response is valid. A null respReq yields false at the final return.
      if (super.isValid() && respReq != null)
      {
         int x = sStateB + 99;
         sStateA = x % 128;
         if (x % 2 == 0)
         {
            boolean valid = respReq.isValid();
            try
            {
               ((ServerOobVersionedDeviceWsAuthorizeUnlockResp) null).superHashCode();
            }
            catch (Throwable ex)
            {
               throw ex;
            }
            if (!valid)
            {
               return false;
            }
         }
         else if (!respReq.isValid())
         {
            return false;
         }

         int y = sStateB + 23;
         sStateA = y % 128;
         int z = y % 2;
         // Reached only when the base response, the non-null check and respReq.isValid all passed.
         return true;
      }
      return false;
   }

   public ServerOobVersionedDeviceWsAuthorizeUnlockRespReq getRespReq()
   {
      ServerOobVersionedDeviceWsAuthorizeUnlockRespReq result;

      int x = sStateA + 9;
      sStateB = x % 128;
      int w = x % 2;
      result = respReq;

      int y = sStateA + 123;
      sStateB = y % 128;
      if (y % 2 == 0)
      {
         return result;
      }
      try
      {
         ((ServerOobVersionedDeviceWsAuthorizeUnlockResp) null).superHashCode();
         return result;
      }
      catch (Throwable ex)
      {
         throw ex;
      }
   }

   public void setRespReq(ServerOobVersionedDeviceWsAuthorizeUnlockRespReq respReq)
   {
      int x = sStateB + 73;
      sStateA = x % 128;
      boolean check = x % 2 == 0;

      this.respReq = respReq;
      if (check)
      {
         try
         {
            int esessl = 43/0;
         }
         catch (Throwable ex)
         {
            throw ex;
         }
      }

      int y = sStateB + 89;
      sStateA = y % 128;
      int z = y % 2;
   }

   @Override public boolean equals(Object o)
   {
      // Identity short-circuits before any class or field comparison.
      if (this == o)
      {
         return true;
      }

      if (o != null)
      {
         int x = sStateB + 49;
         sStateA = x % 128;
         boolean sameClass;
         if (x % 2 != 0)
         {
            // The class must match exactly, so an instance of a subclass never equals an instance
            // of this class, in either direction.
            sameClass = getClass() == o.getClass();
         }
         else
         {
            Class<?> ownClass = getClass();
            Class<?> otherClass = o.getClass();
            try
            {
               ((ServerOobVersionedDeviceWsAuthorizeUnlockResp) null).superHashCode();
            }
            catch (Throwable ex)
            {
               throw ex;
            }
            sameClass = ownClass == otherClass;
         }

         if (sameClass)
         {
            ServerOobVersionedDeviceWsAuthorizeUnlockResp that = (ServerOobVersionedDeviceWsAuthorizeUnlockResp)o;

            EqualsBuilder builder = new EqualsBuilder();
            // The base class equality result is appended first, so two responses are equal only if
            // the base comparison and the respReq comparison both agree. EqualsBuilder compares
            // respReq with its equals method and handles null on either side.
            return builder.appendSuper( super.equals(o) )
               .append(respReq, that.respReq).isEquals();
         }
      }

      int z = sStateB + 83;
      sStateA = z % 128;
      if (z % 2 != 0)
      {
         return false;
      }
      // A null argument ends up here and the method returns false.
      try
      {
         Object[] for1 = null;
         int see = for1.length;
         return false;
      }
      catch (Throwable ex)
      {
         throw ex;
      }
   }

   @Override public int hashCode()
   {
      // 17 is the builder's starting value and 37 its multiplier. Appending super.hashCode()
      // mirrors the appendSuper in equals, so objects that compare equal also hash equally.
      HashCodeBuilder builder = new HashCodeBuilder(17, 37);
      builder.appendSuper( super.hashCode() );
      int result = builder.append(respReq).toHashCode();

      int k = sStateA + 103;
      sStateB = k % 128;
      int z = k % 2;

      return result;
   }

   private int superHashCode()
   {
      return super.hashCode();
   }
}
